/*
 * Fills the LayoutHolder widgets with a quote from either an ItemStockData or an ItemPriceContent.
 * Each overload first shows placeholders when the item is null or its symbol is absent from
 * AppApplication.mapStock. Otherwise it sets the price, then picks colours, arrow and background
 * from the sign of the spread and from how the price compares with bullBearSell or bullBearBuy,
 * and formats the change and rate texts. isClear makes the rate layout add its mark view.
 */
package com.solrator.mazustock.object.price;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.solrator.mazustock.AppApplication;
import com.solrator.mazustock.R;
import com.solrator.mazustock.domain.ItemPriceContent;
import com.solrator.mazustock.domain.ItemStockData;

public class PriceView extends LayoutHolder{

	public PriceView(Context context) {
		super(context);
	}

	public PriceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * 清空資料，顯示「--」
	 */
	public void clearItemData(){
		point.setText(" -- ");
		spreads.setText(" -- ");
		rate.setText("( -- %)");
		arrow.setVisibility(View.INVISIBLE);
		rateLayout.setBackgroundResource(R.drawable.bg_gradient3);
	}
	
	/**
	 * 設定即時報價資料
	 * @param itemStockData 即時資料內容
	 */
	public void setItemData(ItemStockData itemStockData,boolean isClear){
		
		// A stock not listed in AppApplication.mapStock is shown like missing data, with neutral
		// colours on every text.
		if(itemStockData == null || !AppApplication.mapStock.containsKey(itemStockData.stockNo)){
			point.setText(" -- ");
			spreads.setText(" -- ");
			rate.setText("( -- %)");
			arrow.setVisibility(View.INVISIBLE);
			rateLayout.setBackgroundResource(R.drawable.bg_gradient3);
			point.setTextColor(ContextCompat.getColor(mContext,R.color.price_unchanged));
			spreads.setTextColor(ContextCompat.getColor(mContext,R.color.price_unchanged));
			rate.setTextColor(ContextCompat.getColor(mContext,R.color.price_unchanged));
			
			return;
		}
		
		// point
		if("0".equals(itemStockData.price)
				|| "-".equals(itemStockData.price)
				|| " -- ".equals(itemStockData.price))
		{
			point.setText(" -- ");
			point.setTextColor(ContextCompat.getColor(mContext,R.color.price_unchanged));
		}
		else
		{
			point.setText(itemStockData.price);
		}
		
		// spreads rate
		if(itemStockData.pxSpread == null
				|| "-".equals(itemStockData.pxSpread)
				|| " -- ".equals(itemStockData.pxSpread))
		{
			spreads.setText(" -- ");
			spreads.setTextColor(ContextCompat.getColor(mContext,R.color.price_unchanged));
		}
		else
		{
			// Rising case: a price at or above bullBearSell switches to white text, the up icon
			// and gradient4, otherwise the red colours and red arrow are used; for example, price
			// 52 with bullBearSell 50 takes the white style.
			if(Float.valueOf(itemStockData.pxSpread) > 0) // 漲
			{
				arrow.setVisibility(View.VISIBLE);
				
				if(Float.valueOf(itemStockData.price) >= itemStockData.bullBearSell) // 牛熊價
				{
					arrow.setBackgroundResource(R.mipmap.ico_stockup);
					point.setTextColor(android.graphics.Color.WHITE);
					spreads.setTextColor(android.graphics.Color.WHITE);
					rate.setTextColor(android.graphics.Color.WHITE);
					rateLayout.setBackgroundResource(R.drawable.bg_gradient4);
				}
				else
				{
					arrow.setBackgroundResource(R.mipmap.ico_stock_up_r); // 紅色箭頭
					point.setTextColor(ContextCompat.getColor(mContext,R.color.price_sell));
					spreads.setTextColor(ContextCompat.getColor(mContext,R.color.price_sell));
					rate.setTextColor(ContextCompat.getColor(mContext,R.color.price_sell));
					rateLayout.setBackgroundResource(R.drawable.bg_gradient1); // 紅色格局
				}
			}
			else if(Float.valueOf(itemStockData.pxSpread) < 0) // 跌
			{
				arrow.setVisibility(View.VISIBLE);
				
				if(Float.valueOf(itemStockData.price) <= itemStockData.bullBearBuy) // 牛熊價
				{
					arrow.setBackgroundResource(R.mipmap.ico_stockdown);
					point.setTextColor(android.graphics.Color.WHITE);
					spreads.setTextColor(android.graphics.Color.WHITE);
					rate.setTextColor(android.graphics.Color.WHITE);
					rateLayout.setBackgroundResource(R.drawable.bg_gradient5);
				}
				else
				{
					arrow.setBackgroundResource(R.mipmap.ico_stock_down_g); // 綠色箭頭
					point.setTextColor(ContextCompat.getColor(mContext,R.color.price_buy));
					spreads.setTextColor(ContextCompat.getColor(mContext,R.color.price_buy));
					rate.setTextColor(ContextCompat.getColor(mContext,R.color.price_buy));
					rateLayout.setBackgroundResource(R.drawable.bg_gradient2);
				}
			}
			else // 等平
			{
				arrow.setVisibility(View.INVISIBLE);
				point.setTextColor(ContextCompat.getColor(mContext,R.color.price_unchanged));
				spreads.setTextColor(ContextCompat.getColor(mContext,R.color.price_unchanged));
				rate.setTextColor(ContextCompat.getColor(mContext,R.color.price_unchanged));
				rateLayout.setBackgroundResource(R.drawable.bg_gradient3);
			}
			// Only positive changes get an explicit plus sign, so "1.5" shows as "+1.5" while
			// "-1.5" and "0" are shown as given.
			if(Float.valueOf(itemStockData.pxSpread) > 0)
				spreads.setText("+" + itemStockData.pxSpread);
			else
				spreads.setText(itemStockData.pxSpread);
			
			// rate
			if(itemStockData.pxSpreadRate == null
					|| "-".equals(itemStockData.pxSpreadRate)
					|| " -- ".equals(itemStockData.pxSpreadRate))
			{
				// This placeholder has no parentheses, " -- %", the same as the zero-volume branch
				// below.
				rate.setText(" -- %");
				rate.setTextColor(ContextCompat.getColor(mContext,R.color.price_unchanged));
			}
			else
			{
				// The rate may arrive with or without its percent sign; "2.3" and "2.3%" both
				// display as "(2.3%) ".
				if(itemStockData.pxSpreadRate.contains("%"))
					rate.setText("(" + itemStockData.pxSpreadRate + ") ");
				else
					rate.setText("(" + itemStockData.pxSpreadRate + "%) ");
			}
			
			// This check sits inside the spread branch, so the mark is added only when the spread
			// is valid.
			if(isClear)
			{
				rateLayout.addMarkView();
			}
		}
		
		// 沒成交量就變成平
		if(itemStockData.totalAmount ==0){
			arrow.setVisibility(View.INVISIBLE);
			rateLayout.setBackgroundResource(R.drawable.bg_gradient3);
			point.setText(" -- ");
			point.setTextColor(ContextCompat.getColor(mContext,R.color.price_unchanged));
			
			spreads.setText(" -- ");
			spreads.setTextColor(ContextCompat.getColor(mContext,R.color.price_unchanged));
			
			rate.setText(" -- %");
			rate.setTextColor(ContextCompat.getColor(mContext,R.color.price_unchanged));
		}
			
	}
	
	
	/**
	 * Same flow for ItemPriceContent, keyed by symbol, with these differences: a missing price
	 * shows in white, the rate is handled outside the spread branch and always gets a percent sign
	 * appended, isClear adds the mark whatever the spread, and there is no trade-amount check.
	 */
	public void setItemData(ItemPriceContent itemData,boolean isClear){
		if(itemData == null || !AppApplication.mapStock.containsKey(itemData.symbol)){
			point.setText(" -- ");
			spreads.setText(" -- ");
			rate.setText("( -- %)");
			arrow.setVisibility(View.INVISIBLE);
			rateLayout.setBackgroundResource(R.drawable.bg_gradient3);
			point.setTextColor(ContextCompat.getColor(mContext,R.color.price_unchanged));
			spreads.setTextColor(ContextCompat.getColor(mContext,R.color.price_unchanged));
			rate.setTextColor(ContextCompat.getColor(mContext,R.color.price_unchanged));
			
			return;
		}
		
		// point
		if("0".equals(itemData.price)
				|| "-".equals(itemData.price)
				|| " -- ".equals(itemData.price))
		{
			point.setText(" -- ");
			point.setTextColor(ContextCompat.getColor(mContext,R.color.white));
		}
		else
		{
			point.setText(itemData.price);
		}
		
		// spreads
		if("-".equals(itemData.spread)
				|| " -- ".equals(itemData.spread))
		{
			spreads.setText(" -- ");
			spreads.setTextColor(ContextCompat.getColor(mContext,R.color.price_unchanged));
		}
		else
		{
			if(Float.valueOf(itemData.spread) > 0) // 漲
			{
				arrow.setVisibility(View.VISIBLE);
				
				if(Float.valueOf(itemData.price) >= itemData.bullBearSell) // 牛熊價
				{
					arrow.setBackgroundResource(R.mipmap.ico_stockup);
					point.setTextColor(android.graphics.Color.WHITE);
					spreads.setTextColor(android.graphics.Color.WHITE);
					rate.setTextColor(android.graphics.Color.WHITE);
					rateLayout.setBackgroundResource(R.drawable.bg_gradient4);
				}
				else
				{
					arrow.setBackgroundResource(R.mipmap.ico_stock_up_r); // 紅色箭頭
					point.setTextColor(ContextCompat.getColor(mContext,R.color.price_sell));
					spreads.setTextColor(ContextCompat.getColor(mContext,R.color.price_sell));
					rate.setTextColor(ContextCompat.getColor(mContext,R.color.price_sell));
					rateLayout.setBackgroundResource(R.drawable.bg_gradient1); // 紅色格局
				}
			}
			else if(Float.valueOf(itemData.spread) < 0) // 跌
			{
				arrow.setVisibility(View.VISIBLE);
				
				if(Float.valueOf(itemData.price) <= itemData.bullBearBuy) // 牛熊價
				{
					arrow.setBackgroundResource(R.mipmap.ico_stockdown);
					point.setTextColor(android.graphics.Color.WHITE);
					spreads.setTextColor(android.graphics.Color.WHITE);
					rate.setTextColor(android.graphics.Color.WHITE);
					rateLayout.setBackgroundResource(R.drawable.bg_gradient5);
				}
				else
				{
					arrow.setBackgroundResource(R.mipmap.ico_stock_down_g); // 綠色箭頭
					point.setTextColor(ContextCompat.getColor(mContext,R.color.price_buy));
					spreads.setTextColor(ContextCompat.getColor(mContext,R.color.price_buy));
					rate.setTextColor(ContextCompat.getColor(mContext,R.color.price_buy));
					rateLayout.setBackgroundResource(R.drawable.bg_gradient2); // 綠色格局
				}
			}
			else // 等平
			{
				arrow.setVisibility(View.INVISIBLE);
				point.setTextColor(ContextCompat.getColor(mContext,R.color.price_unchanged));
				spreads.setTextColor(ContextCompat.getColor(mContext,R.color.price_unchanged));
				rate.setTextColor(ContextCompat.getColor(mContext,R.color.price_unchanged));
				rateLayout.setBackgroundResource(R.drawable.bg_gradient3);
			}
			// The sign prefix follows the same rule as the ItemStockData overload.
			if(Float.valueOf(itemData.spread) > 0)
				spreads.setText("+" + itemData.spread);
			else
				spreads.setText(itemData.spread);
		}
		
		// rate
		if("-".equals(itemData.rate)
				|| " -- ".equals(itemData.rate))
		{
			// A missing rate keeps the parenthesised placeholder; "1.2" otherwise becomes "(1.2%)
			// ".
			rate.setText("( -- %)");
			rate.setTextColor(ContextCompat.getColor(mContext,R.color.price_unchanged));
		}
		else
		{
			rate.setText("(" + itemData.rate + "%) ");
		}
		
		if(isClear)
		{
			rateLayout.addMarkView();
		}
		
	}
}
