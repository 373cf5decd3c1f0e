/*
 * Builds and drives the outpatient stock screen from one shared ClassVariable that holds the
 * context, the preferences and every child view. init fills that holder, has LayoutOutpatientView
 * build the view tree into it, wires the share button and sets the title, so init must run before
 * any other method. showData pushes one ItemStockData to the title, info and text views, puts a
 * FragmentStockTag into the fragment container, and posts a runnable that moves the white backdrop
 * below the info view. showStockTag switches between tag mode and text mode.
 */
package com.solrator.mazustock.object.outpatient;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.solrator.mazustock.R;
import com.solrator.mazustock.domain.ItemStockData;
import com.solrator.mazustock.fragment.FragmentStockTag;
import com.solrator.mazustock.object.stock.info.StockInfoView;
import com.solrator.mazustock.object.stock.text.StockTextView;
import com.solrator.mazustock.object.title.TitleView;
import com.solrator.mazustock.utils.FridgeUtil;
import com.project.util.resolution.SetResolution;

public class InitOutpatientView {

	private LayoutOutpatientView layout;
	private ClassVariable variable;

	/**
	 * The preferences are read before the layout is built because LayoutOutpatientView sizes its
	 * views from the SetResolution.RateX float stored there.
	 */
	void init(Context mContext, OutpatientView mOutpatientView) {
		this.variable = new ClassVariable();
		this.variable.mContext = mContext;
		this.variable.mOutpatientView = mOutpatientView;

		this.variable.mPrefs = this.variable.mContext.getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE);

		this.layout = new LayoutOutpatientView();
		// setView assigns the view fields of the holder (mTitleView, share, mStockTextView and
		// others), so the listener and the title can only be set after this call.
		this.layout.setView(this.variable);

		this.initListener();
		this.variable.mTitleView.setTitle(this.variable.mContext.getString(R.string.outpatient_title));
	}

	private void initListener() {
		this.variable.share.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				saveImage();
			}
		});
	}

	public void saveImage() {
		this.variable.mStockTextView.saveImage();
	}

	/**
	 * Shared state holder whose view fields are written by LayoutOutpatientView.setView and then
	 * read by every method here; it is package-private so the layout class can reach it.
	 */
	class ClassVariable {
		OutpatientView mOutpatientView;
		StockInfoView mStockInfoView;
		StockTextView mStockTextView;
		Context mContext;
		RelativeLayout bgLayout;
		TitleView mTitleView;
		RelativeLayout fragmentLayout;
		LinearLayout textLayout;
		ItemStockData itemSD;
		Button share;
		SharedPreferences mPrefs;
		RelativeLayout topLayout;
	}

	/**
	 * The context is cast to FragmentActivity, so a context of any other kind fails here with a
	 * ClassCastException.
	 */
	void showData(ItemStockData itemSD) {
		this.variable.itemSD = itemSD;
		this.variable.mTitleView.setDataItem(this.variable.itemSD);
		this.variable.mStockInfoView.setDataItem(this.variable.itemSD);

		// The backdrop stays hidden until showStockTag(true) shows it again.
		this.variable.bgLayout.setVisibility(View.GONE);

		//fragment
		FragmentTransaction fm = ((FragmentActivity) this.variable.mContext).getSupportFragmentManager().beginTransaction();
		fm.replace(R.id.fragment_outpatient_layout, FragmentStockTag.newInstance(this.variable.itemSD));
		// commitAllowingStateLoss lets the replace run even after the activity has saved its
		// state, at the cost that this transaction is lost if that state is later restored.
		fm.commitAllowingStateLoss();

		this.variable.mStockTextView.setDataItem(this.variable.itemSD);

		//fridge data
		new FridgeUtil(this.variable.mContext).sandFridgeData("page", "fortuneSingle", "財神診股單則", this.variable.itemSD.stockName + this.variable.itemSD.stockNo);

		// Posting defers the margin update to a later pass of the message queue, by which time the
		// info view has normally been measured; read directly here, its measured height could
		// still be 0.
		this.variable.mStockInfoView.post(runnable);
	}

	/**
	 * true shows the backdrop, the fragment container and the share button and hides the text
	 * layout; false does the reverse.
	 */
	void showStockTag(boolean flag) {
		this.variable.bgLayout.setVisibility(View.GONE);
		if (flag) {
			this.variable.bgLayout.setVisibility(View.VISIBLE);
			this.variable.fragmentLayout.setVisibility(View.VISIBLE);
			this.variable.textLayout.setVisibility(View.GONE);
			this.variable.share.setVisibility(View.VISIBLE);
		} else {
			this.variable.bgLayout.setVisibility(View.GONE);
			this.variable.fragmentLayout.setVisibility(View.GONE);
			this.variable.textLayout.setVisibility(View.VISIBLE);
			this.variable.share.setVisibility(View.GONE);
		}

		// The cast holds because bgLayout is added to a RelativeLayout in LayoutOutpatientView;
		// the top margin equal to the info view height makes the white backdrop start just below
		// that block.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.variable.bgLayout.getLayoutParams();
		lp.setMargins(0, this.variable.mStockInfoView.getMeasuredHeight(), 0, 0);
		this.variable.bgLayout.setLayoutParams(lp);
		this.variable.mOutpatientView.requestLayout();
	}

	/**
	 * Does the same margin update as the end of showStockTag, and is run through post from
	 * showData.
	 */
	private Runnable runnable = new Runnable() {
		public void run() {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) variable.bgLayout.getLayoutParams();
			lp.setMargins(0, variable.mStockInfoView.getMeasuredHeight(), 0, 0);
			variable.bgLayout.setLayoutParams(lp);
			variable.mOutpatientView.requestLayout();

		}
	};

	void onResume() {
		this.variable.mTitleView.onResume();
		this.variable.mStockInfoView.onResume();
	}

	/**
	 * Only the info view is paused; the title view gets onResume but no matching onPause call.
	 */
	void onPause() {
		this.variable.mStockInfoView.onPause();
	}

}
