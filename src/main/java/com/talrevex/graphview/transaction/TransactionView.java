/*
 * Shows a vertical list of trade rows under a header row and a 1dp white divider, with a yellow
 * frame overlay that a tap toggles. Data arrives through setItemData, which runs PassTryMatch off
 * the main thread to drop rows by their time. The result then goes to AdapterListView, which is
 * created on the first result and updated on later ones. The mode set by setListMode sizes the
 * header and each new row holder, and the reference price from setReference picks the price text
 * colours. Touches on the inner list count taps for the double-click listener, show or hide the
 * frame, and lock or free an outer RecyclerView and ScrollView.
 */
package com.talrevex.graphview.transaction;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrevex.graphview.CrossLayoutManager;
import com.talrevex.graphview.ItemPriceMatch;
import com.talrevex.graphview.OnDoubleClickListener;
import com.talrevex.graphview.OnTouchEventListener;
import com.talrevex.graphview.R;
import com.project.object.textview.AutoResizeTextView;
import com.project.util.Utils;
import com.project.util.resolution.SetResolution;

import java.text.DecimalFormat;

public class TransactionView extends RelativeLayout implements View.OnTouchListener {
    /**
     * Values of mode, compared in setListMode and in each ViewHolder constructor.
     */
    public static int NONMode = 0;
    public static int DetailMode = 1;
    public static int BIGMode = 2;

    /**
     * Read when a ViewHolder is built, so holders created before a mode change keep their old
     * sizes.
     */
    private int mode = NONMode;

    private boolean showAll = false;
    private SharedPreferences mPrefs;
    private Context mContext;
    private ScrollView mScrollView;
    private RecyclerView mListView;
    private View headerView;
    private View frame;
    private boolean isMove;

    private AdapterListView adapter;
    /**
     * Reference price for colouring. The default 0 turns all colouring off in onBindViewHolder.
     */
    private float reference;

    /**
     * Number of ACTION_DOWN events seen inside the current 250 ms window. It is counted only while
     * a double-click listener is set.
     */
    private int doubleClick;
    /**
     * Bound to the looper of the thread that constructs the view; clickRunnable is posted on it.
     */
    private Handler handler = new Handler();
    private OnDoubleClickListener doubleListener;
    private Runnable clickRunnable = new Runnable(){
        @Override
        public void run(){
            doubleClick = 0;
        }};

    /**
     * An outer list whose layout manager must be a CrossLayoutManager, because onTouch casts it to
     * lock or free its scrolling.
     */
    private RecyclerView mRecyclerView;
    /**
     * Passed unchanged to touchListener when the frame is toggled.
     */
    private int intPosition;
    private OnTouchEventListener touchListener;

    public TransactionView(Context context) {
        super(context);
        init(context);
    }

