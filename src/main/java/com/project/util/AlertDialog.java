/*
 * Builds and shows modal dialogs on the Android Dialog class with the dialogStyle theme:
 * two-button alerts, a scrolling alert, a notice, a list picker, an order prompt with a colored
 * message tail, and text-entry prompts that return the typed value. Each show method creates a new
 * Dialog, stores it and the caller's click callbacks in instance fields, then sets a layout and
 * wires its buttons. Button handlers read those fields when clicked, not when wired. A later show
 * call on the same instance therefore redirects the buttons of an earlier dialog. Every show
 * method makes the dialog non-cancelable.
 */
package com.project.util;

import android.content.Context;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class AlertDialog {

	/**
	 * The dialog from the most recent show call, null until one is made; dismiss(), getDialog()
	 * and every button handler act on whatever is stored here at that moment.
	 */
	private Dialog dialog;
	/**
	 * Callbacks for the left and right buttons of the non-edit dialogs, read by clicklistener1 and
	 * clicklistener2; a null one makes its button simply dismiss.
	 */
	private OnAlertClickListener alistener1;
	private OnAlertClickListener alistener2;
	/**
	 * Items shown by AdapterList; set by showAlartDialogList before the adapter is attached, since
	 * the adapter reads it for the count and row text.
	 */
	private String[] arrayItem;
	/**
	 * Passed to the dialog at show time, so it must be set before the show call to take effect on
	 * that dialog.
	 */
	private DialogInterface.OnDismissListener dismissListener;
	/**
	 * Receive the dialog and the edit box text when the left or right button of an edit dialog is
	 * pressed.
	 */
	private OnEditAlertClickListener elistener1;
	private OnEditAlertClickListener elistener2;
	private OnEditAlertClickListener elistener3;
	
	/**
	 * Does nothing when no dialog has been shown yet or it is already closed, so calling it twice
	 * is harmless.
	 */
	public void dismiss() {
		if(dialog != null && dialog.isShowing()) {
		    dialog.dismiss();
		}
	}
	
	/**
	 * Only affects show calls made afterwards; showAlartDialogW and showAlartDialogList do not
	 * attach it.
	 */
	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		dismissListener = listener;
	}
	
	public Dialog getDialog(){
		return dialog;
	}
	
	/**
	 * Shows a text-entry dialog prefilled with text and returns its EditText so the caller can
	 * adjust it further. The left and right buttons close the dialog first and then pass the
	 * current text to their callbacks; the close button only dismisses. A null button label
	 * becomes an empty label.
	 */
	public EditText showEditAlartDialog(final Context context,String leftButtonText,final OnEditAlertClickListener onEditAlertClickListener1,String rightButtonText,
				final OnEditAlertClickListener onEditAlertClickListener2,String titleText,String hintText,String text) {
		if(leftButtonText == null) leftButtonText ="";
		if(rightButtonText == null) rightButtonText ="";
		// Stored in fields, so a later show call on this instance replaces the callbacks these
		// buttons invoke.
		this.elistener1 = onEditAlertClickListener1;
		this.elistener2 = onEditAlertClickListener2;
		
		dialog = new Dialog(context,R.style.dialogStyle);
		dialog.show();
		dialog.setCancelable(false);
		dialog.setOnDismissListener(dismissListener);
		dialog.setContentView(R.layout.view_edit_alart);
		TextView title = (TextView) dialog.findViewById(R.id.edit_alart_text_title);
		title.setText(titleText);
		EditText editView = (EditText) dialog.findViewById(R.id.edit_alart_editview);
		editView.setText(text);
		editView.setHint(hintText);
		editView.setTextColor(Color.BLACK);
		
		// 닫기버튼 
		Button cancel  = (Button) dialog.findViewById(R.id.edit_alart_close);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		Button left  = (Button) dialog.findViewById(R.id.edit_alart_button1);
		left.setText(leftButtonText);
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The dialog is dismissed before the text is read; its views still hold their
				// content, so the callback receives what was typed, for example "12" for a box
				// showing 12.
				dialog.dismiss();
				if(elistener1 == null) return;
				EditText editView = (EditText) dialog.findViewById(R.id.edit_alart_editview);
				elistener1.onClick(dialog,editView.getText().toString());
			}
		});
		
		Button right  = (Button) dialog.findViewById(R.id.edit_alart_button2);
		right.setText(rightButtonText);
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				if(elistener2 == null) return;
				EditText editView = (EditText) dialog.findViewById(R.id.edit_alart_editview);
				elistener2.onClick(dialog,editView.getText().toString());
			}
		});
		return editView;
	}
	
	/**
	 * Same flow as showEditAlartDialog, with the watcher attached to the edit box so the caller
	 * sees each change while the user types.
	 */
	public EditText showStockAlartDialog(final Context context,String leftButtonText,final OnEditAlertClickListener onEditAlertClickListener1,String rightButtonText,
				final OnEditAlertClickListener onEditAlertClickListener2,TextWatcher watcher,String titleText,String hintText,String text) {
		if(leftButtonText == null) leftButtonText ="";
		if(rightButtonText == null) rightButtonText ="";
		this.elistener1 = onEditAlertClickListener1;
		this.elistener2 = onEditAlertClickListener2;
		
		dialog = new Dialog(context,R.style.dialogStyle);
		dialog.show();
		dialog.setCancelable(false);
		dialog.setOnDismissListener(dismissListener);
		dialog.setContentView(R.layout.view_edit_alart);
		TextView title = (TextView) dialog.findViewById(R.id.edit_alart_text_title);
		title.setText(titleText);
		EditText editView = (EditText) dialog.findViewById(R.id.edit_alart_editview);
		editView.setText(text);
		editView.setHint(hintText);
		editView.setTextColor(Color.BLACK);
		// Added after setText, so filling in the initial text does not trigger the watcher.
		editView.addTextChangedListener(watcher);
		
		Button cancel  = (Button) dialog.findViewById(R.id.edit_alart_close);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		Button left  = (Button) dialog.findViewById(R.id.edit_alart_button1);
		left.setText(leftButtonText);
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				if(elistener1 == null) return;
				EditText editView = (EditText) dialog.findViewById(R.id.edit_alart_editview);
				elistener1.onClick(dialog,editView.getText().toString());
			}
		});
		
		Button right  = (Button) dialog.findViewById(R.id.edit_alart_button2);
		right.setText(rightButtonText);
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				if(elistener2 == null) return;
				EditText editView = (EditText) dialog.findViewById(R.id.edit_alart_editview);
				elistener2.onClick(dialog,editView.getText().toString());
			}
		});
		return editView;
	}
	
	/**
	 * Two-button alert on the scrolling layout, where a long message can be scrolled inside its
	 * view. A null or empty label leaves that button unwired and its visibility as the layout sets
	 * it.
	 */
	public void showAlartDialogW(Context context,String leftButtonText,OnAlertClickListener onAlertClickListener1,String rightButtonText,
			OnAlertClickListener onAlertClickListener2,String titleText,String text) {
		if(leftButtonText == null) leftButtonText ="";
		if(rightButtonText == null) rightButtonText ="";
		this.alistener1 = onAlertClickListener1;
		this.alistener2 = onAlertClickListener2;
		
		dialog = new Dialog(context,R.style.dialogStyle);
		dialog.show();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(R.layout.view_error_alart_w);
	
		// A null or empty title keeps the layout's own title text.
		if(titleText != null && !"".equals(titleText)) {
			TextView title = (TextView) dialog.findViewById(R.id.error_alart_title);
			title.setText(titleText);
		}
		
		TextView msg = (TextView) dialog.findViewById(R.id.error_alart_msg);
		// Lets the message TextView scroll its text by touch without a surrounding ScrollView.
		msg.setMovementMethod(new ScrollingMovementMethod());
		msg.setText(text);
		
		if(!"".equals(leftButtonText)) {
			Button left  = (Button) dialog.findViewById(R.id.error_alart_button1);
			left.setText(leftButtonText);
			// The button calls the left callback, which then owns dismissing; only a null callback
			// makes the button close the dialog itself.
			left.setOnClickListener(clicklistener1);
			left.setVisibility(View.VISIBLE);
		}
		
		if(!"".equals(rightButtonText)) {
			Button right  = (Button) dialog.findViewById(R.id.error_alart_button2);
			right.setText(rightButtonText);
			right.setOnClickListener(clicklistener2);
			right.setVisibility(View.VISIBLE);
		}
	
	}
	
	/**
	 * Shows the array as a tappable list with one optional button. Item taps go straight to
	 * onItemClickListener and do not close the dialog, so closing is left to that listener, for
	 * example through dismiss().
	 */
	public void showAlartDialogList(Context context,String leftButtonText,OnAlertClickListener onAlertClickListener1,
			AdapterView.OnItemClickListener onItemClickListener,String titleText,String[] array) {
		if(leftButtonText == null) leftButtonText ="";
		this.alistener1 = onAlertClickListener1;
		this.arrayItem = array;
		
		dialog = new Dialog(context,R.style.dialogStyle);
		dialog.show();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(R.layout.view_list_alart);
		
		TextView title = (TextView) dialog.findViewById(R.id.alart_list_title);
		ListView list = (ListView) dialog.findViewById(R.id.alart_list);
		
		title.setGravity(Gravity.CENTER);
		title.setText(titleText);
		
		if(!"".equals(leftButtonText)) {
			Button left  = (Button) dialog.findViewById(R.id.alart_list_button1);
			left.setText(leftButtonText);
			left.setOnClickListener(clicklistener1);
			left.setVisibility(View.VISIBLE);
		}
		
		list.setOnItemClickListener(onItemClickListener);
		list.setAdapter(new AdapterList(context));
	
	}
	
	/**
	 * Order prompt with three buttons whose labels come from the layout: the first two run the
	 * stored callbacks through clicklistener1 and clicklistener2, while the third runs
	 * clikcListener3 directly and closes nothing by itself.
	 */
	public void showOrderDialog(Context context,OnAlertClickListener onAlertClickListener1,OnAlertClickListener onAlertClickListener2,
			View.OnClickListener clikcListener3,String text1,String text2) {
		
		this.alistener1 = onAlertClickListener1;
		this.alistener2 = onAlertClickListener2;
		
		dialog = new Dialog(context,R.style.dialogStyle);
		dialog.show();
		dialog.setCancelable(false);
		dialog.setOnDismissListener(dismissListener);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(R.layout.view_order_alart);
		
		TextView msg = (TextView) dialog.findViewById(R.id.error_alart_msg);
		// text1 and text2 are joined and only the text2 part is colored: with text1 "Total: " (7
		// chars) and text2 "3 items" (7 chars) the span covers indices 7 to 14.
		// SPAN_EXCLUSIVE_EXCLUSIVE keeps the color from spreading to text inserted at either end.
		Spannable label = new SpannableString(text1+text2);
		label.setSpan(new ForegroundColorSpan(Color.parseColor("#8D0000")), 
				text1.length(), 
				text1.length() + text2.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		msg.setText(label);
		
		Button left  = (Button) dialog.findViewById(R.id.error_alart_button1);
		left.setOnClickListener(clicklistener1);
		
		Button right  = (Button) dialog.findViewById(R.id.error_alart_button2);
		right.setOnClickListener(clicklistener2);
		
		Button rightb  = (Button) dialog.findViewById(R.id.error_alart_button3);
		rightb.setOnClickListener(clikcListener3);
	}
	
	/**
	 * Passes a null title, so the layout's title text stays.
	 */
	public void showAlartDialog(Context context,String leftButtonText,OnAlertClickListener onAlertClickListener1,String rightButtonText,
			OnAlertClickListener onAlertClickListener2,String text) {
		showAlartDialog(context,leftButtonText,onAlertClickListener1,rightButtonText,onAlertClickListener2,null,text);
	}
	
	/**
	 * Standard two-button alert; an empty label leaves that button's visibility as the layout sets
	 * it, and a button whose callback is null closes the dialog.
	 */
	public void showAlartDialog(Context context,String leftButtonText,OnAlertClickListener onAlertClickListener1,String rightButtonText,
			OnAlertClickListener onAlertClickListener2,String titleText,String text) {
		if(leftButtonText == null) leftButtonText ="";
		if(rightButtonText == null) rightButtonText ="";
		this.alistener1 = onAlertClickListener1;
		this.alistener2 = onAlertClickListener2;
		
		dialog = new Dialog(context,R.style.dialogStyle);
		dialog.show();
		dialog.setCancelable(false);
		dialog.setOnDismissListener(dismissListener);
		dialog.setCanceledOnTouchOutside(false);
		
		dialog.setContentView(R.layout.view_error_alart);
	
		if(titleText != null && !"".equals(titleText)) {
			TextView title = (TextView) dialog.findViewById(R.id.error_alart_title);
			title.setText(titleText);
		}
		TextView msg = (TextView) dialog.findViewById(R.id.error_alart_msg);
		msg.setText(text);
		
		if(!"".equals(leftButtonText)) {
			Button left  = (Button) dialog.findViewById(R.id.error_alart_button1);
			left.setText(leftButtonText);
			left.setOnClickListener(clicklistener1);
			left.setVisibility(View.VISIBLE);
		}
		
		if(!"".equals(rightButtonText)) {
			Button right  = (Button) dialog.findViewById(R.id.error_alart_button2);
			right.setText(rightButtonText);
			right.setOnClickListener(clicklistener2);
			right.setVisibility(View.VISIBLE);
		}
	
	}
	
	/**
	 * Same flow as showAlartDialog, but on the notice layout.
	 */
	public void showNoticeDialog(Context context,String leftButtonText,OnAlertClickListener onAlertClickListener1,String rightButtonText,
			OnAlertClickListener onAlertClickListener2,String titleText,String text) {
		if(leftButtonText == null) leftButtonText ="";
		if(rightButtonText == null) rightButtonText ="";
		this.alistener1 = onAlertClickListener1;
		this.alistener2 = onAlertClickListener2;
		
		dialog = new Dialog(context,R.style.dialogStyle);
		dialog.show();
		dialog.setCancelable(false);
		dialog.setOnDismissListener(dismissListener);
		dialog.setCanceledOnTouchOutside(false);
		
		dialog.setContentView(R.layout.view_notice_alart);
	
		if(titleText != null && !"".equals(titleText)) {
			TextView title = (TextView) dialog.findViewById(R.id.error_alart_title);
			title.setText(titleText);
		}
		TextView msg = (TextView) dialog.findViewById(R.id.error_alart_msg);
		msg.setText(text);
		
		if(!"".equals(leftButtonText)) {
			Button left  = (Button) dialog.findViewById(R.id.error_alart_button1);
			left.setText(leftButtonText);
			left.setOnClickListener(clicklistener1);
			left.setVisibility(View.VISIBLE);
		}
		
		if(!"".equals(rightButtonText)) {
			Button right  = (Button) dialog.findViewById(R.id.error_alart_button2);
			right.setText(rightButtonText);
			right.setOnClickListener(clicklistener2);
			right.setVisibility(View.VISIBLE);
		}
	
	}
	
	/**
	 * Shared by the left button of every non-edit dialog. With a callback set, the dialog stays
	 * open until the callback closes it.
	 */
	private View.OnClickListener clicklistener1 = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			if(alistener1 == null) dialog.dismiss();
			else alistener1.onClick(dialog);
		}
	};
	
	/**
	 * Right-button counterpart of clicklistener1, using alistener2.
	 */
	private View.OnClickListener clicklistener2 = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			if(alistener2 == null) dialog.dismiss();
			else alistener2.onClick(dialog);
		}
	};
	
	/**
	 * Row adapter for the list dialog; it reads arrayItem from the enclosing instance, so rows
	 * show the last array given to showAlartDialogList.
	 */
	private class AdapterList extends BaseAdapter {
		private Context mContext;
		public AdapterList(Context context) {
			mContext = context;
		}
		@Override
		public int getCount() {
			return arrayItem.length;
		}
		
		@Override
		public Object getItem(int position) {
			// Returns the position rather than the label; an item click listener gets the label by
			// indexing the array it passed in.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when the list supplies one and builds a new TextView only
			// otherwise; both paths then set the text for this position.
			View view = convertView;
	    	if (convertView == null) {
	    		TextView text = new TextView(mContext);
	    		// Each row is full width and 50 dp tall, converted to pixels by
	    		// Utils.convertDpToPixel, with centered black 18 sp text.
	    		text.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,Utils.convertDpToPixel(50,mContext)));
	    		text.setGravity(Gravity.CENTER);
	    		text.setTextColor(ContextCompat.getColor(mContext, android.R.color.black));
	    		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
	    		view = text;
	    	}
	    	TextView text = (TextView)view;
	    	text.setText(arrayItem[position]);
			return view;
		}
	}
	
	/**
	 * Callback for plain buttons; it receives the dialog so it can dismiss it.
	 */
	public interface OnAlertClickListener {
	    public abstract void onClick(Dialog dialog);
	}
	
	/**
	 * Callback for edit dialogs; value is the edit box text at the moment of the press.
	 */
	public interface OnEditAlertClickListener {
	    public abstract void onClick(Dialog dialog, String value);
	}
	
}
