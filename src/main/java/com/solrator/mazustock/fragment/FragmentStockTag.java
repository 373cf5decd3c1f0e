/*
 * Shows tabbed analysis screens for one stock, where a TagView selects which child fragment fills
 * the stock_tag_layout container. onCreateView reads the ItemStockData, wires the tab listener,
 * shows a FragmentKLine child first and sets intPosition to 0 to match. Each later tab change logs
 * the click through FridgeUtil, then swaps the child through the child fragment manager.
 */
package com.solrator.mazustock.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solrator.mazustock.R;
import com.solrator.mazustock.domain.ItemStockData;
import com.solrator.mazustock.object.stock.tag.TagView;
import com.solrator.mazustock.utils.AppUtil;
import com.solrator.mazustock.utils.FridgeUtil;
import com.project.object.tag.AnimView;
import com.project.util.AlertDialog;

/**
 * 技術分析F
 */
public class FragmentStockTag extends Fragment {

    private Context mContext;
    private TagView mTagView;
    /**
     * Index of the tab whose child is showing. onSelect compares against it, so selecting the
     * current tab again does nothing.
     */
    private int intPosition;
    /**
     * Read once in onCreateView and shared by the tab listener and the dialog code, which need
     * stockNo and stockName later.
     */
    private ItemStockData itemSD;

    public static Fragment newInstance(ItemStockData itemSD) {
        Fragment fragment = new FragmentStockTag();
        Bundle bundle = new Bundle();
        bundle.putSerializable("stock_data", itemSD);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        itemSD = (ItemStockData) getArguments().getSerializable("stock_data");
        View view = View.inflate(mContext, R.layout.fragment_stock_tag, null);
        mTagView = (TagView) view.findViewById(R.id.stock_tagview);
        initListener();
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The child fragment manager makes the children belong to this fragment.
        // commitAllowingStateLoss lets the commit run even after state is saved, though the change
        // can then be lost on restore.
        transaction.replace(R.id.stock_tag_layout, FragmentKLine.newInstance(itemSD.stockNo));
        transaction.commitAllowingStateLoss();
        intPosition = 0;
        return view;
    }

    private void initListener() {
        mTagView.setOnItemSelectListener(new AnimView.OnItemSelectListener() {
            @Override
            public boolean onSelect(int position) {
                // Returning false for the current tab skips both logging and replacement. A new
                // position is stored first because the switch reads the field.
                if (intPosition == position) {
                    return false;
                } else {
                    intPosition = position;
                }

                FridgeUtil fridgeUtil = new FridgeUtil(mContext);
                FragmentManager fragmentManager = getChildFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // Positions 0 to 6 map to FragmentKLine, FragmentInvestors, FragmentMargin,
                // FragmentPerformance, FragmentIndex, FragmentBase and FragmentNews. For example,
                // position 2 logs "analysisLoan" and shows FragmentMargin. Any other position
                // matches no case, but the empty transaction is still committed and true is
                // returned.
                switch (intPosition) {
                    case 0:
                        // The fourth argument joins name and number with no separator, so name
                        // "ABC" and number "1234" give "ABC1234".
                        fridgeUtil.sandFridgeData("click", "analysisKline", "K線", (itemSD.stockName + itemSD.stockNo));
                        transaction.replace(R.id.stock_tag_layout, FragmentKLine.newInstance(itemSD.stockNo));
                        break;
                    case 1:
                        fridgeUtil.sandFridgeData("click", "analysisJuristic", "法人", (itemSD.stockName + itemSD.stockNo));
                        transaction.replace(R.id.stock_tag_layout, FragmentInvestors.newInstance(itemSD));
                        break;
                    case 2:
                        fridgeUtil.sandFridgeData("click", "analysisLoan", "資券", (itemSD.stockName + itemSD.stockNo));
                        transaction.replace(R.id.stock_tag_layout, FragmentMargin.newInstance(itemSD));
                        break;
                    case 3:
                        fridgeUtil.sandFridgeData("click", "analysisPerformance", "績效", (itemSD.stockName + itemSD.stockNo));
                        transaction.replace(R.id.stock_tag_layout, FragmentPerformance.newInstance(itemSD));
                        break;
                    case 4:
                        fridgeUtil.sandFridgeData("click", "analysisIndex", "指標", (itemSD.stockName + itemSD.stockNo));
                        transaction.replace(R.id.stock_tag_layout, FragmentIndex.newInstance(itemSD));
                        break;
                    case 5:
                        fridgeUtil.sandFridgeData("click", "analysisBasic", "基本", (itemSD.stockName + itemSD.stockNo));
                        transaction.replace(R.id.stock_tag_layout,FragmentBase.newInstance(itemSD));
                        break;
                    case 6:
                        fridgeUtil.sandFridgeData("click", "analysisNews", "新聞", (itemSD.stockName + itemSD.stockNo));
                        transaction.replace(R.id.stock_tag_layout, FragmentNews.newInstance(itemSD));
                        break;
                }
                transaction.commitAllowingStateLoss();
                return true;
            }
        });
    }

    /**
     * Confirming dismisses the dialog passed to the callback and calls AppUtil.gotoNexdoorNews
     * with the stock number. Cancelling dismisses through the AlertDialog wrapper instead.
     */
    private void alertGotoJump() {
        final AlertDialog alert = new AlertDialog();
        alert.showAlartDialog(mContext, mContext.getString(R.string.alert_button_ok),
                new AlertDialog.OnAlertClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        AppUtil.gotoNexdoorNews(mContext, itemSD.stockNo);
                    }
                },
                mContext.getString(R.string.alert_button_cancel),
                new AlertDialog.OnAlertClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        alert.dismiss();
                    }
                },mContext.getString(R.string.alert_goto_nexdoor_news));
    }

}
