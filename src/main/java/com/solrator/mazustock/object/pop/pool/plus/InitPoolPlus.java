/*
 * Drives a full-screen popup with two actions on a stock pool: add a new group with its first
 * stock, or open ActivityAddStock with the pool. PopPoolPlus builds this handler and calls init,
 * which fills a shared ClassVariable, lets LayoutPoolPlus inflate the views, then wires the
 * listeners; show must supply the pool before either button is used. Adding a group chains two
 * edit dialogs, one for the group name with an unused default and one for a stock with a live
 * search list. Only a valid stock appends the group and sends the pool through PoolUtil, whose
 * finish triggers OnUpdateListener.
 */
package com.solrator.mazustock.object.pop.pool.plus;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrator.mazustock.R;
import com.solrator.mazustock.activity.ActivityAddStock;
import com.solrator.mazustock.domain.ItemKnifeList;
import com.solrator.mazustock.domain.ItemKnifeStocks;
import com.solrator.mazustock.domain.ItemStockData;
import com.solrator.mazustock.object.pop.stock.InitStockList.OnSelectStockListener;
import com.solrator.mazustock.object.pop.stock.PopStockList;
import com.solrator.mazustock.utils.AppUtil;
import com.solrator.mazustock.utils.PoolLimitUtils;
import com.solrator.mazustock.utils.PoolUtil;
import com.solrator.mazustock.utils.PoolUtil.OnSandPoolFinishListener;
import com.project.util.AlertDialog;
import com.project.util.AlertDialog.OnAlertClickListener;
import com.project.util.AlertDialog.OnEditAlertClickListener;
import com.project.util.Utils;
import com.project.util.resolution.SetResolution;

public class InitPoolPlus {
	private ClassVariable variable;
	private LayoutPoolPlus layout;
	private OnUpdateListener updateListener;
	
	/**
	 * Called once PoolUtil reports that the updated pool was sent.
	 */
	public interface OnUpdateListener{
		void onUpdate();
	}
	
	class ClassVariable{
		Context mContext;
		View contentView;
		PopPoolPlus mPopPoolPlus;
		SharedPreferences mPrefs;
		PopStockList mPopStockList;
		ItemKnifeList itemPool;
		/**
		 * Replaced with a new group for each accepted group name. It is filled by the dialogs and only appended to
		 * itemPool.stocks once a valid stock is entered.
		 */
		ItemKnifeStocks itemGP = new ItemKnifeStocks();
		
		LinearLayout layout;
		Button addGroup,addStock;
		AlertDialog dialogGroup,dialogStock;
	}
	
	void init(Context Context, View ContentView,PopPoolPlus PopPoolPlus){
		variable = new ClassVariable();
		variable.mContext = Context;
		variable.contentView = ContentView;
		variable.mPopPoolPlus = PopPoolPlus;
		variable.mPrefs = variable.mContext.getSharedPreferences(SetResolution.UserData, variable.mContext.MODE_PRIVATE);
		
		layout = new LayoutPoolPlus();
		layout.setView(variable);
		initListener();
	}
	
	void setOnUpdateListener(OnUpdateListener listener){
		this.updateListener = listener;
	}
	
	/**
	 * Dismisses whichever add dialog is open and clears its reference; any exception from dismiss
	 * is swallowed so the pause continues.
	 */
	void onPause(){
		try {
			if(variable.dialogGroup != null){
				variable.dialogGroup.dismiss();
				variable.dialogGroup = null;
			}
			if(variable.dialogStock != null){
				variable.dialogStock.dismiss();
				variable.dialogStock = null;
			}
		} catch (Exception e) {
		}
	}
	
	private void initListener(){
		// Tapping the background layout closes the popup.
		variable.layout.setOnClickListener(v->{
			close();
		});
		variable.addGroup.setOnClickListener(v->{
			// The popup closes whether or not the limit check passes; if it passes, the group
			// dialog is opened first.
			if (PoolLimitUtils.checkPoolGroupLimit(variable.mContext, variable.itemPool))
				showAddGroup();
			close();
		});
		variable.addStock.setOnClickListener(v->{
			Intent listIntent = new Intent(variable.mContext, ActivityAddStock.class);
			// itemPool is only set by show, so it is null if show was never accepted.
			listIntent.putExtra("pool_data", variable.itemPool);
			variable.mContext.startActivity(listIntent);
			close();
		});
	}

