/*
 * Builds and fills the vote-result screen held in a VoteResultView. init must run first: it
 * creates the shared ClassVariable holder, opens the preferences, and has LayoutVoteResultView
 * create the widgets and store them in that holder. setItemData then reads an ItemVote. It shows
 * the chosen option's text and share, sums the eight option counts into a total, and counts
 * options whose text is not the empty string. It then passes the total and per-option counts to
 * the PercentageView, which draws the bar rows.
 */
package com.solrator.mazustock.object.vote.result;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrator.mazustock.R;
import com.solrator.mazustock.domain.ItemVote;
import com.solrator.mazustock.object.vote.result.percentage.PercentageView;
import com.project.util.resolution.SetResolution;

public class InitVoteResultView {

	/**
	 * Holds the context, preferences, widgets and vote data that both this class and
	 * LayoutVoteResultView read and write.
	 */
	private ClassVariable variable;

	private LayoutVoteResultView layout;

	/**
	 * Called from the VoteResultView constructors. setItemData relies on the widgets that
	 * layout.setView puts into variable, so it must not run before this.
	 */
	void init(Context aContext, VoteResultView aVoteResultView) {
		variable = new ClassVariable();
		variable.mContext = aContext;
		variable.mVoteResultView = aVoteResultView;
		// Mode 0 is Context.MODE_PRIVATE; LayoutVoteResultView reads the RateX factor from these
		// preferences.
		variable.mPrefs = variable.mContext.getSharedPreferences(
				SetResolution.UserData, 0);
		layout = new LayoutVoteResultView();
		layout.setView(variable);
	}

