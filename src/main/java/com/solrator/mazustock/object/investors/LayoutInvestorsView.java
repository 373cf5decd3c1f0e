/*
 * Builds the investors panel views into the shared ClassVariable: an empty-data view, then a
 * vertical content container holding a column header and a divider, with both hidden at first.
 * setListView later appends the data list below them, and setAdapterView inflates one row and
 * binds its text views to a holder. Header and row heights both use 120 times the stored RateX,
 * the same unit InitInvestorsView multiplies to size the list.
 */
package com.solrator.mazustock.object.investors;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.solrator.mazustock.R;
import com.solrator.mazustock.object.empty.EmptyView;
import com.solrator.mazustock.utils.NegativeTextView;
import com.project.object.listview.ScrollListView;
import com.project.object.textview.AutoResizeTextView;
import com.project.util.resolution.SetResolution;

public class LayoutInvestorsView
{
	/**
	 * Set this view
	 *
	 * @param variable
	 */
	void setView(final InitInvestorsView.ClassVariable variable)
	{
		// Added first, so the content container added next lies over it in the RelativeLayout;
		// InitInvestorsView shows one or the other.
		setEmptyView(variable);

		variable.contentL = new LinearLayout(variable.mContext);
		variable.mInvestorsView.addView(variable.contentL);
		variable.contentL.setOrientation(LinearLayout.VERTICAL);
		variable.contentL.setVisibility(View.GONE);

		// The header is added before the divider so that it appears above it.
		setTagView(variable);
		setLineView(variable);
	}


	/**
	 * Set the list view
	 */
	public void setListView(final InitInvestorsView.ClassVariable variable, int listHeight)
	{
		// The earlier list, if any, is removed so that repeated loads do not stack lists.
		if (variable.mListView != null)
		{
			variable.contentL.removeView(variable.mListView);
		}
		variable.mListView = new ScrollListView(variable.mContext);
		// The height is fixed from the caller's value, e.g. 1080 px for five rows at RateX 1.5.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, listHeight);
		variable.mListView.setAutoHeight(false);
		// Each call replaces any earlier list, placing the new one below the header and divider in contentL.
		variable.contentL.addView(variable.mListView, lp);
	}

	/**
	 * Set empty view
	 *
	 * @param variable
	 */
	private void setEmptyView(final InitInvestorsView.ClassVariable variable)
	{
		variable.mEmptyView = new EmptyView(variable.mContext);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		variable.mInvestorsView.addView(variable.mEmptyView, lp);
		variable.mEmptyView.setText(variable.mContext.getString(R.string.page_no_data));
		variable.mEmptyView.setVisibility(View.GONE);
	}

	/**
	 * Set line view
	 *
	 * @param variable
	 */
	private void setLineView(final InitInvestorsView.ClassVariable variable)
	{
		View mView = new View(variable.mContext);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		mView.setBackgroundColor(ContextCompat.getColor(variable.mContext, R.color.gray));
		variable.contentL.addView(mView, lp);
	}

	/**
	 * Set tag view
	 *
	 * @param variable
	 */
	private void setTagView(final InitInvestorsView.ClassVariable variable)
	{
		LinearLayout mL = new LinearLayout(variable.mContext);
		// Header height is 120*RateX with 10*RateX padding top and bottom; at RateX 1.5 that is
		// 180 px with 15 px padding, and a missing RateX gives 0.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (120 * variable.mPrefs.getFloat(
				SetResolution.RateX, 0)));
		variable.contentL.addView(mL, lp);
		mL.setOrientation(LinearLayout.HORIZONTAL);
		mL.setGravity(Gravity.CENTER_VERTICAL);
		mL.setPadding(0, (int) (10 * variable.mPrefs.getFloat(SetResolution.RateX, 0)), 0, (int) (10 * variable.mPrefs.getFloat(SetResolution.RateX, 0)));

		for (int i = 0; i < variable.stringTag.length; i++)
		{
			AutoResizeTextView mTextView = new AutoResizeTextView(variable.mContext);
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			// Equal weights with MATCH_PARENT widths split the row evenly, one column per tag
			// string.
			lp1.weight = 1;
			mL.addView(mTextView, lp1);
			mTextView.setText(variable.stringTag[i]);
			mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			mTextView.setTextColor(Color.BLACK);
			mTextView.setGravity(Gravity.CENTER);

		}
	}

	View setAdapterView(final InitInvestorsView.ClassVariable variable, InitInvestorsView.AdapterListView.ViewHolder mHolder)
	{
		View mView = View.inflate(variable.mContext, R.layout.adapter_investors_view, null);
		mHolder.date = (NegativeTextView) mView.findViewById(R.id.adapter_investor_text_date);
		mHolder.foreign = (NegativeTextView) mView.findViewById(R.id.adapter_investor_text_foreign);
		mHolder.domestic = (NegativeTextView) mView.findViewById(R.id.adapter_investor_text_domestic);
		mHolder.dealer = (NegativeTextView) mView.findViewById(R.id.adapter_investor_text_dealer);
		mHolder.investors = (NegativeTextView) mView.findViewById(R.id.adapter_investor_text_investors);
		LinearLayout layout = (LinearLayout) mView.findViewById(R.id.adapter_investor_layout);
		// The row root height is forced to 120*RateX so that each row matches the per-row unit
		// used for the list height.
		layout.getLayoutParams().height = (int) (120 * variable.mPrefs.getFloat(SetResolution.RateX, 0));

		return mView;
	}
	
}
