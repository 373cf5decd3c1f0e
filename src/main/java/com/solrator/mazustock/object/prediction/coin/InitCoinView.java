/*
 * Holds the state and plus/minus tap behaviour behind CoinView. init creates one ClassVariable
 * holder, lets LayoutCoinView fill in the buttons and text, then wires listeners that read and
 * change that same holder. Plus raises the amount by leastPoint and minus never lowers it below
 * basePoint. setBasePoint resets the amount, and taps only show a toast until setEnable(true),
 * since isEnable starts false.
 */
package com.solrator.mazustock.object.prediction.coin;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.solrator.mazustock.R;

public class InitCoinView {
	private ClassVariable variable;
	private LayoutCoinView layout;
	/**
	 * Shared mutable state: LayoutCoinView assigns up, down and coin, and the listeners read the
	 * fields at tap time, so later setter calls apply from the next tap on.
	 */
	class ClassVariable
	{
		int intCoin = 0; // 金額變數
		
		int leastPoint = 0; // 最少點數
		int basePoint = 0; // 基本點數
		
		Button up; // 按鈕
		Button down; // 按鈕
		TextView coin; // 金額顯示
		
		Context mContext;
		CoinView mCoinView; // 主 View
		
		boolean isEnable; // 是否能點按
		
	}
	
	void init(Context mContext,CoinView mCoinView){
		variable = new ClassVariable();
		variable.mContext = mContext;
		variable.mCoinView = mCoinView;
		
		layout = new LayoutCoinView(); // 建立版面
		// Must run before initListener and the setText below, because up, down and coin stay null
		// until the layout creates them.
		layout.setView(variable);
		
		initListener(); // 設定監聽事件
		
		variable.coin.setText(String.valueOf(variable.intCoin)); // 初始化文字（金額）
	}
	
	/**
	 * 取得點數
	 * @return
	 */
	int getCoin()
	{
		return variable.intCoin;
	}
	
	/**
	 * 初始化監聽事件
	 */
	private void initListener()
	{
		variable.up.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(variable.isEnable == false)
				{
					Toast.makeText(variable.mContext, variable.mContext.getString(R.string.coin_played), Toast.LENGTH_LONG).show();
					return;
				}
				// With leastPoint 10, an amount of 0 or 5 jumps to 10 while 100 becomes 110; with
				// leastPoint 0 the amount never changes.
				if(variable.intCoin < variable.leastPoint)
					variable.intCoin = variable.leastPoint; // 金額小於最小點數時，設定為最小點數
				else
					variable.intCoin += variable.leastPoint; // 金額加上最小點數
				variable.coin.setText(String.valueOf(variable.intCoin));
			}
		});
		
		variable.down.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(variable.isEnable == false)
				{
					Toast.makeText(variable.mContext, variable.mContext.getString(R.string.coin_played), Toast.LENGTH_LONG).show();
					return;
				}
				// With basePoint 100 and leastPoint 10, an amount of 100 only shows the toast,
				// while 105 drops to 95 and is clamped back to 100.
				if(variable.intCoin <= variable.basePoint)
				{
					String message = variable.mContext.getString(R.string.coin_base_point);
					Toast.makeText(variable.mContext, String.format(message, variable.basePoint), Toast.LENGTH_LONG).show();
				}
				else
				{
					// 減一次
					variable.intCoin -= variable.leastPoint;
					if(variable.intCoin < variable.basePoint)
					{
						// 小於基本點數時，設為基本點數
						variable.intCoin = variable.basePoint;
					}
				}
				variable.coin.setText(String.valueOf(variable.intCoin));
			}
		});
	}
	
	/**
	 * 設定基本點數
	 * @param basePoint
	 */
	void setBasePoint(int basePoint)
	{
		variable.intCoin = basePoint;
		variable.basePoint = basePoint;
		variable.coin.setText(String.valueOf(variable.intCoin)); // 初始化文字
	}
	
	/**
	 * 設定最少點數
	 * @param leastPoint
	 */
	void setLeastPoint(int leastPoint)
	{
		variable.leastPoint = leastPoint;
	}
	
	/**
	 * 設定能否點按
	 * @param isEnable
	 */
	void setEnable(boolean isEnable)
	{
		variable.isEnable = isEnable;
	}
	
	/**
	 * 取得能否點按
	 * @return
	 */
	boolean getEnable()
	{
		return variable.isEnable;
	}
}