	void setItemData(ItemVote aItemVote) {
		variable.itemVote = aItemVote;
		try {
			// vote_option is the 1-based number of the chosen option, and a value outside 1..8
			// falls to default, leaving the answer text and optionCount unchanged. A parse failure
			// is swallowed by the empty catch and stops the rest of the block. For example, a
			// non-numeric option3_count with vote_option 3 leaves the text set but optionCount at
			// its previous value.
			variable.voteOption = Integer.valueOf(aItemVote.vote_option);
			switch (variable.voteOption) {
			case 1:
				variable.aswer.setText(variable.itemVote.option1);
				variable.optionCount = Integer
						.valueOf(variable.itemVote.option1_count);
				break;
			case 2:
				variable.aswer.setText(variable.itemVote.option2);
				variable.optionCount = Integer
						.valueOf(variable.itemVote.option2_count);
				break;
			case 3:
				variable.aswer.setText(variable.itemVote.option3);
				variable.optionCount = Integer
						.valueOf(variable.itemVote.option3_count);
				break;
			case 4:
				variable.aswer.setText(variable.itemVote.option4);
				variable.optionCount = Integer
						.valueOf(variable.itemVote.option4_count);
				break;
			case 5:
				variable.aswer.setText(variable.itemVote.option5);
				variable.optionCount = Integer
						.valueOf(variable.itemVote.option5_count);
				break;
			case 6:
				variable.aswer.setText(variable.itemVote.option6);
				variable.optionCount = Integer
						.valueOf(variable.itemVote.option6_count);
				break;
			case 7:
				variable.aswer.setText(variable.itemVote.option7);
				variable.optionCount = Integer
						.valueOf(variable.itemVote.option7_count);
				break;
			case 8:
				variable.aswer.setText(variable.itemVote.option8);
				variable.optionCount = Integer
						.valueOf(variable.itemVote.option8_count);
				break;
			default:
				break;
			}
		} catch (Exception e) {
		}
		String text;

		 // Maps option index 0..7 to its vote count, the form PercentageView expects. Unparsable
		 // counts are stored as 0, so every index gets an entry.
		 SparseArray<Integer> list = new SparseArray<Integer>();

		int count = 0;
		// Each pass handles one option slot: it adds the parsed count to variable.totle, records
		// it in list, and counts the slot when its text is not "". A null option text is still
		// counted, since only the empty string is excluded.
		for (int i = 0; i < 8; i++) {
			String str = "";
			switch (i) {
			case 0:
				str = variable.itemVote.option1;
				try {
					text = variable.itemVote.option1_count;
					int value = Integer.valueOf(text);
					// totle lives in the shared holder and is added to, not assigned, starting
					// from its initial value of 0.
					variable.totle = variable.totle + value;
					list.put(i, value);
				} catch (Exception e) {
					variable.totle = variable.totle + 0;
					list.put(i, 0);
				}
				break;
			case 1:
				str = variable.itemVote.option2;
				try {
					text = variable.itemVote.option2_count;
					int value = Integer.valueOf(text);
					variable.totle = variable.totle + value;
					list.put(i, value);
				} catch (Exception e) {
					variable.totle = variable.totle + 0;
					list.put(i, 0);
				}
				break;
			case 2:
				str = variable.itemVote.option3;
				try {
					text = variable.itemVote.option3_count;
					int value = Integer.valueOf(text);
					variable.totle = variable.totle + value;
					list.put(i, value);
				} catch (Exception e) {
					variable.totle = variable.totle + 0;
					list.put(i, 0);
				}
				break;
			case 3:
				str = variable.itemVote.option4;
				try {
					text = variable.itemVote.option4_count;
					int value = Integer.valueOf(text);
					variable.totle = variable.totle + value;
					list.put(i, value);
				} catch (Exception e) {
					variable.totle = variable.totle + 0;
					list.put(i, 0);
				}
				break;
			case 4:
				str = variable.itemVote.option5;
				try {
					text = variable.itemVote.option5_count;
					int value = Integer.valueOf(text);
					variable.totle = variable.totle + value;
					list.put(i, value);
				} catch (Exception e) {
					variable.totle = variable.totle + 0;
					list.put(i, 0);
				}
				break;
			case 5:
				str = variable.itemVote.option6;
				try {
					text = variable.itemVote.option6_count;
					int value = Integer.valueOf(text);
					variable.totle = variable.totle + value;
					list.put(i, value);
				} catch (Exception e) {
					variable.totle = variable.totle + 0;
					list.put(i, 0);
				}
				break;
			case 6:
				str = variable.itemVote.option7;
				try {
					text = variable.itemVote.option7_count;
					int value = Integer.valueOf(text);
					variable.totle = variable.totle + value;
					list.put(i, value);
				} catch (Exception e) {
					variable.totle = variable.totle + 0;
					list.put(i, 0);
				}
				break;
			case 7:
				str = variable.itemVote.option8;
				try {
					text = variable.itemVote.option8_count;
					int value = Integer.valueOf(text);
					variable.totle = variable.totle + value;
					list.put(i, value);
				} catch (Exception e) {
					variable.totle = variable.totle + 0;
					list.put(i, 0);
				}
				break;
			default:
				break;
			}
			if (!"".equals(str))
				count++;
		}
		
		// The resource is used as a format pattern with the number of present options as its
		// single argument.
		text = variable.mContext.getString(R.string.vote_option_count);
		variable.count.setText(String
				.format(text, count));

		// The cast to float before dividing keeps the fraction: optionCount 3 of totle 8 gives
		// 0.375, times 100 is 37.5, rounded to 38.
		int percentage = Math.round(((float) variable.optionCount / variable.totle) * 100);
		variable.rate.setText(percentage + "%");
		
		// Passes the same total and index-to-count map, so the bars use the same figures as the
		// rate shown above them.
		variable.mPercentageView.setItemData(variable.totle, list, variable.itemVote);
	}

	/**
	 * Plain holder shared by reference with LayoutVoteResultView, which fills layout, aswer, rate,
	 * count and mPercentageView.
	 */
	class ClassVariable {
		Context mContext;
		VoteResultView mVoteResultView;
		PercentageView mPercentageView;
		SharedPreferences mPrefs;
		LinearLayout layout;
		TextView aswer;
		TextView rate;
		TextView count;
		ItemVote itemVote;
		/**
		 * The parsed vote_option; optionCount is the parsed count of that same option.
		 */
		int voteOption;
		int totle = 0;
		int optionCount;
	}
}
