/*
 * Builds the login screen's view tree in code and stores the widgets in the fields of an
 * InitLoginView.ClassVariable holder. setView is the entry point. It needs s.mContext, s.mPrefs
 * and s.mLoginView to be set already, adds layout1 for the logo and a ScrollView wrapping layout2,
 * then calls the private builders. Every builder except setLogoTitle appends to layout2, so their
 * call order is the top-to-bottom order of the form. Sizes are either design values multiplied by
 * the float stored under SetResolution.RateX in s.mPrefs, or dp values converted by
 * Utils.convertDpToPixel; if RateX is absent, its default of 0 makes every scaled size 0.
 */
package com.solrator.mazustock.object.login_new;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.solrator.mazustock.R;
import com.solrator.mazustock.utils.AccountTransformationMethod;
import com.solrator.mazustock.utils.AppUtil;
import com.project.util.Utils;
import com.project.util.resolution.SetResolution;

/**
 * Has no fields; every method reads and writes only the holder passed in.
 */
public class LayoutLoginView {

    /**
     * Calling this twice on one holder appends a second set of children to mLoginView and points
     * the holder's fields at the newer views.
     */
    void setView(InitLoginView.ClassVariable s) {
        s.mLoginView.setBackgroundResource(R.mipmap.bg_login_red);
        //設定內部為直排
        s.mLoginView.setOrientation(LinearLayout.VERTICAL);
        s.mLoginView.setGravity(Gravity.CENTER_HORIZONTAL);
        /*1*/
        s.layout1 = new LinearLayout(s.mContext);
        LinearLayout.LayoutParams rl1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        s.mLoginView.addView(s.layout1, rl1);
        s.layout1.setGravity(Gravity.CENTER_HORIZONTAL);
        s.layout1.setOrientation(LinearLayout.VERTICAL);
        s.layout1.setVisibility(View.INVISIBLE);

        /*2*/
        ScrollView sc2 = new ScrollView(s.mContext);
        LinearLayout.LayoutParams rl2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        s.mLoginView.addView(sc2, rl2);
        // Stretches layout2 to at least the viewport height, so its gray background fills the area
        // when the form is short; when the form is taller than the viewport, it scrolls.
        sc2.setFillViewport(true);
        s.layout2 = new LinearLayout(s.mContext);
        LinearLayout.LayoutParams rl21 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        sc2.addView(s.layout2, rl21);

        s.layout2.setGravity(Gravity.CENTER_HORIZONTAL);
        s.layout2.setOrientation(LinearLayout.VERTICAL);
        s.layout2.setBackgroundResource(R.drawable.bg_gray4);
        // Also starts INVISIBLE; nothing in this class makes layout1 or layout2 visible.
        s.layout2.setVisibility(View.INVISIBLE);
        // Each call after this one appends to layout2, so swapping two calls swaps those widgets
        // on screen.
        setLogoTitle(s);
        setTitleView(s);
        setEditView(s);
        setCheckView(s);
        setLoginButton(s);
        setLogin2Button(s);
        setOtherButton(s);
        setPermissionLayout(s);
    }

