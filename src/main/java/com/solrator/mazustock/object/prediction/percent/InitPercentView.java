package com.solrator.mazustock.object.prediction.percent;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.core.content.ContextCompat;

import com.solrator.mazustock.R;
import com.project.util.Utils;
import com.project.util.resolution.SetResolution;

/**
 * Draws a ratio bar: a blue line across the full width, with a yellow line over it for the first
 * count's share.
 */
public class InitPercentView {
	
	private ClassVariabler variable;
	
	class ClassVariabler{
	
		Context mContext;
		PercentView mPercentView;
		SharedPreferences mPrefs;
	
		Paint paint; // 藍線（背景）
		Paint paint2; // 黃線（會動）
		
		float q1Width;
		int intWidth;
	}
	
	void init(Context mContext, PercentView mPercentView)
	{
		
		variable = new ClassVariabler();
		
		variable.mContext = mContext;
		variable.mPercentView = mPercentView;
		
		variable.mPrefs = variable.mContext.getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE); 
		
		variable.paint = new Paint();
		variable.paint2 = new Paint();
		variable.paint.setColor(ContextCompat.getColor(variable.mContext,R.color.blue));
		variable.paint2.setColor(ContextCompat.getColor(variable.mContext,R.color.yellow));
		variable.paint.setStrokeWidth(Utils.convertDpToPixel(15, variable.mContext));
		variable.paint2.setStrokeWidth(Utils.convertDpToPixel(15, variable.mContext));
		
		// 取得螢幕寬度，並扣掉 icon 跟左右 margin
		variable.intWidth = (int)variable.mPrefs.getFloat(SetResolution.PixelX, 0) - Utils.convertDpToPixel(76, variable.mContext);
	}
	
	/**
	 * 設定百分比數字
	 * @param q1 第一項數量
	 * @param sec 第二項數量
	 */
	void setPercentNum(int q1,int sec){
		
		// Gives a fraction from 0 to 1 for non-negative counts; 3 and 1 give 0.75. If both are
		// zero the counts are even, so half is used.
		variable.q1Width = (q1+sec) == 0 ? 0.5f : (float)q1 / (float)(q1+sec);
		
		
		// postInvalidate lets this be called from outside the UI thread.
		variable.mPercentView.postInvalidate();// 呼叫重畫
	}
	
	void onDraw(Canvas canvas)
	{
		// 掛上兩個顏色
		canvas.drawLine(0, 0, variable.intWidth, 0, variable.paint);
		// Drawn after the blue line so the yellow part stays on top. With intWidth 1000 and 0.75
		// it ends at 750.
		canvas.drawLine(0, 0, variable.intWidth*variable.q1Width, 0, variable.paint2);
	}
}
