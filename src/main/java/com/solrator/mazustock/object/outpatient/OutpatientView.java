/*
 * Custom RelativeLayout for the outpatient screen: both constructors create an InitOutpatientView
 * that builds every child into this view, and each public method forwards to that handler. The
 * forwarding methods can be called only after construction has finished.
 */
package com.solrator.mazustock.object.outpatient;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.solrator.mazustock.domain.ItemStockData;

/*外診
 * */

public class OutpatientView extends RelativeLayout {

	/**
	 * Created in init and kept for the life of the view; every public method relies on it.
	 */
	private InitOutpatientView handler;

	public OutpatientView(Context context) {
		super(context);
		this.init(context);
	}

	public OutpatientView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context);
	}

	private void init(Context context) {
		this.handler = new InitOutpatientView();
		this.handler.init(context, this);
	}

	public void showData(ItemStockData itemSD) {
		this.handler.showData(itemSD);
	}

	public void showStockTag(boolean flag) {
		this.handler.showStockTag(flag);
	}

	public void onResume() {
		this.handler.onResume();
	}

	public void onPause() {
		this.handler.onPause();
	}

    public void saveImage() {
		this.handler.saveImage();
    }

}