    /**
     * Adds a red notice line, then a horizontal row with a question icon and three text groups
     * kept in permissionLayout, privacyLayout and infoLayout. The first two groups end with a
     * separator from getLine, so the row reads permission | privacy | info.
     */
    private void setPermissionLayout(InitLoginView.ClassVariable s) {
        // With RateX 0.5 the notice is 400 px wide with a 20 px top margin, while its 5 dp left
        // margin does not scale.
        LinearLayout.LayoutParams rl = new LinearLayout.LayoutParams((int) (800 * s.mPrefs.getFloat(SetResolution.RateX, 0)), LinearLayout.LayoutParams.WRAP_CONTENT);
        rl.setMargins((int) (Utils.convertDpToPixel(5, s.mContext)), (int) (40 * s.mPrefs.getFloat(SetResolution.RateX, 0)), 0, 0);
        TextView text = new TextView(s.mContext);
        text.setText(R.string.home_notice);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(ContextCompat.getColor(s.mContext, R.color.red8));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        s.layout2.addView(text, rl);

        LinearLayout.LayoutParams rl1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rl1.setMargins(0, (int) (40 * s.mPrefs.getFloat(SetResolution.RateX, 0)), 0, (int) (Utils.convertDpToPixel(10, s.mContext)));

        LinearLayout layout = new LinearLayout(s.mContext);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        s.layout2.addView(layout, rl1);

        View question = new View(s.mContext);
        question.setBackgroundResource(R.mipmap.icon_login_question);
        // The icon is a fixed 20 dp square and is not scaled by RateX.
        LinearLayout.LayoutParams rl2 = new LinearLayout.LayoutParams((int) (Utils.convertDpToPixel(20, s.mContext)), (int) (Utils.convertDpToPixel(20, s.mContext)));
        layout.addView(question, rl2);


        s.permissionLayout = new LinearLayout(s.mContext);
        s.permissionLayout.setGravity(Gravity.CENTER_VERTICAL);
        s.permissionLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams rl3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rl3.gravity = Gravity.CENTER;
        layout.addView(s.permissionLayout, rl3);
        TextView permission = new TextView(s.mContext);
        permission.setText(R.string.home_permission);
        permission.setTextColor(Color.BLACK);
        permission.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        LinearLayout.LayoutParams rl4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rl4.setMargins((int) (Utils.convertDpToPixel(5, s.mContext)), (int) 0, 0, 0);
        s.permissionLayout.addView(permission, rl4);

        // Appended after the label, so the separator sits to its right inside the same group.
        s.permissionLayout.addView(getLine(s));

        s.privacyLayout = new LinearLayout(s.mContext);
        s.privacyLayout.setGravity(Gravity.CENTER_VERTICAL);
        s.privacyLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams rl5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rl5.gravity = Gravity.CENTER;
        layout.addView(s.privacyLayout, rl5);
        TextView privacy = new TextView(s.mContext);
        privacy.setText(R.string.home_privacy);
        privacy.setTextColor(Color.BLACK);
        privacy.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        LinearLayout.LayoutParams rl41 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rl41.setMargins((int) (Utils.convertDpToPixel(5, s.mContext)), 0, 0, 0);
        s.privacyLayout.addView(privacy, rl41);

        s.privacyLayout.addView(getLine(s));

        s.infoLayout = new LinearLayout(s.mContext);
        s.infoLayout.setGravity(Gravity.CENTER_VERTICAL);
        s.infoLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams rl6 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rl6.gravity = Gravity.CENTER;
        layout.addView(s.infoLayout, rl6);
        TextView info = new TextView(s.mContext);
        info.setText(R.string.home_info);
        info.setTextColor(Color.BLACK);
        info.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        LinearLayout.LayoutParams rl42 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Unlike the other two labels, this one has no left margin and no trailing separator.
        s.infoLayout.addView(info, rl42);
    }

    /**
     * Builds a new vertical bar, 1 dp by 16 dp, with 5 dp on each side. A fresh view is needed per
     * call because a View can have only one parent.
     */
    private View getLine(InitLoginView.ClassVariable s) {
        View line = new View(s.mContext);
        LinearLayout.LayoutParams rl5 = new LinearLayout.LayoutParams((int) (Utils.convertDpToPixel(1, s.mContext)), (int) (Utils.convertDpToPixel(16, s.mContext)));
        rl5.setMargins((int) (Utils.convertDpToPixel(5, s.mContext)), 0, (int) (Utils.convertDpToPixel(5, s.mContext)), 0);
        line.setLayoutParams(rl5);
        line.setBackgroundColor(s.mContext.getResources().getColor(R.color.gray10));
        return line;
    }

