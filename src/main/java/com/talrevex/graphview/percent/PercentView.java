/*
 * Draws a horizontal bar split between buy and sell volume. setData sums the two volume lists into
 * whole-number percentages and schedules a redraw. trendDraw fills the left part with paintFallen
 * and the rest with paintRise, stepping by spaceX, the width of one percent that onMeasure sets.
 */
package com.talrevex.graphview.percent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.talrevex.graphview.GraphBase;
import com.talrevex.graphview.R;

import java.util.List;

public class PercentView extends GraphBase {

   Paint paintRise, paintFallen;

   /**
    * Pixel width of one percent of the bar; for example, viewX 500 gives 5. It stays 0 until the
    * first measure pass.
    */
   float spaceX;
   /**
    * Both start at 0, so before setData the left rectangle has no width and paintRise fills the
    * whole bar.
    */
   int percentBuy = 0;
   int percentSell = 0;

   public PercentView(Context context) {
      super(context);
      init();
   }

   public PercentView(Context context, @Nullable AttributeSet attrs) {
      super(context, attrs);
      init();
   }

   private void init() {
      paintRise = new Paint();
      paintRise.setAntiAlias(true);
      paintRise.setDither(true);
      paintRise.setStyle(Paint.Style.FILL);
      paintRise.setColor(ContextCompat.getColor(mContext,R.color.price_fallen2));

      paintFallen = new Paint();
      paintFallen.setAntiAlias(true);
      paintFallen.setDither(true);
      paintFallen.setStyle(Paint.Style.FILL);
      paintFallen.setColor(Color.RED);
   }

   public void setData(List<String> priceBuy, List<String> volumeBuy, List<String> priceSell, List<String> volumeSell){

    float buy = 0, sell = 0;
    // Sums the volumeBuy and volumeSell entries. A non-numeric entry throws a NumberFormatException
    // out of this method.
    for (int i = 0; i < volumeBuy.size(); i++)
      buy = buy + Float.valueOf(volumeBuy.get(i));
    for (int i = 0; i < volumeSell.size(); i++)
      sell = sell + Float.valueOf(volumeSell.get(i));
    float allValume = buy + sell;

    // The int cast truncates, so buy 1 and sell 2 give 33 and 66. If both sums are 0, 0/0 is NaN
    // and the cast yields 0 for both.
    percentBuy = (int) ((buy / allValume) * 100f);
    percentSell = (int) ((sell / allValume) * 100f);
    postInvalidate();
   }

   @Override
   public void updateDate() {

   }

   @Override
   public void trendDraw(Canvas canvas) {
      canvas.drawRect(0  , 0, spaceX*percentBuy, viewY, paintFallen); //買單
      // Runs from where the buy part ends to viewX, so the sell side gets whatever width is left.
      canvas.drawRect(spaceX*percentBuy, 0, viewX, viewY, paintRise); //賣單

   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      // Computed after the base measure so that it follows the viewX of this pass.
      spaceX = (float) viewX / 100f;
   }
}