    public TransactionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context){
        mContext = context;
        // Mode 0 is Context.MODE_PRIVATE. The RateX float from these preferences scales every size
        // in setListMode and ViewHolder.
        mPrefs = mContext.getSharedPreferences(SetResolution.UserData, 0);

        LinearLayout linear = new LinearLayout(mContext);
        this.addView(linear, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        linear.setOrientation(LinearLayout.VERTICAL);
        linear.addView(setHeaderView());
        linear.addView(setLineView());
        linear.addView(setListView());

        // Added after the LinearLayout, so the RelativeLayout draws the frame over the header and
        // the list.
        setSelectFrame();
    }

    private View setLineView() {
        View view = new View(mContext);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(1, mContext)));
        view.setBackgroundColor(Color.WHITE);
        return view;
    }


    private View setHeaderView() {
        // Inflated from the same layout as the rows so the header columns line up with them.
        // setListMode sizes it and sets its titles.
        headerView = View.inflate(mContext, R.layout.adapter_list_transaction, null);
        return headerView;
    }

    private void setSelectFrame() {
        frame = new View(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        this.addView(frame, params);
        frame.setBackgroundResource(R.drawable.frame_yellow);
        frame.setVisibility(View.GONE);
    }

    private View setListView() {
        mListView = new RecyclerView(mContext);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mListView.setLayoutManager(manager);
        // onTouch always returns false, so the list still receives every event and scrolls
        // normally.
        mListView.setOnTouchListener(this);

        LayoutParams params =
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mListView.setLayoutParams(params);
        return mListView;
    }
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()){
            case MotionEvent.ACTION_UP :
                // Reached when exactly one down was counted and the 250 ms reset has not run yet.
                // Example: down at 0 ms makes the count 1, and up at 100 ms toggles the frame. A
                // second down at 200 ms then makes the count 2, resets it to 0 and fires onDouble,
                // so the next up toggles nothing.
                if (doubleClick == 1) {
                    if (frame.getVisibility() == View.VISIBLE) {
                        // A drag made while the frame was showing keeps it showing. isMove is set
                        // only in ACTION_MOVE while the frame is visible.
                        if (isMove) return false;
                        frame.setVisibility(View.GONE);
                        if (mRecyclerView != null) {
                            ((CrossLayoutManager) mRecyclerView.getLayoutManager()).setScrollEnabled(true);
                            if (touchListener != null)
                                touchListener.onEvent(false, intPosition);
                        }
                    } else {
                        frame.setVisibility(View.VISIBLE);
                        if (mRecyclerView != null) {
                            ((CrossLayoutManager) mRecyclerView.getLayoutManager()).setScrollEnabled(false);
                            if (touchListener != null)
                                touchListener.onEvent(false, intPosition);
                        }
                    }
                }
                // Undoes the request made on ACTION_DOWN, so the parent ScrollView can intercept
                // touches again after the gesture.
                if (mScrollView != null) mScrollView.requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_DOWN :
                // Cleared on each new gesture so that an earlier drag cannot block hiding the
                // frame.
                isMove = false;
                if (doubleListener != null) {
                    doubleClick += 1;
                    if (doubleClick >= 2) {
                        doubleClick = 0;
                        doubleListener.onDouble();
                    } else {
                        // reset the click count if no second tap follows in time
                        handler.postDelayed(clickRunnable, 250);
                    }
                }
                // Keeps the parent ScrollView from taking over the gesture while the list is being
                // touched.
                if (mScrollView != null) mScrollView.requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE :
                if (frame.getVisibility() == View.VISIBLE) isMove = true;
                break;
        }
        return false;
    }

    public void setOnDoubleClickListener(OnDoubleClickListener doubleClickListener) {
        doubleListener = doubleClickListener;
    }

    public void setScrollView(ScrollView scrollView) {
        mScrollView = scrollView;
    }

    public void setListMode(int listMode) {
        this.mode = listMode;
        LinearLayout layout = (LinearLayout) headerView.findViewById(R.id.adapter_list_transaction_layout);
        AutoResizeTextView sellData = (AutoResizeTextView) headerView.findViewById(R.id.adapter_list_transaction_sell);
        AutoResizeTextView buyData = (AutoResizeTextView) headerView.findViewById(R.id.adapter_list_transaction_buy);
        AutoResizeTextView timeData = (AutoResizeTextView) headerView.findViewById(R.id.adapter_list_transaction_time);
        AutoResizeTextView priceData = (AutoResizeTextView) headerView.findViewById(R.id.adapter_list_transaction_price);
        AutoResizeTextView amountData = (AutoResizeTextView) headerView.findViewById(R.id.adapter_list_transaction_amount);
        // Shown first so that leaving NONMode brings the two columns back. NONMode hides them
        // again below.
        sellData.setVisibility(View.VISIBLE);
        buyData.setVisibility(View.VISIBLE);

        if (listMode == NONMode) {
            // Sizes are design values times RateX; for example, RateX 1.5 makes the NONMode header
            // 72 px high with a 180 px time column. A missing RateX gives 0 for each size.
            layout.getLayoutParams().height = (int)(mPrefs.getFloat(SetResolution.RateX,0)*48);
            timeData.getLayoutParams().width = (int)(mPrefs.getFloat(SetResolution.RateX,0)*120);
            timeData.getLayoutParams().height = (int)(mPrefs.getFloat(SetResolution.RateX,0)*48);
            sellData.setVisibility(View.GONE);
            buyData.setVisibility(View.GONE);
        }
        if (listMode == DetailMode) {
            layout.getLayoutParams().height = (int)(mPrefs.getFloat(SetResolution.RateX,0)*48);
            timeData.getLayoutParams().width = (int)(mPrefs.getFloat(SetResolution.RateX,0)*100);
            timeData.getLayoutParams().height = (int)(mPrefs.getFloat(SetResolution.RateX,0)*48);
        }
        if (listMode == BIGMode) {
            layout.getLayoutParams().height = (int)(mPrefs.getFloat(SetResolution.RateX,0)*96);
            timeData.getLayoutParams().width = (int)(mPrefs.getFloat(SetResolution.RateX,0)*240);
            timeData.getLayoutParams().height = (int)(mPrefs.getFloat(SetResolution.RateX,0)*96);
        }
        timeData.setText(R.string.transaction_header_time);
        sellData.setText(R.string.transaction_header_sell);
        buyData.setText(R.string.transaction_header_buy);
        priceData.setText(R.string.transaction_header_price);
        amountData.setText(R.string.transaction_header_amount);
    }

    public void setItemData(final ItemPriceMatch itemData) {
        if (itemData == null) return;
        // A new task is started for every call. The rows of the given object's list are removed in
        // place on a background thread.
        new PassTryMatch().execute(itemData);
    }

    public void setShowAll(boolean b) {
        showAll = b;
    }

    public void setReference(String s) {
        try {
            // A null or non-numeric string throws inside the try and is ignored, leaving reference
            // unchanged. Rows are rebound only when the value really changes.
            if (reference != Float.valueOf(s)) {
                reference = Float.valueOf(s);
                if (adapter != null) adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
        }
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    public void clearFrame() {
        // Only hides the frame; outer scrolling and touchListener are left as they are.
        frame.setVisibility(GONE);
    }

    public void setPosition(int position) {
        intPosition = position;
    }

    public void setOnTouchEventListener(OnTouchEventListener listener) {
        touchListener = listener;
    }

    /**
     * Binds rows of itemPM.match, where each entry is one comma-separated trade string.
     */
    private class AdapterListView extends RecyclerView.Adapter<AdapterListView.ViewHolder> {
        private ItemPriceMatch itemPM;

        public AdapterListView(ItemPriceMatch data) {
            itemPM = data;
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            AutoResizeTextView price;
            AutoResizeTextView time;
            AutoResizeTextView sell;
            AutoResizeTextView amount;
            AutoResizeTextView buy;

            public ViewHolder(View itemView) {
                super(itemView);
                LinearLayout layout = (LinearLayout) itemView.findViewById(R.id.adapter_list_transaction_layout);
                sell = (AutoResizeTextView) itemView.findViewById(R.id.adapter_list_transaction_sell);
                buy = (AutoResizeTextView) itemView.findViewById(R.id.adapter_list_transaction_buy);
                time = (AutoResizeTextView) itemView.findViewById(R.id.adapter_list_transaction_time);
                price = (AutoResizeTextView) itemView.findViewById(R.id.adapter_list_transaction_price);
                amount = (AutoResizeTextView) itemView.findViewById(R.id.adapter_list_transaction_amount);

                // The same sizes as the header in setListMode, so each row lines up with the
                // header for the current mode.
                if (mode == NONMode) {
                    layout.getLayoutParams().height = (int)(mPrefs.getFloat(SetResolution.RateX,0)*48);
                    time.getLayoutParams().width = (int)(mPrefs.getFloat(SetResolution.RateX,0)*120);
                    time.getLayoutParams().height = (int)(mPrefs.getFloat(SetResolution.RateX,0)*48);
                    sell.setVisibility(View.GONE);
                    buy.setVisibility(View.GONE);
                }
                if (mode == DetailMode) {
                    layout.getLayoutParams().height = (int)(mPrefs.getFloat(SetResolution.RateX,0)*48);
                    time.getLayoutParams().width = (int)(mPrefs.getFloat(SetResolution.RateX,0)*100);
                    time.getLayoutParams().height = (int)(mPrefs.getFloat(SetResolution.RateX,0)*48);
                }
                if (mode == BIGMode) {
                    layout.getLayoutParams().height = (int)(mPrefs.getFloat(SetResolution.RateX,0)*96);
                    time.getLayoutParams().width = (int)(mPrefs.getFloat(SetResolution.RateX,0)*240);
                    time.getLayoutParams().height = (int)(mPrefs.getFloat(SetResolution.RateX,0)*96);
                }
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(mContext, R.layout.adapter_list_transaction, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            try {
                DecimalFormat df = new DecimalFormat("#.##");
                // The pattern "0.00" replaces "#.##", so prices always show two decimals; 12.5
                // becomes "12.50".
                df.applyPattern("0.00");

                String[] temp = itemPM.match.get(position).split(",");
                // A four-field row holds price, amount and time at indexes 0, 1 and 3, and it
                // leaves the sell and buy columns blank.
                if (temp.length == 4) {
                    holder.time.setText(temp[3]);
                    holder.price.setText(df.format(Float.valueOf(temp[0])));
                    holder.sell.setText("");
                    holder.buy.setText("");
                    holder.amount.setText(temp[1]);
                } else {
                    // Longer rows use index 0 for the trade price, 1 for the amount, 4 for a stamp
                    // whose last six characters are HHmmss, 5 for buy and 6 for sell. A row with
                    // fewer than seven fields throws, and the exception is swallowed.
                    float seizePrice = Float.valueOf(temp[0]);
                    float sellPrice = Float.valueOf(temp[6]);
                    float buyPrice = Float.valueOf(temp[5]);
                    String time = temp[4].substring(temp[4].length() - 6, temp[4].length());
                    String hh = time.substring(0, 2);
                    String mm = time.substring(2, 4);
                    String ss = time.substring(4, 6);

                    // For example, a stamp ending in "093015" shows as "09:30:15".
                    holder.time.setText(hh + ":" + mm + ":" + ss);
                    holder.price.setText(df.format(seizePrice));
                    holder.amount.setText(temp[1]);
                    holder.sell.setText(df.format(sellPrice));
                    holder.buy.setText(df.format(buyPrice));
                    if (reference != 0) {
                        // Each price is white when equal to the reference, price_fallen2 when
                        // below it and red when above it. With reference 100, a price of 101 shows
                        // red.
                        if (reference == seizePrice)
                            holder.price.setTextColor(Color.WHITE);
                        else
                            holder.price.setTextColor((reference > seizePrice) ? ContextCompat.getColor
                                    (mContext, R.color.price_fallen2) : Color.RED);

                        if (reference == sellPrice)
                            holder.sell.setTextColor(Color.WHITE);
                        else
                            holder.sell.setTextColor((reference > sellPrice) ? ContextCompat.getColor
                                    (mContext, R.color.price_fallen2) : Color.RED);

                        if (reference == buyPrice)
                            holder.buy.setTextColor(Color.WHITE);
                        else
                            holder.buy.setTextColor((reference > buyPrice) ? ContextCompat.getColor
                                    (mContext, R.color.price_fallen2) : Color.RED);

                        // The amount is red when the trade happened at the sell price,
                        // price_fallen2 when it happened at the buy price, and white otherwise.
                        if (seizePrice == sellPrice) holder.amount.setTextColor(Color.RED);
                        else if (seizePrice == buyPrice)
                            holder.amount.setTextColor(ContextCompat.getColor
                                    (mContext, R.color.price_fallen2));
                        else holder.amount.setTextColor(Color.WHITE);
                    }
                }
            } catch (Exception e) {
            }
        }

        @Override
        public int getItemCount() {
            // Shows at most 30 rows unless showAll is set; 45 rows show as 30.
            if (itemPM == null || itemPM.match == null) return 0;
            if (showAll) return itemPM.match.size();
            else {
                if (itemPM.match.size() > 30) return 30;
                else return itemPM.match.size();
            }
        }

        public void setUpdata(ItemPriceMatch data) {
            itemPM = data;
            notifyDataSetChanged();
        }
    }

    private class PassTryMatch extends AsyncTask<ItemPriceMatch, Integer, ItemPriceMatch> {
        public PassTryMatch() {
        }

        @Override
        protected ItemPriceMatch doInBackground(ItemPriceMatch... params) {
            ItemPriceMatch temp = null;
            // A null result makes onPostExecute leave the current list untouched.
            if (params[0] == null || params[0].match == null) return null;

            try {
                // Walks backwards so removing the current row does not shift rows not yet visited.
                // Four-field rows are kept as they are; other rows need at least five comma
                // fields. Any parse failure drops the whole
                // update, though the caller's list may already have lost rows.
                for (int i = params[0].match.size() - 1; i >= 0; i--) {
                    String[] splite = params[0].match.get(i).split(",");
                    // Four-field rows carry no stamp at index 4, so the time filter skips them.
                    if (splite.length == 4) continue;
                    // drop trades in the 08 hour and between 13:25 and 13:29
                    String hhmmss = splite[4].substring(splite[4].length() - 6, splite[4].length());
                    int hh = Integer.valueOf(hhmmss.substring(0, 2));
                    int mm = Integer.valueOf(hhmmss.substring(2, 4));
                    if (hh == 8) {
                        params[0].match.remove(params[0].match.get(i));
                    }
                    // The bounds exclude 24 and 30, so 13:24:59 and 13:30:00 are kept.
                    if (hh == 13 && mm < 30 && mm > 24) {
                        params[0].match.remove(params[0].match.get(i));
                    }
                }
                temp = params[0];
            } catch (Exception e) {
                return null;
            }
            return temp;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(ItemPriceMatch result) {
            if (result == null) return;
            // The first result creates the adapter and attaches it to the list. Later results only
            // swap its data and trigger a full rebind.
            if (adapter == null) {
                adapter = new AdapterListView(result);
                mListView.setAdapter(adapter);
            } else {
                adapter.setUpdata(result);
            }
        }
    }
}
