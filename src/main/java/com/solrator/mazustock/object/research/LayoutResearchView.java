/*
 * Lays out the research screen inside ResearchView. The screen is a white vertical column with a
 * tag strip on top and, below it, a RelativeLayout in which an EmptyView and a ListView overlap at
 * full size. The list starts as GONE, which leaves the EmptyView showing. getAdapterView inflates
 * one list row and stores its subviews in the given ViewHolder.
 */
package com.solrator.mazustock.object.research;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solrator.mazustock.R;
import com.solrator.mazustock.object.empty.EmptyView;
import com.solrator.mazustock.object.research.tag.TagView;
import com.project.util.Utils;

public class LayoutResearchView {
	void setView(InitResearchView.ClassVariable variable){
		variable.mResearchView.setBackgroundColor(Color.WHITE);
		variable.mResearchView.setOrientation(LinearLayout.VERTICAL);
		// The tag strip is added first, so it sits above the container in the vertical order.
		setTagView(variable);

		RelativeLayout rlContainer=new RelativeLayout(variable.mContext);
		LinearLayout.LayoutParams rlParams= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		variable.mResearchView.addView(rlContainer,rlParams);

		variable.mEmptyView=new EmptyView(variable.mContext);
		RelativeLayout.LayoutParams emptyParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		rlContainer.addView(variable.mEmptyView,emptyParams);

		//main
		variable.mListView=new ListView(variable.mContext);
		RelativeLayout.LayoutParams listParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		// With no positioning rules, both children fill the container, and the list, added second,
		// is drawn over the empty view whenever it is visible.
		rlContainer.addView(variable.mListView,listParams);

		variable.mListView.setDivider(new ColorDrawable(ContextCompat.getColor(variable.mContext, R.color.gray5)));
		// The 1 dp divider height is converted to pixels for the current screen density.
		variable.mListView.setDividerHeight(Utils.convertDpToPixel(1,variable.mContext));
		variable.mListView.setVisibility(View.GONE);
	}

	private void setTagView(InitResearchView.ClassVariable variable){
		variable.mTagView=new TagView(variable.mContext);
		LinearLayout.LayoutParams tagParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		variable.mResearchView.addView(variable.mTagView,tagParams);
	}

	public View getAdapterView(InitResearchView.ClassVariable variable, InitResearchView.AdapterListView.ViewHolder mHolder){
		// Inflating with a null parent means the row root's XML layout params are not applied
		// until the ListView attaches the row.
		View mView= View.inflate(variable.mContext, R.layout.adapter_research_item,null);
		mHolder.layout=mView.findViewById(R.id.adapter_research_layout);
		mHolder.time=mView.findViewById(R.id.adapter_research_text_time);
		mHolder.name=mView.findViewById(R.id.adapter_research_text_name);
		mHolder.isRead=mView.findViewById(R.id.adapter_research_text_is_read);

		return  mView;
	}
}
