/*
 * Builds the login screen's view tree in code and stores each widget it creates into fields of the
 * shared ClassVariable holder rather than returning it. That holder's mContext, mPrefs and
 * mLoginView are read from the first line, so they must be set before setView runs. setView splits
 * mLoginView into two vertical columns, fills layout1 with the logo images, then calls the row
 * builders in turn, each appending to layout2, so call order is screen order. Nearly every size is
 * a design number multiplied by the RateX float read from mPrefs, while small spacing uses dp and
 * text uses sp.
 */
package com.solrator.mazustock.object.login;

import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.solrator.mazustock.R;
import com.solrator.mazustock.utils.AccountTransformationMethod;
import com.solrator.mazustock.utils.AppUtil;
import com.project.object.textview.AutoResizeTextView;
import com.project.util.Utils;
import com.project.util.resolution.SetResolution;
import com.zcw.togglebutton.ToggleButton;

/**
 * Holds no fields; every builder reads and writes only the ClassVariable passed in.
 */
public class LayoutLoginView {
    //----------  separate view   ----------//
    void setView(final InitLoginView.ClassVariable cVar){
        cVar.mLoginView.setBackgroundResource(R.mipmap.bg);
        cVar.mLoginView.setOrientation(LinearLayout.VERTICAL);
        cVar.mLoginView.setGravity(Gravity.CENTER_HORIZONTAL);

        /*
         *  coordinate layout1 and layout2
         */
        {
            // layout1 wraps its content and is added first, so the logo block sits on top; layout2
            // is MATCH_PARENT tall and takes the height left below it.
            cVar.layout1=new LinearLayout(cVar.mContext);
            LinearLayout.LayoutParams layoutParams1=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            cVar.mLoginView.addView(cVar.layout1,layoutParams1);
            cVar.layout1.setGravity(Gravity.CENTER_HORIZONTAL);
            cVar.layout1.setOrientation(LinearLayout.VERTICAL);
            // Both columns start INVISIBLE: they keep their space in the layout but draw nothing
            // until their visibility is changed.
            cVar.layout1.setVisibility(View.INVISIBLE);

            cVar.layout2=new LinearLayout(cVar.mContext);
            LinearLayout.LayoutParams layoutParams2=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
            cVar.mLoginView.addView(cVar.layout2,layoutParams2);
            cVar.layout2.setGravity(Gravity.CENTER_HORIZONTAL);
            cVar.layout2.setOrientation(LinearLayout.VERTICAL);
            cVar.layout2.setVisibility(View.INVISIBLE);
        }
        /**
         * logo title
         */
        {
            // The logo goes into layout1; every later call appends to layout2, so reordering these
            // calls reorders the form rows.
            setLogoTitle(cVar);
        }
        /**
         * line view
         */
        {
            // A white rule above the title; the same builder runs again after the title to close
            // it off.
            setLineView(cVar);
        }
        /**
         * title view
         */
        {
            setTitleView(cVar);
        }
        /**
         * line view
         */
        {
            setLineView(cVar);
        }
        /**
         * edit view
         */
        {
            setEditView(cVar);
        }
        /**
         * remember account and password view
         */
        {
            setCheckView(cVar);
        }
        /**
         * login button view
         */
        {
            setLoginButton(cVar);
        }
        /**
         * other button view
         */
        {
            setOtherButton(cVar);
        }
        /**
         * button layout view
         */
        {
            setButtonLayout(cVar);
        }
        /**
         * permission layout view
         */
        {
            // Added last, so the permission and privacy links and the notice end up at the bottom
            // of layout2.
            setPermissionLayout(cVar);
        }

    }
    /**
     * permission layout view
     * @param cVar variable
     */
    private void setPermissionLayout(final InitLoginView.ClassVariable cVar){
        // The row width and top margin scale with RateX: at RateX 1.5 the row is
        // (int)(800*1.5)=1200 px wide with a 60 px gap above. A missing RateX key reads as 0,
        // which collapses every scaled size in this class to 0.
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams((int)(800 * cVar.mPrefs.getFloat(SetResolution.RateX, 0)), LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, (int) (40 * cVar.mPrefs.getFloat(SetResolution.RateX, 0)), 0, 0);

        LinearLayout tempLayout=new LinearLayout(cVar.mContext);
        tempLayout.setOrientation(LinearLayout.HORIZONTAL);
        cVar.layout2.addView(tempLayout,layoutParams);

        /*
         * layoutParams permission layout
         */
        {
            cVar.permissionLayout=new LinearLayout(cVar.mContext);
            cVar.permissionLayout.setGravity(Gravity.CENTER_VERTICAL);
            cVar.permissionLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity=Gravity.CENTER;
            // Both groups have WRAP_CONTENT width and weight 1, so the spare width of tempLayout
            // is split evenly between the permission and privacy groups.
            params.weight=1;
            tempLayout.addView(cVar.permissionLayout,params);

            // A plain View, not an ImageView, shows the icon as its background, so the 20x20 dp
            // box stretches the drawable to fit.
            View ImageView=new View(cVar.mContext);
            ImageView.setBackgroundResource(R.mipmap.icon_moredetail);
            LinearLayout.LayoutParams layoutParams1=new LinearLayout.LayoutParams(Utils.convertDpToPixel(20,cVar.mContext), Utils.convertDpToPixel(20,cVar.mContext));
            cVar.permissionLayout.addView(ImageView,layoutParams1);

            TextView textView=new TextView(cVar.mContext);
            textView.setText(R.string.home_permission);
            textView.setTextColor(ContextCompat.getColor(cVar.mContext,R.color.yellow));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
            LinearLayout.LayoutParams layoutParams2=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            // The 5 dp left margin separates the label from its icon.
            layoutParams2.setMargins(Utils.convertDpToPixel(5,cVar.mContext),0,0,0);
            cVar.permissionLayout.addView(textView,layoutParams2);
        }
        /*
         * layoutParams privacy layout
         */
        {
            cVar.privacyLayout=new LinearLayout(cVar.mContext);
            // RIGHT gravity pushes the privacy icon and label to the right edge of its half, while
            // the permission group stays at the left of its own half.
            cVar.privacyLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            cVar.privacyLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity=Gravity.CENTER;
            params.weight=1;
            tempLayout.addView(cVar.privacyLayout,params);

            View ImageView=new View(cVar.mContext);
            ImageView.setBackgroundResource(R.mipmap.icon_moredetail);
            LinearLayout.LayoutParams layoutParams1=new LinearLayout.LayoutParams(Utils.convertDpToPixel(20,cVar.mContext), Utils.convertDpToPixel(20,cVar.mContext));
            cVar.privacyLayout.addView(ImageView,layoutParams1);

            TextView textView=new TextView(cVar.mContext);
            textView.setText(R.string.home_privacy);
            textView.setTextColor(ContextCompat.getColor(cVar.mContext,R.color.yellow));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
            LinearLayout.LayoutParams layoutParams2=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams2.setMargins(Utils.convertDpToPixel(5,cVar.mContext),0,0,0);
            cVar.privacyLayout.addView(textView,layoutParams2);
        }
        {
            // The notice is added to layout2 directly rather than to tempLayout, so it gets its
            // own full-width row below the two links, 40*RateX lower and shifted 5 dp right by its
            // left margin.
            LinearLayout.LayoutParams layoutParams2=new LinearLayout.LayoutParams((int)(800 * cVar.mPrefs.getFloat(SetResolution.RateX, 0)), LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams2.setMargins(Utils.convertDpToPixel(5,cVar.mContext), (int) (40 * cVar.mPrefs.getFloat(SetResolution.RateX, 0)), 0,0);

            TextView noticeText=new TextView(cVar.mContext);
            noticeText.setText(R.string.home_notice);
            noticeText.setGravity(Gravity.CENTER);
            noticeText.setTextColor(ContextCompat.getColor(cVar.mContext,R.color.white));
            noticeText.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
            cVar.layout2.addView(noticeText,layoutParams2);
        }

    }
    /**
     * add forget and register button layout
     * @param cVar variable
     */
    private void setButtonLayout(final InitLoginView.ClassVariable cVar){
        {
            /**
             * temp layout for button layout view
             */
            LinearLayout tempLayout=new LinearLayout(cVar.mContext);
            // The row uses the same 800*RateX width and 40*RateX top gap as the other form rows.
            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams((int)(800 * cVar.mPrefs.getFloat(SetResolution.RateX, 0)), LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, (int) (40 * cVar.mPrefs.getFloat(SetResolution.RateX, 0)), 0,0);
            cVar.layout2.addView(tempLayout,layoutParams);

            tempLayout.setPadding((int)(10 * cVar.mPrefs.getFloat(SetResolution.RateX, 0)),0,(int)(10 * cVar.mPrefs.getFloat(SetResolution.RateX, 0)),0);
            tempLayout.setOrientation(LinearLayout.HORIZONTAL);
            tempLayout.setGravity(Gravity.CENTER_VERTICAL);
            // GONE hides the whole row and frees its space, yet forget and register are still
            // created and stored in cVar, so those fields are filled either way.
            tempLayout.setVisibility(View.GONE);

            /*
             *layoutParams button forget
             */
            {
                cVar.forget=new Button(cVar.mContext);
                LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                // Weight 1 on both buttons splits the row evenly on either side of the divider.
                params.weight=1;
                tempLayout.addView(cVar.forget,params);
                cVar.forget.setPadding(0,0,0,0);

                cVar.forget.setText(R.string.login_forget);
                cVar.forget.setTextColor(Color.WHITE);
                cVar.forget.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
                // A transparent background leaves only the white text visible over the screen
                // background.
                cVar.forget.setBackgroundResource(android.R.color.transparent);
            }

            {
                View line=new View(cVar.mContext);
                // The divider is a fixed 2 px wide and 60*RateX tall, for example 90 px at RateX
                // 1.5.
                LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(2,(int)(60 * cVar.mPrefs.getFloat(SetResolution.RateX, 0)));
                tempLayout.addView(line,params);
                line.setBackgroundColor(Color.WHITE);

            }
            /*
             *layoutParams button register
             */
            {
                cVar.register=new Button(cVar.mContext);
                LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                params.weight=1;
                tempLayout.addView(cVar.register,params);
                cVar.register.setPadding(0,0,0,0);

                cVar.register.setText(R.string.login_register);
                cVar.register.setTextColor(Color.WHITE);
                cVar.register.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
                cVar.register.setBackgroundResource(android.R.color.transparent);
            }

        }
    }
    /**
     * add other button view
     * @param cVar variable
     */
    private void setOtherButton(final InitLoginView.ClassVariable cVar){
        {
            cVar.other=new Button(cVar.mContext);
            // Full form width; the 10 dp top and bottom padding is the same as on the two login
            // buttons above.
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams((int)(800 * cVar.mPrefs.getFloat(SetResolution.RateX, 0)), LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, (int) (40 * cVar.mPrefs.getFloat(SetResolution.RateX, 0)), 0, 0);
            cVar.layout2.addView(cVar.other,params);
            cVar.other.setPadding(0, Utils.convertDpToPixel(10,cVar.mContext),0,Utils.convertDpToPixel(10,cVar.mContext));

            cVar.other.setText(R.string.login_other);
            cVar.other.setTextColor(Color.WHITE);
            cVar.other.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
            cVar.other.setBackgroundResource(R.drawable.bg_button_white);
        }
    }
    /**
     * login button view
     * @param cVar variable
     */
    private void setLoginButton(final InitLoginView.ClassVariable cVar){

        {
            LinearLayout layout=new LinearLayout(cVar.mContext);
            // This wrapper row keeps LinearLayout's default horizontal orientation, so the two
            // login buttons sit side by side.
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams((int)(800 * cVar.mPrefs.getFloat(SetResolution.RateX, 0)), LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, (int) (40 * cVar.mPrefs.getFloat(SetResolution.RateX, 0)), 0, 0);
            cVar.layout2.addView(layout,params);

            cVar.login=new Button(cVar.mContext);
            LinearLayout.LayoutParams params1=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            params1.weight=1;
            // Each button has a 5 dp margin on its inner side only, giving a 10 dp gap between
            // them while the outer edges stay flush with the row.
            params1.setMargins(0,0,Utils.convertDpToPixel(5,cVar.mContext),0);
            layout.addView(cVar.login,params1);
            cVar.login.setPadding(0, Utils.convertDpToPixel(10,cVar.mContext),0,Utils.convertDpToPixel(10,cVar.mContext));

            cVar.login.setText(R.string.login_sand1);
            cVar.login.setTextColor(Color.WHITE);
            cVar.login.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
            cVar.login.setBackgroundResource(R.drawable.bg_button_white);

            cVar.login2=new Button(cVar.mContext);
            LinearLayout.LayoutParams params2=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            params2.weight=1;
            params2.setMargins(Utils.convertDpToPixel(5,cVar.mContext),0,0,0);
            layout.addView(cVar.login2,params2);
            cVar.login2.setPadding(0, Utils.convertDpToPixel(10,cVar.mContext),0,Utils.convertDpToPixel(10,cVar.mContext));

            cVar.login2.setText(R.string.login_sand2);
            cVar.login2.setTextColor(Color.WHITE);
            cVar.login2.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
            cVar.login2.setBackgroundResource(R.drawable.bg_button_white);
        }
    }
    /**
     * remember account and password view
     * @param cVar variable
     */
    private void setCheckView(final InitLoginView.ClassVariable cVar){

        {
            LinearLayout parent=new LinearLayout(cVar.mContext);
            // A fixed height of 100*RateX (150 px at RateX 1.5) gives both toggle halves one row
            // height; the top margin here is 20*RateX, half the gap used before the button rows.
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams((int)(800 * cVar.mPrefs.getFloat(SetResolution.RateX, 0)),(int)(100 * cVar.mPrefs.getFloat(SetResolution.RateX, 0)));
            params.setMargins(0,(int)(20 * cVar.mPrefs.getFloat(SetResolution.RateX, 0)), 0,0);
            cVar.layout2.addView(parent,params);
            parent.setOrientation(LinearLayout.HORIZONTAL);

            /**
             * remember account view
             */
            {
                LinearLayout layout=new LinearLayout(cVar.mContext);
                LinearLayout.LayoutParams params1=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                params1.weight=1;
                parent.addView(layout,params1);

                // Inflated with a null root, so the XML root's own layout parameters are ignored
                // and addView gives the view default wrap-content parameters.
                View view=View.inflate(cVar.mContext,R.layout.view_toggle_button,null);
                layout.addView(view);
                // Both halves inflate the same layout with the same id; looking the id up inside
                // each freshly inflated view keeps the two toggles apart.
                cVar.mRememberAccount=(ToggleButton) view.findViewById(R.id.view_toggle_button);
                // The view is added first, so even if the toggle is the inflated root it already
                // has parameters to change here; the change comes before the first layout pass and
                // needs no requestLayout. At RateX 1.5 the height is (int)112.5=112 px.
                cVar.mRememberAccount.getLayoutParams().height=(int)(75 * cVar.mPrefs.getFloat(SetResolution.RateX, 0));
                // The label fills the rest of its half, with 10 dp margins on both sides.
                AutoResizeTextView textView=new AutoResizeTextView(cVar.mContext);
                LinearLayout.LayoutParams params2=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
                params2.setMargins(Utils.convertDpToPixel(10,cVar.mContext),0,Utils.convertDpToPixel(10,cVar.mContext),0);
                layout.addView(textView,params2);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
                textView.setTextColor(Color.WHITE);
                textView.setText(cVar.mContext.getString(R.string.remember_account));
            }
            /**
             * remember password view
             */
            {
                LinearLayout layout=new LinearLayout(cVar.mContext);
                LinearLayout.LayoutParams params1=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                params1.weight=1;
                parent.addView(layout,params1);

                View view=View.inflate(cVar.mContext,R.layout.view_toggle_button,null);
                layout.addView(view);
                // Built the same way as the account toggle; only the target field and the label
                // string differ.
                cVar.mRememberPassword=(ToggleButton) view.findViewById(R.id.view_toggle_button);
                cVar.mRememberPassword.getLayoutParams().height=(int)(75 * cVar.mPrefs.getFloat(SetResolution.RateX, 0));

                AutoResizeTextView textView=new AutoResizeTextView(cVar.mContext);
                LinearLayout.LayoutParams params2=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
                params2.setMargins(Utils.convertDpToPixel(10,cVar.mContext),0,Utils.convertDpToPixel(10,cVar.mContext),0);
                layout.addView(textView,params2);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
                textView.setTextColor(Color.WHITE);
                textView.setText(cVar.mContext.getString(R.string.remember_password));
            }
        }
    }
    /**
     * account and password edittext UI
     * @param cVar variable
     */
    private void setEditView(final InitLoginView.ClassVariable cVar){
        LinearLayout layout=new LinearLayout(cVar.mContext);
        // The container is 800 by 300 scaled (1200x450 px at RateX 1.5) and carries one background
        // behind both fields.
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams((int)(800 * cVar.mPrefs.getFloat(SetResolution.RateX, 0)),(int)(300 * cVar.mPrefs.getFloat(SetResolution.RateX, 0)));
        params.setMargins(0,(int)(50 * cVar.mPrefs.getFloat(SetResolution.RateX, 0)),0,0);
        cVar.layout2.addView(layout,params);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundResource(R.drawable.bg_edittext_white);
        /**
         * account
         */
        {
            cVar.account=new EditText(cVar.mContext);
            LinearLayout.LayoutParams params1=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // Both fields use MATCH_PARENT height with weight 1, so the height left after the 2 px
            // divider is shared equally between account and password.
            params1.weight=1;
            layout.addView(cVar.account,params1);

            cVar.account.setTextColor(Color.BLACK);
            cVar.account.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
            cVar.account.setHint(R.string.account_hint);
            cVar.account.setGravity(Gravity.CENTER_VERTICAL);
            // This DigitsKeyListener subclass limits typed characters to the array from
            // getAcceptedChars. Overriding getInputType with TYPE_CLASS_TEXT makes the soft
            // keyboard show a text layout instead of the numeric one the base class reports.
            cVar.account.setKeyListener(new DigitsKeyListener() {
                @Override
                public int getInputType() {
                    return InputType.TYPE_CLASS_TEXT;
                }
                @NonNull
                @Override
                protected char[] getAcceptedChars() {
                    // Only ASCII digits and letters, 62 characters in all, are accepted; the
                    // listener rejects any other typed character.
                    String accepted="0123456789" + "abcdefghijklmnopqrstuvwxyz" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
                    return accepted.toCharArray();
                }
            });
            // setFilters replaces any earlier filters: input is capped at 20 characters and also
            // passes through the two AppUtil filters.
            cVar.account.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20), AppUtil.specialCharFilter, AppUtil.emojiFilter});
            // setSingleLine installs its own single-line transformation, so the account
            // transformation has to be set after it, as it is two lines below; swapping the order
            // would lose it.
            cVar.account.setSingleLine();
            cVar.account.setBackgroundResource(android.R.color.transparent);
            cVar.account.setTransformationMethod(new AccountTransformationMethod());
            cVar.account.setPadding(Utils.convertDpToPixel(10,cVar.mContext),0,Utils.convertDpToPixel(10,cVar.mContext),0);

        }


        {
            View view=new View(cVar.mContext);
            // A 2 px black rule between the two fields; the weighted fields share the container
            // height left around it.
            LinearLayout.LayoutParams params1=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
            view.setBackgroundColor(Color.BLACK);
            layout.addView(view,params1);
        }
        /**
         * password
         */
        {
            cVar.password=new EditText(cVar.mContext);
            LinearLayout.LayoutParams params1=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params1.weight=1;
            layout.addView(cVar.password,params1);
            cVar.password.setPadding(Utils.convertDpToPixel(10,cVar.mContext),0,Utils.convertDpToPixel(10,cVar.mContext),0);

            cVar.password.setTextColor(Color.BLACK);
            cVar.password.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
            cVar.password.setHint(R.string.password_hint);
            // Same listener pattern as the account field, with a wider accepted set.
            cVar.password.setKeyListener(new DigitsKeyListener() {
                @Override
                public int getInputType() {
                    return InputType.TYPE_CLASS_TEXT;
                }
                @NonNull
                @Override
                protected char[] getAcceptedChars() {
                    // Accepts the account characters plus each punctuation character written in
                    // the literal; any other character is rejected.
                    String accepted="0123456789" + "abcdefghijklmnopqrstuvwxyz" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "[\"@`~!#$%^&*()+=|{}':;',\\[\\].£¥₩€<>/?~！#￥%……&*（）_——+|{}【】‘；：”“’。，、？]";
                    return accepted.toCharArray();
                }
            });
            cVar.password.setGravity(Gravity.CENTER_VERTICAL);
            // The password keeps the 20-character cap and the emoji filter but has no
            // special-character filter.
            cVar.password.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20), AppUtil.emojiFilter});
            cVar.password.setSingleLine();
            cVar.password.setBackgroundResource(android.R.color.transparent);
            // setRawInputType sets the keyboard type to password text without replacing the key
            // listener installed above, which a plain setInputType call would replace.
            cVar.password.setRawInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
            // Set last, after setSingleLine, so the characters are masked; neither setRawInputType
            // nor the key listener masks them.
            cVar.password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }
    /**
     * title view for position
     * @param cVar variable
     */
    private void setTitleView(final InitLoginView.ClassVariable cVar){
        TextView textView=new TextView(cVar.mContext);
        // The title spans the 800*RateX form width; vertical padding of 20*RateX (30 px at RateX
        // 1.5) spaces it between the two rules.
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams((int)(800 * cVar.mPrefs.getFloat(SetResolution.RateX, 0)), LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setPadding(0,(int)(20 * cVar.mPrefs.getFloat(SetResolution.RateX, 0)),0,(int)(20 * cVar.mPrefs.getFloat(SetResolution.RateX, 0)));
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
        textView.setText(R.string.home_login);
        textView.setGravity(Gravity.CENTER);
        cVar.layout2.addView(textView,params);
    }
    /**
     * line view
     * @param cVar variable
     */
    private void setLineView(final InitLoginView.ClassVariable cVar){
        View line1=new View(cVar.mContext);
        // Each call makes a new 2 px high rule and appends it at the current end of layout2.
        LinearLayout.LayoutParams params1=new LinearLayout.LayoutParams((int)(800 * cVar.mPrefs.getFloat(SetResolution.RateX, 0)),2);
        line1.setBackgroundColor(Color.WHITE);
        cVar.layout2.addView(line1,params1);
    }
    /**
     * add logo title view
     * @param cVar variable
     */
    private void setLogoTitle(final InitLoginView.ClassVariable cVar){
        ImageView allData_imageView1=new ImageView(cVar.mContext);
        // A square logo of 250*RateX per side (375 px at RateX 1.5), set 50*RateX below the top of
        // layout1.
        LinearLayout.LayoutParams params1=new LinearLayout.LayoutParams((int)(250 * cVar.mPrefs.getFloat(SetResolution.RateX, 0)), (int)(250 * cVar.mPrefs.getFloat(SetResolution.RateX, 0)));
        params1.setMargins(0,(int)(50 * cVar.mPrefs.getFloat(SetResolution.RateX, 0)),0,0);
        cVar.layout1.addView(allData_imageView1,params1);
        allData_imageView1.setImageResource(R.mipmap.icon_god_s);

        ImageView allData_imageView2=new ImageView(cVar.mContext);
        // The title banner keeps a 720:156 ratio at every RateX (1080x234 px at 1.5); its 80*RateX
        // bottom margin sets the gap before layout2.
        LinearLayout.LayoutParams params2=new LinearLayout.LayoutParams((int)(720 *cVar.mPrefs.getFloat(SetResolution.RateX, 0)), (int)(156 * cVar.mPrefs.getFloat(SetResolution.RateX, 0)));
        params2.setMargins(0,(int)(25 *cVar.mPrefs.getFloat(SetResolution.RateX, 0)), 0,(int)(80 * cVar.mPrefs.getFloat(SetResolution.RateX, 0)));
        // Set as a background rather than an image, so the drawable is stretched to fill the
        // banner box.
        allData_imageView2.setBackgroundResource(R.mipmap.icon_title);
        cVar.layout1.addView(allData_imageView2,params2);
    }

}
