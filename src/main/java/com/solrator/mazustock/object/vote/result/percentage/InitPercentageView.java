/*
 * Fills a PercentageView with one bar row per vote option. init stores the context, view and
 * preferences in a shared holder and lets LayoutPercentageView set the view's orientation.
 * setItemData keeps the caller's total and per-index counts and asks LayoutPercentageView for a
 * row for each option whose text is not "", appending each row to the view.
 */
package com.solrator.mazustock.object.vote.result.percentage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

import com.solrator.mazustock.domain.ItemVote;
import com.project.util.resolution.SetResolution;

public class InitPercentageView {

	private ClassVariable variable;

	private LayoutPercentageView layout;

	void init(Context aContext, PercentageView aPercentageView) {
		variable = new ClassVariable();
		variable.mContext = aContext;
		variable.mPercentageView = aPercentageView;
		variable.mPrefs = variable.mContext.getSharedPreferences(
				SetResolution.UserData, 0);
		layout = new LayoutPercentageView();
		layout.setView(variable);
	}

	/**
	 * Rows are only appended, so each call adds to the rows already present. aListCount must hold
	 * an entry for every index that gets a row, because the row code reads it by position.
	 */
	void setItemData(int aTotle, SparseArray<Integer> aListCount,
			ItemVote itemVote) {
		variable.itemVote = itemVote;
		variable.totle = aTotle;
		variable.listCount = aListCount;
		for (int i = 0; i < 8; i++) {
			String str = "";
			switch (i) {
			case 0:
				str = variable.itemVote.option1;
				break;
			case 1:
				str = variable.itemVote.option2;
				break;
			case 2:
				str = variable.itemVote.option3;
				break;
			case 3:
				str = variable.itemVote.option4;
				break;
			case 4:
				str = variable.itemVote.option5;
				break;
			case 5:
				str = variable.itemVote.option6;
				break;
			case 6:
				str = variable.itemVote.option7;
				break;
			case 7:
				str = variable.itemVote.option8;
				break;
			default:
				break;
			}
			// The loop index is passed as aPosition, which LayoutPercentageView maps back to
			// option i+1.
			if (!"".equals(str))
				variable.mPercentageView.addView(layout.getItemView(variable, i));
		}
	}

	class ClassVariable {
		Context mContext;
		PercentageView mPercentageView;
		SparseArray<Integer> listCount;
		ItemVote itemVote;
		SharedPreferences mPrefs;
		int totle;
	}
}
