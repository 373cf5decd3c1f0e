/*
 * Builds the views of a mission screen in code and sizes most of them by the RateX factor read
 * from the preferences held in the passed ClassVariable. setView fills the root view with a coin
 * strip pinned to the bottom and a vertical item area above it. It stores the count TextView and
 * the item area back into ClassVariable so other code can fill them. setAdapterView builds one
 * list cell from the adapter_mission_item layout and fills the given ViewHolder. Every scaled size
 * reads RateX with a default of 0, so if that key is missing those sizes come out as 0 pixels.
 */
package com.solrator.mazustock.object.mission;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.solrator.mazustock.R;
import com.project.util.Utils;
import com.project.util.resolution.SetResolution;

public class LayoutMissionView {

	void setView(final InitMissionView.ClassVariable variable) {
		variable.mMissionView.setBackgroundResource(R.mipmap.bg2);

		// setCoinView gives the strip the id mission_coin_id, and setItemLayout's ABOVE rule
		// refers to that id, so the item area takes the space above the strip.
		setCoinView(variable);
		setItemLayout(variable);
	}

	private void setItemLayout(final InitMissionView.ClassVariable variable) {
		variable.itemLayout = new LinearLayout(variable.mContext);
		// The MATCH_PARENT height is bounded by the ABOVE rule, so the area stops at the top edge
		// of the coin strip and does not cover it.
		LayoutParams item = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		item.addRule(RelativeLayout.ABOVE, R.id.mission_coin_id);
		variable.mMissionView.addView(variable.itemLayout, item);
		variable.itemLayout.setOrientation(LinearLayout.VERTICAL);
	}

	private void setCoinView(final InitMissionView.ClassVariable variable) {

		RelativeLayout LayoutBase = new RelativeLayout(variable.mContext);
		// The strip height is 354 units scaled by RateX: 0.5 gives 177 px. The int cast truncates,
		// so 0.333 gives 117.882, which becomes 117 px.
		LayoutParams paramsBase = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (354 * variable.mPrefs.getFloat(SetResolution.RateX, 0)));
		paramsBase.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		variable.mMissionView.addView(LayoutBase, paramsBase);
		LayoutBase.setId(R.id.mission_coin_id);
		LayoutBase.setBackgroundResource(R.mipmap.bg_slotentrance);
		
		//set gap
		LayoutBase.setPadding((int) (150 * variable.mPrefs.getFloat(SetResolution.RateX, 0)), (int) (100 * variable.mPrefs.getFloat(SetResolution.RateX, 0)), (int) (150 * variable.mPrefs.getFloat(SetResolution.RateX, 0)), 0);

		//總幣額
		RelativeLayout layoutCoin = new RelativeLayout(variable.mContext);
		// The inner layout fills the strip's padded area and holds, from left to right, the icon,
		// the "X", the count and the unit at the right edge.
		LayoutBase.addView(layoutCoin, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		//Icon
		View coinIcon = new View(variable.mContext);
		// The icon is sized in dp through Utils and not by RateX, so it does not follow the factor
		// used for the strip.
		LayoutParams paramsCoinIcon = new LayoutParams(Utils.convertDpToPixel(50, variable.mContext), Utils.convertDpToPixel(50, variable.mContext));
		paramsCoinIcon.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutCoin.addView(coinIcon, paramsCoinIcon);
		coinIcon.setBackgroundResource(R.mipmap.icon_coin);
		coinIcon.setId(R.id.mission_coin_icon);

		//x
		TextView x = new TextView(variable.mContext);
		LayoutParams paramsX = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		paramsX.setMargins(Utils.convertDpToPixel(20, variable.mContext), 0, 0, 0);
		// RIGHT_OF depends on the id that was set on coinIcon just above.
		paramsX.addRule(RelativeLayout.RIGHT_OF, R.id.mission_coin_icon);
		layoutCoin.addView(x, paramsX);
		x.setId(R.id.mission_coin_x);
		x.setText("X");
		x.setGravity(Gravity.CENTER_VERTICAL);
		x.setTextColor(Color.WHITE);
		x.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);

