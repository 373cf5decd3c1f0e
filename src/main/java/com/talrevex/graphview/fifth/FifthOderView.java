/*
 * Draws a five-level order book, with buy levels in the left half and sell levels in the right
 * half, one row per level. Each row has a price coloured against startPrice, a horizontal bar
 * scaled to its amount, and the amount text at the outer edge. setData stores four parallel string
 * lists, finds the largest amount and the longest price string, and initData turns them into
 * pixels-per-unit scales. onMeasure and a global layout listener rerun initData once selectLength
 * exists. trendDraw paints rows only after setPriceStock has set a nonzero startPrice.
 */
package com.talrevex.graphview.fifth;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.talrevex.graphview.R;
import com.talrevex.graphview.utils.DrawUtil;
import com.project.object.tag.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 5档委托 title处理
 */
public class FifthOderView extends BgHandler {
	/**
	 * paintRise is used for prices above startPrice and for buy bars, paintFallen for prices below
	 * it and for sell bars, paintOther for equal prices and the "--" placeholder, and paintText
	 * for amounts.
	 */
	Paint paintRise, paintFallen, paintOther,paintText;
	int textSize = 12;
	 //买一
	List<String> pricesBuy = new ArrayList<>();
	/**
	 * Lists are parallel: trendDraw reads amountsBuy at each index of pricesBuy, so each amount
	 * list must be at least as long as its price list.
	 */
	List<String> amountsBuy = new ArrayList<>();
	// 卖一
	List<String> pricesSell = new ArrayList<>();
	List<String> amountsSell = new ArrayList<>();
	/**
	 * One maximum covers both sides, so buy and sell bars share a scale and the largest amount on
	 * either side fills its whole available width.
	 */
	float floatMax;
	float rectSpaceBuy,rectSpaceSell;
	float fifthoderH;//每一档的高度
    float fifthH;//每一档柱状条的高度
    /**
     * Holds the longest price string, measured to give every row the same price column width; it
     * stays null until setData finds a price, and initData is skipped while it is null.
     */
    String selectLength;
	public FifthOderView(Context context) {
		super(context);
		init();
	}
    public FifthOderView(Context context, @Nullable AttributeSet attrs) {
        super(context,attrs);
		init();
    }
	private void init() {
		paintRise = new Paint();
		paintRise.setAntiAlias(true);
		paintRise.setDither(true);
        paintRise.setStyle(Paint.Style.FILL);
		paintRise.setColor(0xFFFF0000);
		paintRise.setStrokeWidth(DrawUtil.dp2px(mContext, 1));
		paintRise.setTextSize(DrawUtil.dp2px(mContext, textSize));
		
		paintFallen = new Paint();
		paintFallen.setAntiAlias(true);
		paintFallen.setDither(true);
        paintFallen.setStyle(Paint.Style.FILL);
		paintFallen.setColor(ContextCompat.getColor(mContext, R.color.price_fallen2));
		paintFallen.setStrokeWidth(DrawUtil.dp2px(mContext, 1));
		paintFallen.setTextSize(DrawUtil.dp2px(mContext, textSize));
		
		paintOther = new Paint();
		paintOther.setAntiAlias(true);
		paintOther.setDither(true);
        paintOther.setStyle(Paint.Style.FILL);
		paintOther.setColor(0xFFFFFFFF);
		paintOther.setStrokeWidth(DrawUtil.dp2px(mContext, 1));
		paintOther.setTextSize(DrawUtil.dp2px(mContext, textSize));

        paintText = new Paint();
        paintText.setAntiAlias(true);
        paintText.setDither(true);
        paintText.setColor(0xFFFFFFFF);
        paintText.setStrokeWidth(DrawUtil.dp2px(mContext, 1));
        paintText.setTextSize(DrawUtil.dp2px(mContext, textSize));


        ViewTreeObserver vto = this.getViewTreeObserver();
		// Layout passes can change viewX after setData, so the bar scales are recomputed and the
		// view redrawn, but only once there is data to measure.
		globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				if(selectLength!= null) {
					initData();
					postInvalidate();
				}
			}
		};
		vto.addOnGlobalLayoutListener(globalLayoutListener);
	}
	/**
	 * The stored size is also what DrawUtil.getWH measures in trendDraw and initData, so the price
	 * column width follows it.
	 */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
		paintText.setTextSize(DrawUtil.dp2px(mContext, this.textSize));
		paintFallen.setTextSize(DrawUtil.dp2px(mContext, this.textSize));
		paintRise.setTextSize(DrawUtil.dp2px(mContext, this.textSize));
		paintOther.setTextSize(DrawUtil.dp2px(mContext, this.textSize));
	}

	@Override
	public void trendDraw(Canvas canvas) {
    	super.trendDraw(canvas);
		// With no reference price, the rise or fall colours cannot be chosen, so only the
		// background is drawn.
		if (startPrice == 0){
			return;
		}
		for (int i = 0; i < pricesBuy.size(); i++) {
			// Every buy price starts at the same x, left of centre by the width of the longest
			// price plus half a margin and 2dp, which lines the column up however long each price
			// is.
			float priceBuyX = viewX/2 - DrawUtil.getWH(mContext, selectLength, textSize)[0]-(leftRightMarge/2)- Utils.dp2px(mContext,2);
			// Baseline is the row centre plus half the text height; both branches give the same
			// value. Example: row height 50, text height 12, row 2 gives 100 + 25 + 6 = 131.
			float priceBuyY = i == 0 ? fifthoderH / 2 + DrawUtil.getWH(mContext, selectLength, textSize)[1] / 2 :  + i * fifthoderH + fifthoderH / 2 + DrawUtil.getWH(mContext, selectLength, textSize)[1] / 2;
			float floatPriceBuy = Float.valueOf(pricesBuy.get(i));
			String priceBuy = pricesBuy.get(i);
			if (floatPriceBuy == 0) {
				canvas.drawText("--", priceBuyX, priceBuyY, paintOther);
			} else if (floatPriceBuy > startPrice) {
				canvas.drawText(priceBuy, priceBuyX, priceBuyY, paintRise);
			} else if (floatPriceBuy < startPrice) {
				canvas.drawText(priceBuy, priceBuyX, priceBuyY, paintFallen);
			} else {
				canvas.drawText(priceBuy, priceBuyX, priceBuyY, paintOther);
			}

			float amountBuyRight = priceBuyX - Utils.dp2px(mContext, 5);
			// The bar grows leftwards from 5dp left of the price. Example: rectSpaceBuy 0.5 and
			// amount 300 give a 150px bar.
			float amountBuyLeft = amountBuyRight - Float.valueOf(amountsBuy.get(i)) * rectSpaceBuy ;
			// The bar is fifthH tall and centred vertically in its row.
			float amountBuyTop = i * fifthoderH + fifthoderH / 2 - fifthH / 2;
			float amountBuyBottom = i * fifthoderH + fifthoderH / 2 + fifthH / 2;
			canvas.drawRect(amountBuyLeft, amountBuyTop, amountBuyRight, amountBuyBottom, paintRise);

			// The amount is drawn from the inner edge of the left margin, over the bar, on the
			// price baseline.
			float amountBuyX = leftRightMarge+DrawUtil.dp2px(mContext,3);
			canvas.drawText(amountsBuy.get(i), amountBuyX, priceBuyY, paintText);
		}

		for (int i = 0; i < pricesSell.size(); i++) {
			// Mirrors the buy side: the price starts right of centre by half a margin plus 2dp.
			float priceSellX = viewX/2+leftRightMarge/2+Utils.dp2px(mContext,2);
			float priceSellY = i == 0 ? fifthoderH / 2 + DrawUtil.getWH(mContext, selectLength, textSize)[1] / 2 :  + i * fifthoderH + fifthoderH / 2 + DrawUtil.getWH(mContext, selectLength, textSize)[1] / 2;
			float floatPriceSell = Float.valueOf(pricesSell.get(i));
			String priceSell = pricesSell.get(i);
			if (floatPriceSell == 0) {
				canvas.drawText("--", priceSellX, priceSellY, paintOther);
			} else if (floatPriceSell > startPrice) {
				canvas.drawText(priceSell, priceSellX, priceSellY, paintRise);
			} else if (floatPriceSell < startPrice) {
				canvas.drawText(priceSell, priceSellX, priceSellY, paintFallen);
			} else {
				canvas.drawText(priceSell, priceSellX, priceSellY, paintOther);
			}

            // The sell bar starts past the widest price plus 5dp and grows rightwards.
            float amountSellLeft = priceSellX + Utils.dp2px(mContext, 5) + DrawUtil.getWH(mContext, selectLength, textSize)[0];
            float amountSellRight = amountSellLeft + Float.valueOf(amountsSell.get(i)) * rectSpaceSell ;
            float amountSellTop = i * fifthoderH + fifthoderH / 2 - fifthH / 2;
            float amountSellBottom = i * fifthoderH + fifthoderH / 2 + fifthH / 2;
			// 每一档的宽度
			canvas.drawRect(amountSellLeft, amountSellTop, amountSellRight, amountSellBottom, paintFallen);

			// The amount is right-aligned by subtracting its own measured width from the right
			// edge, the margin and 3dp.
			float amountSellX = (float) (viewX - leftRightMarge - DrawUtil.getWH(mContext, amountsSell.get(i), textSize)[0] - DrawUtil.dp2px(mContext,3));
			canvas.drawText(amountsSell.get(i), amountSellX, priceSellY, paintText);
		}

	}
	//设置数据
	public void setPriceStock(float mClose) {
		// 昨收
		this.startPrice = mClose;
		if (pricesBuy == null || amountsBuy == null || pricesSell == null || amountsSell == null) {
			return;
		}
		postInvalidate();
	}
	//数据处理，计算比例尺
	public void setData(List<String> pricesBuy, List<String> amountsBuy, List<String> pricesSell, List<String> amountsSell) {
		// The caller's lists are kept, not copied. Every entry must parse with Float.valueOf, or a
		// NumberFormatException is thrown here or in trendDraw.
		this.pricesBuy = pricesBuy;
		this.amountsBuy = amountsBuy;
		this.pricesSell = pricesSell;
		this.amountsSell = amountsSell;
		floatMax = 0;
		// The floatMax == 0 branch takes the first value, so after both loops floatMax is the
		// largest amount. Example: buy 100 and 300, sell 250 gives 300.
		for (int i = 0; i < amountsBuy.size(); i++) {
			float amountfloat = Float.valueOf(amountsBuy.get(i));
			if (floatMax == 0) {
				floatMax = amountfloat;
			} else if (floatMax < amountfloat) {
				floatMax = amountfloat;
			}
		}
		for (int i = 0; i < amountsSell.size(); i++) {
			float amountfloat = Float.valueOf(amountsSell.get(i));
			if (floatMax == 0) {
				floatMax = amountfloat;
			} else if (floatMax < amountfloat) {
				floatMax = amountfloat;
			}
		}
		// Picks the longest price by character count across both sides, keeping the first one on
		// ties. Example: "10.5" and "10.55" pick "10.55".
		int len = 0;
		for (int i = 0; i < pricesBuy.size(); i++) {
			if(len == 0){
				len = pricesBuy.get(i).length();
				selectLength = pricesBuy.get(i);
			}else if(len < pricesBuy.get(i).length()){
				len = pricesBuy.get(i).length();
				selectLength = pricesBuy.get(i);
			}
		}
		for (int i = 0; i < pricesSell.size(); i++) {
			if(len == 0){
				len = pricesSell.get(i).length();
				selectLength = pricesSell.get(i);
			}else if(len < pricesSell.get(i).length()){
				len = pricesSell.get(i).length();
				selectLength = pricesSell.get(i);
			}
		}
		initData();
	}
    private void initData() {
	    float rectBuyStartX = viewX/2-DrawUtil.getWH(mContext, selectLength, textSize)[0]-(leftRightMarge/2)-leftRightMarge;
	    // Bars may span from leftRightMarge to rectBuyStartX, and dividing by floatMax gives
	    // pixels per unit. Example: viewX 400, price width 40, margin 10 gives 145; (145 - 10) /
	    // 300 = 0.45.
	    rectSpaceBuy = (rectBuyStartX-leftRightMarge)/floatMax;
	    float rectSellStartX = viewX/2+(leftRightMarge/2)+leftRightMarge+DrawUtil.getWH(mContext, selectLength, textSize)[0];
	    rectSpaceSell = (viewX-leftRightMarge-rectSellStartX)/floatMax;
        // Redrawing without startPrice would only paint the background, since trendDraw returns
        // early.
        if(startPrice != 0) {
            postInvalidate();
        }
    }
    @Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// viewY is split into five equal rows, and bars take half a row. Example: viewY 250 gives
		// rows of 50 and bars of 25.
		fifthoderH = (float) viewY / 5;
        fifthH = (float) (fifthoderH - fifthoderH / 2);
        if(selectLength != null) {
            initData();
        }
	}
}
