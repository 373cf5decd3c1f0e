/*
 * Masks part of an account string shown in a text view. getTransformation wraps the text in a
 * CharSequence whose charAt returns '*' for some positions, while length and subSequence pass
 * through to the source.
 */
package com.solrator.mazustock.utils;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

public class AccountTransformationMethod extends PasswordTransformationMethod {

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return new AccountTransformationMethod.AccountCharSequence(source);
    }

    private class AccountCharSequence implements CharSequence {
        private CharSequence mSource;

        public AccountCharSequence(CharSequence source) {
            mSource = source;
        }

        @Override
        public char charAt(int index) {

            // Worked cases: length 8 "12345678" shows "1234****". Length 9 masks indices 5–8,
            // giving "12345****". Length 10 masks index 6 onward, giving "123456****". Length 4 or
            // less masks nothing.
            if (index>3&&index<=7&&mSource.length()<=8){
                return '*';
            }else if(index>4&&index<=7&&mSource.length()==9){
                return '*';
            }else if(index>5 && mSource.length()>8){
                return '*';
            }else{
                return mSource.charAt(index);
            }

        }

        @Override
        public int length() {
            return mSource.length();
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            return mSource.subSequence(start, end);
        }
    }

}
