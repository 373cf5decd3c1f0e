/*
 * Screen for choosing a stock, with an input field whose typing drives a PopStockList suggestion
 * popup. Picking a suggestion writes "code name" into the field. On OK, the code part is sent to
 * PopFunction, and an alert is shown instead when the field is blank. Cancel just finishes the
 * activity.
 */
package com.solrator.mazustock.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.solrator.mazustock.R;
import com.solrator.mazustock.object.pop.pool.function.PopFunction;
import com.solrator.mazustock.object.pop.stock.InitStockList;
import com.solrator.mazustock.object.pop.stock.PopStockList;
import com.project.util.AlertDialog;
import com.project.util.resolution.SetResolution;

public class ActivityPoolPlus extends BaseActivity {

    private EditText input;
    private LinearLayout layout;
    private Button ok, cancel;
    private PopStockList mPopStockList;
    private Activity mActivity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pop_plus_view);
        mActivity = this;
        SharedPreferences preferences = mActivity.getSharedPreferences(SetResolution.UserData, MODE_PRIVATE);
        layout = findViewById(R.id.pop_plus_layout);
        ok = findViewById(R.id.pop_plus_button_ok);
        cancel = findViewById(R.id.pop_plus_button_cancel);
        input = findViewById(R.id.pop_plus_input);
        // The base width is scaled by the stored RateX factor, e.g. 0.5 gives 369 px; a missing
        // preference defaults to 0 and yields zero width.
        input.getLayoutParams().width = (int) (738 * preferences.getFloat(SetResolution.RateX, 0));

        initListener();
        // Built after initListener, but the watcher only uses mPopStockList once text changes, by
        // which time it is assigned.
        mPopStockList = new PopStockList(this, input, 0);
        mPopStockList.setOnSelectStockListener(itemListener);
    }


    private void initListener() {
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Clearing the field closes the popup, and any other text refreshes it with the
                // whole current string.
                if ("".equals(charSequence.toString())) {
                    mPopStockList.close();
                } else {
                    mPopStockList.show(charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        cancel.setOnClickListener(v -> mActivity.finish());

        ok.setOnClickListener(v -> {
            String text = input.getText().toString().trim();

            if ("".equals(text)) {
                AlertDialog alertDialog = new AlertDialog();
                alertDialog.showAlartDialog(mActivity, mActivity.getString(R.string.alert_button_ok),
                        Dialog::dismiss, null, null, mActivity.getString(R.string.alert_stock_empty));
            } else {
                // Only a "code name" pair with exactly one separating space is cut to its code,
                // e.g. "600000 ABC" becomes "600000". Text with two or more spaces, as in a name
                // that itself contains a space, is passed on whole.
                if (text.contains(" ")) {
                    String[] strings = text.split(" ");

                    if (strings.length == 2) {
                        text = strings[0];
                    }
                }
                PopFunction popFunction = new PopFunction(mActivity, v);
                popFunction.show(text);
            }
        });
    }

    private InitStockList.OnSelectStockListener itemListener = new InitStockList.OnSelectStockListener() {
        @Override
        public void onStock(String strNo, String strName) {
            // setText triggers the TextWatcher above, so the popup is shown again with the
            // combined string.
            input.setText(strNo + " " + strName);

            // Moving focus to the container takes it away from the input field after a selection.
            layout.setFocusable(true);
            layout.setFocusableInTouchMode(true);
            layout.requestFocus();
        }
    };
}
