/*
 * Builds CoinView's children in code: a square plus button on the left, a minus button pinned to
 * the right and a single-line amount text between them. Each widget is stored in the shared holder
 * so InitCoinView can attach listeners and update the text.
 */
package com.solrator.mazustock.object.prediction.coin;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrator.mazustock.R;
import com.project.util.Utils;

public class LayoutCoinView {
	
	/**
	 * 設定該控制項之元件配置
	 * @param variable 變數類別
	 */
	void setView(InitCoinView.ClassVariable variable)
	{
		variable.mCoinView.setBackgroundResource(R.drawable.bg_button_white4);
		
		// 增加加金額鈕
		variable.up = new Button(variable.mContext);
		// Both buttons are 50dp squares converted to pixels; with no position rule, the plus
		// button sits at the parent's top-left corner.
		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(Utils.convertDpToPixel(50, variable.mContext), Utils.convertDpToPixel(50, variable.mContext));
		variable.mCoinView.addView(variable.up, buttonParams);
		variable.up.setText("+");
		// The amount text's RIGHT_OF rule refers to this id; without it the text would not be
		// placed after this button.
		variable.up.setId(R.id.coin_change_up_button);
		variable.up.setPadding(0, 0, 0, 0);
		variable.up.setTextColor(Color.WHITE);
		variable.up.setGravity(Gravity.CENTER);
		variable.up.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		variable.up.setBackgroundResource(R.drawable.bg_button_white4);
		
		// 增加減金額鈕
		variable.down = new Button(variable.mContext);
		buttonParams = new RelativeLayout.LayoutParams(Utils.convertDpToPixel(50, variable.mContext), Utils.convertDpToPixel(50, variable.mContext));
		buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		variable.mCoinView.addView(variable.down, buttonParams);
		variable.down.setId(R.id.coin_change_down_button);
		variable.down.setText("-");
		variable.down.setPadding(0, 0, 0, 0);
		variable.down.setTextColor(Color.WHITE);
		variable.down.setGravity(Gravity.CENTER);
		variable.down.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		variable.down.setBackgroundResource(R.drawable.bg_button_white4);
		
		// 增加顯示金額
		variable.coin = new TextView(variable.mContext);
		buttonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(50, variable.mContext));
		// MATCH_PARENT is narrowed by the RIGHT_OF and LEFT_OF rules, which resolve against the
		// button ids set above, so the text fills only the gap between the two buttons.
		buttonParams.addRule(RelativeLayout.RIGHT_OF, R.id.coin_change_up_button);
		buttonParams.addRule(RelativeLayout.LEFT_OF, R.id.coin_change_down_button);
		variable.mCoinView.addView(variable.coin, buttonParams);
		variable.coin.setTextColor(Color.WHITE);
		variable.coin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		variable.coin.setGravity(Gravity.CENTER);
		variable.coin.setSingleLine(); // 單行顯示
		
	}
}