		//unit
		TextView Unit = new TextView(variable.mContext);
		LayoutParams paramsUnit = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		paramsUnit.addRule(RelativeLayout.CENTER_VERTICAL);
		paramsUnit.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutCoin.addView(Unit, paramsUnit);
		Unit.setId(R.id.mission_coin_unit);
		Unit.setGravity(Gravity.CENTER_VERTICAL);
		Unit.setText("枚");
		Unit.setTextColor(Color.WHITE);
		Unit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);

		//數字
		variable.coin = new TextView(variable.mContext);
		LayoutParams paramsCoin = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		paramsCoin.setMargins(Utils.convertDpToPixel(20, variable.mContext), 0, Utils.convertDpToPixel(20, variable.mContext), 0);
		paramsCoin.addRule(RelativeLayout.CENTER_VERTICAL);
		// RIGHT_OF and LEFT_OF place the count between the "X" and the unit. With MATCH_PARENT
		// width it takes all the space left between them, and the 20 dp margins keep it off both.
		paramsCoin.addRule(RelativeLayout.RIGHT_OF, R.id.mission_coin_x);
		paramsCoin.addRule(RelativeLayout.LEFT_OF, R.id.mission_coin_unit);
		layoutCoin.addView(variable.coin, paramsCoin);
		// Gravity.RIGHT and CENTER_VERTICAL use separate bits, so adding them gives the same value
		// as OR-ing them.
		variable.coin.setGravity(Gravity.RIGHT + Gravity.CENTER_VERTICAL);
		variable.coin.setTextColor(Color.WHITE);
		variable.coin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
	}

	View setAdapterView(final InitMissionView.ClassVariable variable, final InitMissionView.AdapterListView.ViewHolder vh) {
		RelativeLayout listItem = new RelativeLayout(variable.mContext);
		LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Weight 1 on LinearLayout params lets the cells in one horizontal LinearLayout row split
		// its width equally.
		listParams.weight = 1f;
		listItem.setLayoutParams(listParams);
		
		// The layout is inflated with no parent and then wrapped in listItem, so the weighted
		// params belong to the wrapper.
		View item = View.inflate(variable.mContext,R.layout.adapter_mission_item,null);
		listItem.addView(item);
		
		RelativeLayout layout1 = (RelativeLayout) item.findViewById(R.id.adapter_mission_item_layout1);
		RelativeLayout layout2 = (RelativeLayout) item.findViewById(R.id.adapter_mission_item_layout2);
		// Fills the caller's ViewHolder so the adapter can set text and images without calling
		// findViewById again.
		vh.coin = (ImageView) item.findViewById(R.id.adapter_mission_item_coin);
		vh.num = (TextView) item.findViewById(R.id.adapter_mission_item_num);
		vh.day = (TextView) item.findViewById(R.id.adapter_mission_item_day);
		vh.mark = item.findViewById(R.id.adapter_mission_item_mark);

		// The cell box is 180 by 180 scaled units and the day label is 90 by 90, half of it on
		// each side. RateX 0.5 gives 90 px and 45 px.
		layout1.getLayoutParams().width = (int) (180 * variable.mPrefs.getFloat(SetResolution.RateX, 0));
		layout1.getLayoutParams().height = (int) (180 * variable.mPrefs.getFloat(SetResolution.RateX, 0));
		
		layout2.setPadding((int) (10 * variable.mPrefs.getFloat(SetResolution.RateX, 0)), (int) (10 * variable.mPrefs.getFloat(SetResolution.RateX, 0)), (int) (10 * variable.mPrefs.getFloat(SetResolution.RateX, 0)), (int) (10 * variable.mPrefs.getFloat(SetResolution.RateX, 0)));
		
		vh.day.getLayoutParams().width = (int) (90 * variable.mPrefs.getFloat(SetResolution.RateX, 0));
		vh.day.getLayoutParams().height = (int) (90 * variable.mPrefs.getFloat(SetResolution.RateX, 0));

		return listItem;
	}
}
