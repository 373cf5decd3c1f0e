/*
 * Drives a drop-down of stock matches for a typed keyword. init fills a shared ClassVariable
 * holder, has LayoutStockList size the popup and find its ListView, and registers the row-click
 * listener. Each show call stores the keyword and filters the global AppApplication.listStock into
 * "number name" strings. A single match is reported to the OnSelectStockListener at once and the
 * popup closes; no match closes it. Several matches are listed for the user to pick, and picking a
 * row reports its number and name, then closes.
 */
package com.solrator.mazustock.object.pop.stock;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solrator.mazustock.AppApplication;
import com.solrator.mazustock.utils.AppUtil;
import com.solrator.mazustock.utils.http.HttpApiUtil;
import com.project.util.Utils;
import com.project.util.resolution.SetResolution;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@SuppressWarnings({"Convert2Lambda"})
public class InitStockList
{

	private ClassVariable variable;
	private LayoutStockList layout;
	private OnSelectStockListener stockListener;
	private HttpApiUtil httpUtil;

	public void init(Context mContext, View contentView, PopStockList mPopStockList, int intWidth)
	{

		variable = new ClassVariable();
		variable.mContext = mContext;
		variable.contentView = contentView;
		variable.mPopStockList = mPopStockList;
		variable.intWidth = intWidth;
		// mPrefs holds the resolution rate that LayoutStockList reads when sizing the popup, so it
		// must be set before setView.
		variable.mPrefs = variable.mContext.getSharedPreferences(SetResolution.UserData , Context.MODE_PRIVATE);
		httpUtil = new HttpApiUtil(variable.mContext);

		// *** layout
		layout = new LayoutStockList();
		layout.setView(variable);

		// *** initListener
		initListener();

		new AppUtil().checkStockList(variable.mContext);

	}

	private void initListener()
	{

		variable.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				((InputMethodManager) variable.mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(variable.contentView.getWindowToken(), 0);

				// Rows are built as stockNo, a space, then stockName, so split[0] is the number
				// and split[1] the first word of the name; "1234 Foo Bar" yields "1234" and "Foo".
				String[] split = variable.stringArray.get(position).split(" ");
				if(stockListener != null)
					stockListener.onStock(split[0], split[1]);

				close();
			}
		});

	}

	void setOnSelectStockListener(OnSelectStockListener stockListener)
	{

		this.stockListener = stockListener;

	}

	// Rebuilds stringArray on every call. The keyword is upper-cased in English and matched as a
	// substring of stockNo or of the upper-cased name; for example, "ab" matches the name "Abc"
	// because "ABC" contains "AB".
	private void getSelectStock()
	{

		variable.stringArray = new ArrayList<>();

		if(AppApplication.listStock != null)
		{
			// An empty keyword skips filtering, which leaves the list empty so the branch below
			// closes the popup.
			if(!"".equals(variable.keyword))
			{
				for(int i = 0; i < AppApplication.listStock.size(); i++)
				{
					String stockName = AppApplication.listStock.get(i).stockName.toUpperCase(Locale.ENGLISH);
					variable.keyword = variable.keyword.toUpperCase(Locale.ENGLISH);

					if(AppApplication.listStock.get(i).stockNo.contains(variable.keyword) || stockName.contains(variable.keyword))
						variable.stringArray.add(AppApplication.listStock.get(i).stockNo + " " + AppApplication.listStock.get(i).stockName);
				}
			}

			// Exactly one match is chosen without a tap: the keyboard is hidden, the listener is
			// told and the popup closes.
			if(variable.stringArray.size() == 1)
			{
				((InputMethodManager) variable.mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(variable.contentView.getWindowToken(), 0);

				String[] split = variable.stringArray.get(0).split(" ");
				if(stockListener != null)
					stockListener.onStock(split[0], split[1]);

				close();
			}
			else if(variable.stringArray.size() == 0)
			{
				close();
			}
			else if(variable.adapter == null)
			{
				variable.adapter = new AdapterListView();
				variable.mListView.setAdapter(variable.adapter);
			}
			else
			{
				variable.adapter.notifyDataSetChanged();
			}
		}

	}

	// Does nothing until the global stock list is loaded. A hidden popup is first opened 3 pixels
	// below contentView and then filtered, so filtering may close it again at once. A popup that
	// is already open is refiltered in place.
	void show(String keyword)
	{

		if(AppApplication.listStock == null)
			return;

		if(!variable.mPopStockList.isShowing() && !((Activity) variable.mContext).isFinishing())
		{
			variable.keyword = keyword;
			variable.mPopStockList.showAsDropDown(variable.contentView, 0, 3);
			getSelectStock();
		}
		else if(variable.mPopStockList.isShowing())
		{
			variable.keyword = keyword;
			getSelectStock();
		}

	}

	void close()
	{

		if(variable.mPopStockList.isShowing() && !((Activity) variable.mContext).isFinishing())
			variable.mPopStockList.dismiss();

	}

	/* ------------------------------------------------------------------------------------------------------------------------------- */

	class ClassVariable
	{

		Context mContext;
		View contentView;
		PopStockList mPopStockList;

		ListView mListView;
		List<String> stringArray;
		AdapterListView adapter;
		SharedPreferences mPrefs;

		String keyword;
		/**
		 * 0 tells LayoutStockList to use its scaled default width.
		 */
		int intWidth = 0;

	}

	class AdapterListView extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			return variable.stringArray.size();
		}

		@Override
		public Object getItem(int position)
		{
			// Returns the position, not the row text; rows are read from stringArray by index.
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			TextView view;
			// A recycled convertView is assumed to be one of these styled TextViews, so only its
			// text is reset.
			if(convertView == null)
			{
				view = new TextView(variable.mContext);
				view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
				view.setTextColor(Color.BLACK);
				view.setGravity(Gravity.CENTER);
				view.setPadding(0, Utils.convertDpToPixel(5.0F, variable.mContext), 0, Utils.convertDpToPixel(5.0F, variable.mContext));
			}
			else
			{
				view = (TextView) convertView;
			}

			view.setText(variable.stringArray.get(position));

			return view;
		}

	}

	public interface OnSelectStockListener
	{

		void onStock(String stockNo, String stockName);

	}

}