    /**
     * Adds a row 800*RateX wide that holds the other and register buttons. Both have MATCH_PARENT
     * width and weight 1, so LinearLayout splits the row equally, and the 5 dp inner margins leave
     * a 10 dp gap. With RateX 0.5 the row is 400 px wide and each button is 70 px tall.
     */
    private void setOtherButton(InitLoginView.ClassVariable s) {
        LinearLayout linearLayout = new LinearLayout(s.mContext);
        LinearLayout.LayoutParams rl = new LinearLayout.LayoutParams((int) (800 * s.mPrefs.getFloat(SetResolution.RateX, 0)), LinearLayout.LayoutParams.WRAP_CONTENT);
        rl.setMargins(0, (int) (40 * s.mPrefs.getFloat(SetResolution.RateX, 0)), 0, 0);
        s.layout2.addView(linearLayout, rl);

        s.other = new Button(s.mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (140 * s.mPrefs.getFloat(SetResolution.RateX, 0)));
        lp.weight = 1;
        lp.setMargins(0, 0, Utils.convertDpToPixel(5, s.mContext), 0);
        linearLayout.addView(s.other, lp);
        // convertDpToPixel(0) yields 0, so this clears all four of the button's default paddings.
        s.other.setPadding(0, Utils.convertDpToPixel(0, s.mContext), 0, Utils.convertDpToPixel(0, s.mContext));
        s.other.setText(R.string.login_skip);
        s.other.setTextColor(Color.WHITE);
        s.other.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        s.other.setBackgroundResource(R.drawable.bg_button_blue2);

        s.register = new Button(s.mContext);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (140 * s.mPrefs.getFloat(SetResolution.RateX, 0)));
        lp1.weight = 1;
        lp1.setMargins(Utils.convertDpToPixel(5, s.mContext), 0, 0, 0);
        linearLayout.addView(s.register, lp1);
        s.register.setPadding(0, Utils.convertDpToPixel(0, s.mContext), 0, Utils.convertDpToPixel(0, s.mContext));
        s.register.setText(R.string.login_new_register_online);
        s.register.setTextColor(Color.WHITE);
        s.register.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        s.register.setBackgroundResource(R.drawable.bg_button_blue2);
    }

    /**
     * The primary button is 800 by 140 scaled, with a scaled top margin of 40. setLogin2Button
     * uses the same sizes and differs only in text, text color and background.
     */
    private void setLoginButton(InitLoginView.ClassVariable s) {
        s.login = new Button(s.mContext);
        LinearLayout.LayoutParams d4 = new LinearLayout.LayoutParams((int) (800 * s.mPrefs.getFloat(SetResolution.RateX, 0)), (int) (140 * s.mPrefs.getFloat(SetResolution.RateX, 0)));
        d4.setMargins(0, (int) (40 * s.mPrefs.getFloat(SetResolution.RateX, 0)), 0, 0);
        s.layout2.addView(s.login, d4);
        s.login.setText(R.string.login_sand1);
        s.login.setTextColor(Color.WHITE);
        s.login.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        s.login.setBackgroundResource(R.mipmap.btn_login_red);
    }

    private void setLogin2Button(InitLoginView.ClassVariable s) {
        s.login2 = new Button(s.mContext);
        LinearLayout.LayoutParams d5 = new LinearLayout.LayoutParams((int) (800 * s.mPrefs.getFloat(SetResolution.RateX, 0)), (int) (140 * s.mPrefs.getFloat(SetResolution.RateX, 0)));
        d5.setMargins(0, (int) (40 * s.mPrefs.getFloat(SetResolution.RateX, 0)), 0, 0);
        s.layout2.addView(s.login2, d5);
        s.login2.setText(R.string.login_sand2);
        s.login2.setTextColor(s.mContext.getResources().getColor(R.color.red8));
        s.login2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        s.login2.setBackgroundResource(R.mipmap.btn_login_redline);
    }

    /**
     * Adds a row 800*RateX wide whose END gravity pushes the wrap-content group holding both
     * checkboxes to the right edge. The lint suppression covers Context.getDrawable, which is used
     * below in place of ContextCompat.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private void setCheckView(InitLoginView.ClassVariable s) {
        /*自動勾選帳號*/
        LinearLayout checkLayout = new LinearLayout(s.mContext);
        LinearLayout.LayoutParams l01 = new LinearLayout.LayoutParams((int) (800 * s.mPrefs.getFloat(SetResolution.RateX, 0)), LinearLayout.LayoutParams.WRAP_CONTENT);
        l01.setMargins(0, (int) (20 * s.mPrefs.getFloat(SetResolution.RateX, 0)), 0, 0);
        s.layout2.addView(checkLayout, l01);
        checkLayout.setOrientation(LinearLayout.HORIZONTAL);
        checkLayout.setGravity(Gravity.END);

        LinearLayout layout = new LinearLayout(s.mContext);
        checkLayout.addView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        s.mRememberAccount = new CheckBox(s.mContext);
        LinearLayout.LayoutParams l02 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        l02.setMargins(0, 0, Utils.convertDpToPixel(10, s.mContext), 0);
        layout.addView(s.mRememberAccount, l02);
        // Removing the default check mark leaves the left compound drawable as the only icon.
        s.mRememberAccount.setButtonDrawable(null);
        // Each checkbox loads its own drawable instance, so setBounds on one does not resize the
        // other.
        Drawable drawable1 = s.mContext.getDrawable(R.drawable.remember_checked);
        if (drawable1 != null) {
            // setCompoundDrawables uses these bounds as given, so without them the icon would have
            // zero size. At RateX 0.5 the icon is 30 px square. A null drawable is passed through
            // and simply shows no icon.
            drawable1.setBounds(0, 0, ((int) (60 * s.mPrefs.getFloat(SetResolution.RateX, 0))), ((int) (60 * s.mPrefs.getFloat(SetResolution.RateX, 0))));
        }
        s.mRememberAccount.setCompoundDrawables(drawable1, null, null, null);
        s.mRememberAccount.setText(s.mContext.getString(R.string.new_remember_account));
        s.mRememberAccount.setTextColor(Color.BLACK);
        s.mRememberAccount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        s.mRememberPassword = new CheckBox(s.mContext);
        LinearLayout.LayoutParams l03 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.addView(s.mRememberPassword, l03);
        s.mRememberPassword.setButtonDrawable(null);
        Drawable drawable2 = s.mContext.getDrawable(R.drawable.remember_checked);
        if (drawable2 != null) {
            drawable2.setBounds(0, 0, ((int) (60 * s.mPrefs.getFloat(SetResolution.RateX, 0))), ((int) (60 * s.mPrefs.getFloat(SetResolution.RateX, 0))));
        }
        s.mRememberPassword.setCompoundDrawables(drawable2, null, null, null);
        s.mRememberPassword.setText(s.mContext.getString(R.string.new_remember_password));
        s.mRememberPassword.setTextColor(Color.BLACK);
        s.mRememberPassword.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    }

    /**
     * Adds a white box, 800 by 300 scaled, holding the account field, a 2 px black divider and the
     * password field. Both fields have weight 1, so they share the height left after the divider:
     * at RateX 0.5 the box is 150 px tall and each field gets 74 px.
     */
    private void setEditView(InitLoginView.ClassVariable s) {
        /*帳號密碼的ll*/
        LinearLayout lledit = new LinearLayout(s.mContext);
        LinearLayout.LayoutParams lEdit = new LinearLayout.LayoutParams((int) (800 * s.mPrefs.getFloat(SetResolution.RateX, 0)), (int) (300 * s.mPrefs.getFloat(SetResolution.RateX, 0)));
        lEdit.setMargins(0, (int) (55 * s.mPrefs.getFloat(SetResolution.RateX, 0)), 0, 0);
        s.layout2.addView(lledit, lEdit);
        lledit.setOrientation(LinearLayout.VERTICAL);
        lledit.setBackgroundResource(R.drawable.bg_edittext_white);

        /*帳號框*/
        s.account = new EditText(s.mContext);
        LinearLayout.LayoutParams acc = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        acc.weight = 1;
        lledit.addView(s.account, acc);
        s.account.setTextColor(Color.BLACK);
        s.account.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        s.account.setHint(R.string.account_hint);
        s.account.setGravity(Gravity.CENTER_VERTICAL);
        // setKeyListener also sets the field's input type from getInputType. Returning
        // TYPE_CLASS_TEXT therefore gives a text keyboard instead of DigitsKeyListener's numeric
        // one, while getAcceptedChars still limits typed characters to ASCII letters and digits.
        s.account.setKeyListener(new DigitsKeyListener() {
            @NonNull
            @Override
            protected char[] getAcceptedChars() {
                String s1 = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
                return s1.toCharArray();
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_TEXT;
            }
        });
        // Filters run in array order: the 20-character cap first, then the two AppUtil filters.
        s.account.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20), AppUtil.specialCharFilter, AppUtil.emojiFilter});
        s.account.setSingleLine();
        s.account.setBackgroundResource(android.R.color.transparent);
        // This must be set after setSingleLine, which installs its own transformation method and
        // would otherwise replace this one.
        s.account.setTransformationMethod(new AccountTransformationMethod());
        s.account.setPadding(Utils.convertDpToPixel(10, s.mContext),0,Utils.convertDpToPixel(10, s.mContext),0);


        View view = new View(s.mContext);
        // The height of 2 is raw pixels and is not scaled by RateX or dp.
        LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
        view.setBackgroundColor(Color.BLACK);
        lledit.addView(view, lay);

        /*密碼框*/
        s.password = new EditText(s.mContext);
        LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        ps.weight = 1;
        lledit.addView(s.password, ps);
        s.password.setPadding(Utils.convertDpToPixel(10, s.mContext),0,Utils.convertDpToPixel(10, s.mContext),0);
        s.password.setTextColor(Color.BLACK);
        s.password.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        s.password.setHint(R.string.password_hint);
        // Uses the same pattern as the account field, adding ASCII and full-width punctuation and
        // currency signs. A character listed twice changes nothing, since the listener only tests
        // membership.
        s.password.setKeyListener(new DigitsKeyListener() {
            @NonNull
            @Override
            protected char[] getAcceptedChars() {
                String s1 = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ[\"@`~!#$%^&*()+=|{}':;',\\[\\].£¥₩€<>/?~！#￥%……&*（）_——+|{}【】‘；：”“’。，、？]";
                return s1.toCharArray();
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_TEXT;
            }
        });
        s.password.setGravity(Gravity.CENTER_VERTICAL);
        // Unlike the account field, AppUtil.specialCharFilter is not applied here.
        s.password.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20), AppUtil.emojiFilter});
        s.password.setSingleLine();
        s.password.setBackgroundResource(android.R.color.transparent);
        // setRawInputType switches to the password variation without touching the custom key
        // listener, whereas setInputType would install a new listener for the type.
        s.password.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Must stay after setSingleLine, whose own transformation method would otherwise replace
        // the dot masking.
        s.password.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    /**
     * The title text is 800*RateX wide. Its 85*RateX gap is top padding inside the view, so it
     * counts toward the view's measured height rather than acting as a margin.
     */
    private void setTitleView(InitLoginView.ClassVariable s) {
        /*會員登入*/
        TextView loginTV = new TextView(s.mContext);
        LinearLayout.LayoutParams rlm2 = new LinearLayout.LayoutParams((int) (800 * s.mPrefs.getFloat(SetResolution.RateX, 0)), LinearLayout.LayoutParams.WRAP_CONTENT);
        loginTV.setPadding(0, (int) (85 * s.mPrefs.getFloat(SetResolution.RateX, 0)), 0, 0);
        loginTV.setTextColor(s.mContext.getResources().getColor(R.color.gray10));
        loginTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        loginTV.setText(R.string.home_login);
        loginTV.setGravity(Gravity.CENTER);
        s.layout2.addView(loginTV, rlm2);
    }

    /**
     * The logo goes into layout1, not layout2, so it stays above the ScrollView and does not
     * scroll. The int casts truncate: at RateX 0.5 the image is 288 by 57 px, since 115 * 0.5 =
     * 57.5.
     */
    private void setLogoTitle(InitLoginView.ClassVariable s) {
        ImageView title = new ImageView(s.mContext);
        LinearLayout.LayoutParams rl2 = new LinearLayout.LayoutParams((int) (576 * s.mPrefs.getFloat(SetResolution.RateX, 0)), (int) (115 * s.mPrefs.getFloat(SetResolution.RateX, 0)));
        rl2.setMargins(0, (int) (138 * s.mPrefs.getFloat(SetResolution.RateX, 0)), 0, (int) (45 * s.mPrefs.getFloat(SetResolution.RateX, 0)));
        title.setBackgroundResource(R.mipmap.icon_login_title);
        s.layout1.addView(title, rl2);
    }
}
