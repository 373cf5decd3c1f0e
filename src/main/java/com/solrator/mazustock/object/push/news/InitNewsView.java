/*
 * Sets up a NewsView list. init fills a holder with the context and the view, lets LayoutNewsView
 * style the list, and then installs an adapter. The adapter reports a fixed count of 20 rows. It
 * inflates a row only when no recycled view is offered, and it keeps a ViewHolder in the row's
 * tag.
 */
package com.solrator.mazustock.object.push.news;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class InitNewsView {
	private LayoutNewsView layout;
	private ClassVariable variable;

	void init(Context context, NewsView view) {
		variable = new ClassVariable();
		variable.mContext = context;
		variable.mNewsView = view;
		layout = new LayoutNewsView();
		layout.setView(variable);
		variable.mNewsView.setAdapter(new AdapterListView());
	}

	class AdapterListView extends BaseAdapter {
		@Override
		public Object getItem(int position) {
			// The item and its id are both just the row position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				ViewHolder holder = new ViewHolder();

				convertView = layout.setAdapterView(variable, holder);
				convertView.setTag(holder);
			} else {
				ViewHolder holder = (ViewHolder) convertView.getTag();
			}

			return convertView;
		}

		class ViewHolder {
			TextView content;
			TextView date;
		}

		@Override
		public int getCount() {
			return 20;
		}
	}

	class ClassVariable {
		NewsView mNewsView;
		Context mContext;
	}
}
