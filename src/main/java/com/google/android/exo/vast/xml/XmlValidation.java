/*
 * Accepts every input: validate ignores its stream and schema path and returns true.
 */
package com.google.android.exo.vast.xml;

import java.io.InputStream;

public class XmlValidation {
    private static String TAG = "XmlTools";

    public static boolean validate(InputStream xmlInputStream, String xsdPath) {
        return true;
    }
}