	/**
	 * Finds the smallest n from 1 up whose name 群組n is not a groupName in the pool, repeating
	 * passes until one finds no match. For example, groups [群組2, 群組1] go 1→2 on the first pass,
	 * 2→3 on the second, and a third pass ends at 群組3; an empty pool gives 群組1.
	 */
	private void showAddGroup(){
		int ai = 1;
		boolean baa;
		
		do {
			baa = true;
			for (int i = 0; i < variable.itemPool.stocks.size(); i++) {
				String name = "群組"+ai;
				if (name.equals(variable.itemPool.stocks.get(i).groupName)) {
					baa = false;
					ai += 1;
				}
			}
		} while (!baa);
		String defaultGroupName = "群組"+ai;
		// The group-name dialog is kept in dialogStock so onPause can dismiss it.
		variable.dialogStock = new AlertDialog();
		variable.dialogStock.showEditAlartDialog(variable.mContext, variable.mContext.getString(R.string.alert_button_ok),
				new OnEditAlertClickListener() {
					
					@Override
					public void onClick(Dialog dialog, String Input) {
						dialog.dismiss();
						// The name is not trimmed here; an empty name shows an alert whose OK
						// reopens this dialog with a freshly computed default.
						if ("".equals(Input)){
							new AlertDialog().showAlartDialog(variable.mContext, variable.mContext.getString(R.string.alert_button_ok), new OnAlertClickListener() {
								
								@Override
								public void onClick(Dialog dialog) {
									dialog.dismiss();
									showAddGroup();
								}
							}, null, null,variable.mContext.getString(R.string.alert_add_stock_group_empty));
							return;
						}
						// A name rejected by checkGroupName ends the flow with nothing added.
						if(!AppUtil.checkGroupName(variable.mContext, variable.itemPool,Input)) return;
						// The new group lives only in memory until a valid stock is entered.
						variable.itemGP = new ItemKnifeStocks();
						variable.itemGP.groupName = Input;
						showAddStock();
					}
				},
				variable.mContext.getString(R.string.alert_button_cancel),
				new OnEditAlertClickListener() {
					
					@Override
					public void onClick(Dialog dialog, String Input) {
						dialog.dismiss();
						
					}
		},
		variable.mContext.getString(R.string.add_group_title),
		variable.mContext.getString(R.string.alert_add_group_name_empty),
		defaultGroupName).
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(20), AppUtil.typeFilter, AppUtil.specialCharFilter });
	}
	
	private void showAddStock(){
		// The stock dialog is kept in dialogGroup, which onStock also uses to reach the dialog's
		// title view.
		variable.dialogGroup = new AlertDialog();
		EditText edit = variable.dialogGroup.showStockAlartDialog(variable.mContext,variable.mContext.getString(R.string.alert_button_ok),
				new OnEditAlertClickListener() {

					@Override
					public void onClick(Dialog dialog, String Input) {
						dialog.dismiss();
						String realInput = Input.trim();
						
						if("".equals(realInput)){
							new AlertDialog().showAlartDialog(variable.mContext, variable.mContext.getString(R.string.alert_button_ok), new OnAlertClickListener() {
								
								@Override
								public void onClick(Dialog dialog) {
									dialog.dismiss();
									showAddStock();
								}
							}, null, null,variable.mContext.getString(R.string.alert_add_stock_name_empty));
							return;
						}
						// A picked entry has the form "No Name", so exactly two parts keep only
						// the number: "1234 Abc" becomes "1234". A double space ("1234  Abc")
						// splits into three parts, so the whole text goes to checkStock unchanged.
						if (realInput.contains(" ")) {
							String[] cStockName = realInput.split(" ");
							if (cStockName.length == 2)
								realInput = cStockName[0];
						}
						
						if(!AppUtil.checkStock(variable.mContext,realInput)) return;
						ItemStockData s = new ItemStockData();
						s.stockNo = realInput;
						// The group is added to the pool with this single stock, and the whole
						// pool is then sent.
						variable.itemGP.stock.add(s);
						variable.itemPool.stocks.add(variable.itemGP);
						sandSave();
					}
				
				},variable.mContext.getString(R.string.alert_button_cancel), new OnEditAlertClickListener() {
					
					@Override
					public void onClick(Dialog dialog, String Input) {
						dialog.dismiss();
						
					}
				},new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						// An empty or space-containing search closes the suggestion list, so it
						// also closes right after a "No Name" entry is set.
						if("".equals(s.toString())){
							variable.mPopStockList.close();
						}else{
							String search = s.toString().trim();
							if(search.contains(" ")){
								variable.mPopStockList.close();
							}else{
								variable.mPopStockList.show(search);
							}
						}
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						
					}
					@Override
					public void afterTextChanged(Editable s) {
						
					}
				},variable.mContext.getString(R.string.add_stock_title),variable.mContext.getString(R.string.add_stock_edit_hint),"");
		edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20), AppUtil.typeFilter, AppUtil.specialCharFilter });
		edit.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Clears the field whenever it gains focus, so a picked entry is erased if the
				// user taps back into it.
				if(hasFocus){
					edit.setText("");
				}
			}
		});
		// A new suggestion list is made for each stock dialog, anchored to its edit field, with
		// 250 dp converted to pixels.
		variable.mPopStockList = new PopStockList(variable.mContext, edit, Utils.convertDpToPixel(250, variable.mContext));
		variable.mPopStockList.setOnSelectStockListener(new OnSelectStockListener() {
			
			@Override
			public void onStock(String No, String Name) {
				// Focus then moves to the dialog title so the field does not keep focus or trigger
				// its clear-on-focus listener.
				edit.setText(No+" "+Name);
				TextView tv = (TextView) variable.dialogGroup.getDialog().findViewById(R.id.edit_alart_text_title);
				tv.setFocusable(true);
				tv.setFocusableInTouchMode(true);
				tv.requestFocus();
			}
		});
	}
	
	void show(ItemKnifeList pool){
		// The pool is stored only when the popup is actually shown; otherwise the previous
		// itemPool stays.
		if (!variable.mPopPoolPlus.isShowing() && !((Activity) variable.mContext).isFinishing()){
			variable.mPopPoolPlus.showAtLocation(variable.contentView, Gravity.CENTER, 0, 0);
			variable.itemPool = pool;
		}
	}
	void close(){
		if (variable.mPopPoolPlus.isShowing() && !((Activity) variable.mContext).isFinishing()){
			variable.mPopPoolPlus.dismiss();
		}
	}
	
	/**
	 * Sends the whole itemPool through PoolUtil and notifies updateListener, if one is set, when
	 * PoolUtil finishes.
	 */
	void sandSave(){
		PoolUtil api = new PoolUtil(variable.mContext);
		api.setOnSandPoolFinishListener(new OnSandPoolFinishListener() {
			@Override
			public void onFinish() {
				if(updateListener != null)updateListener.onUpdate();
				
			}
		});
		
		api.sand(variable.itemPool);
	}
}
