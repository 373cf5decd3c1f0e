/*
 * Builds, entirely in code, a vertical screen for browsing tactics items. At the top is a two-tab
 * stock/ETF strip, then a TagView. Below them is one RelativeLayout where a list, a two-column
 * grid and a multi-select panel are stacked on top of each other. Only the list starts visible,
 * because the grid and the panel are created GONE. Row and cell views are built by setAdapterView
 * and setAdapterGrid, which fill a ViewHolder passed in from InitAiView's adapter types.
 * setAdapterView picks its row layout from the intPosition and isETF fields.
 */
package com.solrator.mazustock.object.ai;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solrator.mazustock.R;
import com.solrator.mazustock.domain.ItemTactics;
import com.solrator.mazustock.object.ai.tag.TagView;
import com.project.util.Utils;
import com.project.util.resolution.SetResolution;

import java.util.List;

public class LayoutAiView extends LinearLayout {
    Context mContext;
    /**
     * Created empty in setView and keyed by int; nothing in this class puts lists into it.
     */
    SparseArray<List<ItemTactics>> listArray;
    List<ItemTactics> listData;
    InitAiView.AdapterListView adapter,adapterMutli;
    SharedPreferences mPrefs;
    /**
     * intPosition, together with isETF, decides which row layout setAdapterView inflates.
     */
    int intPosition = 0,mutliPosition=3;
    String mutliSelect="";
    boolean isETF=false;
    /**
     * Both arrays are loaded once from resources in setView, before any child view is built.
     */
    String[] tacticsCate, radarItem;

    RelativeLayout contentL,multiLayout;
    ListView mListView,mMutliListView;
    GridView mGridView;
    TextView textView;
    TagView mTagView;
    Button sand;
    //stock / ETF tabs and long / short tabs
    TextView mStockBtn, mETFBtn;
    TextView mLongButton, mShortButton;


    /**
     * Both constructors build the whole hierarchy straight away through setView, so every view
     * field is non-null once construction finishes.
     */
    public LayoutAiView(Context context) {
        super(context);

        setView(context);
    }

    public LayoutAiView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setView(context);

    }

     /**
      * The order of the addView calls here is the top-to-bottom order on screen: the stock/ETF
      * strip, then the tag row, then contentL. mPrefs must be assigned before setMultiView runs,
      * because setSandButton reads the scale factor from it.
      */
     void setView(Context context) {
        mContext=context;

        listArray = new SparseArray<List<ItemTactics>>();
        // Mode 0 is Context.MODE_PRIVATE.
        mPrefs = mContext.getSharedPreferences(SetResolution.UserData, 0);
        tacticsCate=mContext.getResources().getStringArray(R.array.tactics_cate);
        radarItem= mContext.getResources().getStringArray(R.array.radar_item);

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        setMultiTagView2();
        setTagView();

        // contentL is a RelativeLayout and its children get no positioning rules, so the list,
        // grid and multi panel all occupy the same area. Visibility decides which one is seen.
        contentL=new RelativeLayout(mContext);
        LayoutParams cParams =new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(contentL,cParams);

        // All three must be created after contentL exists, since each one adds itself to it.
        setListView();
        setGridView();
        setMultiView();
    }

    /**
     * Builds the stock/ETF tab strip that sits directly under this LinearLayout. The left tab
     * starts styled as selected, with red text on the white left-tab background. The right tab
     * starts unselected, with white text on a transparent background.
     */
    private void setMultiTagView2() {
        LinearLayout tagLayout=new LinearLayout(mContext);
        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(Utils.convertDpToPixel(10, mContext), Utils.convertDpToPixel(20, mContext), Utils.convertDpToPixel(10, mContext), Utils.convertDpToPixel(10, mContext));
        addView(tagLayout,layoutParams);

        tagLayout.setId(R.id.ai_mutli_tag);
        tagLayout.setOrientation(HORIZONTAL);
        tagLayout.setBackgroundResource(R.drawable.bg_button_white3);

        // etf_tag_items needs at least two entries, or the tagItem[1] lookup below throws
        // ArrayIndexOutOfBoundsException.
        String[] tagItem=mContext.getResources().getStringArray(R.array.etf_tag_items);
        mStockBtn =new TextView(mContext);
        LinearLayout.LayoutParams sp =new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Both tabs have weight 1, so they split the strip's width equally.
        sp.weight=1f;
        tagLayout.addView(mStockBtn,sp);

        mStockBtn.setText(tagItem[0]);
        mStockBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mStockBtn.setTextColor(ContextCompat.getColor(mContext, R.color.red));
        mStockBtn.setBackgroundResource(R.drawable.bg_tag_white_left);
        mStockBtn.setGravity(Gravity.CENTER);
        mStockBtn.setPadding(0,Utils.convertDpToPixel(10, mContext),0,Utils.convertDpToPixel(10, mContext));

        mETFBtn =new TextView(mContext);
        LinearLayout.LayoutParams sp2 =new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        sp2.weight=1f;
        tagLayout.addView(mETFBtn,sp2);

        mETFBtn.setText(tagItem[1]);
        mETFBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mETFBtn.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        mETFBtn.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.transparent));
        mETFBtn.setGravity(Gravity.CENTER);
        mETFBtn.setPadding(0,Utils.convertDpToPixel(10, mContext),0,Utils.convertDpToPixel(10, mContext));
    }

    /**
     * Builds the multi-select panel inside contentL. From top to bottom it holds the long/short
     * strip, a caption, the list and the button pinned to the bottom. The panel starts GONE.
     */
    private void setMultiView() {
        multiLayout=new RelativeLayout(mContext);
        RelativeLayout.LayoutParams rp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        contentL.addView(multiLayout,rp);

        setMultiTagView();
        setTextView();
        setSandButton();

        mMutliListView=new ListView(mContext);
        RelativeLayout.LayoutParams r2p=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // These rules resolve against the ids set on the caption and the button, so the list
        // stretches exactly between the two. The ids must therefore stay assigned in setTextView
        // and setSandButton.
        r2p.addRule(RelativeLayout.BELOW,R.id.ai_mutli_text);
        r2p.addRule(RelativeLayout.ABOVE,R.id.ai_mutli_sand);
        multiLayout.addView(mMutliListView,r2p);

        mMutliListView.setDivider(new ColorDrawable(ContextCompat.getColor(mContext, android.R.color.transparent)));
        mMutliListView.setDividerHeight(Utils.convertDpToPixel(5, mContext));
        mMutliListView.setPadding(0, Utils.convertDpToPixel(5, mContext), 0, Utils.convertDpToPixel(5, mContext));

        multiLayout.setVisibility(GONE);

    }

    /**
     * Sets up the caption for the multi-select panel. It is positioned below the long/short strip
     * inside multiLayout.
     */
    private void setTextView() {
        textView=new TextView(mContext);
        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // RelativeLayout resolves this rule among multiLayout's own children, so it targets the
        // long/short strip and not the stock/ETF strip that has the same id.
        layoutParams.addRule(RelativeLayout.BELOW,R.id.ai_mutli_tag);
        multiLayout.addView(textView,layoutParams);

        textView.setGravity(Gravity.CENTER);
        textView.setText(R.string.ai_mutli_text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        textView.setId(R.id.ai_mutli_text);
    }

    private void setSandButton() {
        sand=new Button(mContext);
        // The width is 800 scaled by the stored RateX factor. For example, RateX 1.35 gives
        // (int)1080.0 = 1080 px. If RateX has never been stored, the default of 0 gives the button
        // zero width.
        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams((int) (800*(mPrefs.getFloat(SetResolution.RateX, 0))), RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.setMargins(0,Utils.convertDpToPixel(10, mContext),0,Utils.convertDpToPixel(10, mContext));
        multiLayout.addView(sand,layoutParams);

        sand.setText(R.string.ai_alert_sand);
        sand.setTextColor(Color.WHITE);
        sand.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        sand.setBackgroundResource(R.drawable.bg_button_yellow);

        sand.setId(R.id.ai_mutli_sand);
    }

    /**
     * Builds the long/short strip at the top of the multi-select panel. It uses the same styling
     * scheme as the stock/ETF strip, so the long tab starts out looking selected.
     */
    private void setMultiTagView() {
        LinearLayout tagLayout=new LinearLayout(mContext);
        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(Utils.convertDpToPixel(10, mContext), Utils.convertDpToPixel(10, mContext), Utils.convertDpToPixel(10, mContext), Utils.convertDpToPixel(10, mContext));
        multiLayout.addView(tagLayout,layoutParams);

        // This is the id that setTextView's BELOW rule and the list's placement rely on.
        tagLayout.setId(R.id.ai_mutli_tag);
        tagLayout.setOrientation(HORIZONTAL);
        tagLayout.setBackgroundResource(R.drawable.bg_button_white3);

        mLongButton=new TextView(mContext);
        LinearLayout.LayoutParams sp=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        sp.weight=1f;
        tagLayout.addView(mLongButton,sp);

        mLongButton.setText(R.string.ai_mutli_long);
        mLongButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mLongButton.setTextColor(ContextCompat.getColor(mContext, R.color.red));
        mLongButton.setBackgroundResource(R.drawable.bg_tag_white_left);
        mLongButton.setGravity(Gravity.CENTER);
        mLongButton.setPadding(0,Utils.convertDpToPixel(10, mContext),0,Utils.convertDpToPixel(10, mContext));

        mShortButton=new TextView(mContext);
        LinearLayout.LayoutParams sp2=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        sp2.weight=1f;
        tagLayout.addView(mShortButton,sp2);

        mShortButton.setText(R.string.ai_mutli_short);
        mShortButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mShortButton.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        mShortButton.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.transparent));
        mShortButton.setGravity(Gravity.CENTER);
        mShortButton.setPadding(0,Utils.convertDpToPixel(10, mContext),0,Utils.convertDpToPixel(10, mContext));

    }


    /**
     * Sets up a two-column grid with 10dp padding and 10dp spacing between cells. Its cells come
     * from setAdapterGrid. The grid starts GONE.
     */
    private void setGridView() {
        mGridView=new GridView(mContext);
        LayoutParams layoutParams=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentL.addView(mGridView,layoutParams);

        mGridView.setNumColumns(2);
        mGridView.setPadding(Utils.convertDpToPixel(10, mContext), Utils.convertDpToPixel(10, mContext), Utils.convertDpToPixel(10, mContext), Utils.convertDpToPixel(10, mContext));
        mGridView.setVerticalSpacing(Utils.convertDpToPixel(10, mContext));
        mGridView.setHorizontalSpacing(Utils.convertDpToPixel(10, mContext));
        mGridView.setVisibility(GONE);
    }

    /**
     * Sets up the list that is visible at first. Its transparent 5dp dividers act as plain gaps
     * between rows.
     */
    private void setListView() {
        mListView=new ListView(mContext);
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentL.addView(mListView, l);

        mListView.setDivider(new ColorDrawable(ContextCompat.getColor(mContext, android.R.color.transparent)));
        mListView.setDividerHeight(Utils.convertDpToPixel(5, mContext));
        mListView.setPadding(0, Utils.convertDpToPixel(5, mContext), 0, Utils.convertDpToPixel(5, mContext));
    }

    /**
     * Fills the tag row from the ai_tag_item array straight away, so it shows its items before any
     * data arrives.
     */
    private void setTagView() {
        mTagView=new TagView(mContext);
        LinearLayout.LayoutParams l2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(mTagView, l2);
        String[] countryItem = mContext.getResources().getStringArray(R.array.ai_tag_item);
        mTagView.setItemData(countryItem);
    }

    /**
     * Inflates one list row and stores its child views in the holder passed in, then returns the
     * row. The holder fields that the chosen layout lacks are left untouched. In the multi layout
     * these are tacticsCate; in the plain layout they are tick. For example, with intPosition 2
     * the multi layout is used only when isETF is true; otherwise adapter_ai_item is used.
     */
    View setAdapterView(InitAiView.AdapterListView.ViewHolder holder){
        View v;
        // tab 4, or tab 2 in ETF mode, uses the multi-select row layout
        if(intPosition==4||(intPosition==2&&isETF)){
            v=View.inflate(mContext, R.layout.adapter_ai_mutli, null);
            holder.layout=(RelativeLayout) v.findViewById(R.id.adapter_ai_item_layout);
            holder.tacticsName=(TextView) v.findViewById(R.id.adapter_ai_item_name);
            holder.tick=v.findViewById(R.id.adapter_ai_item_tick);
            holder.countNum=(TextView) v.findViewById(R.id.adapter_ai_item_count);
            // In this layout tacticsType points at the icon view, while in the plain layout it
            // points at the type view.
            holder.tacticsType=v.findViewById(R.id.adapter_ai_item_icon);
        }else {
            v=View.inflate(mContext, R.layout.adapter_ai_item, null);
            holder.layout=(RelativeLayout) v.findViewById(R.id.adapter_ai_item_layout);
            holder.tacticsType=v.findViewById(R.id.adapter_ai_item_type);
            holder.tacticsName=(TextView) v.findViewById(R.id.adapter_ai_item_name);
            holder.tacticsCate=(TextView) v.findViewById(R.id.adapter_ai_item_cate);
            holder.countNum=(TextView) v.findViewById(R.id.adapter_ai_item_count);
        }
        return v;
    }

    /**
     * Inflates one radar cell for the grid and fills the holder's image and text references from
     * it.
     */
    View setAdapterGrid(InitAiView.AdapterGridView.ViewHolder holder){
        View v=View.inflate(mContext, R.layout.adapter_ai_radar, null);
        holder.radarImage=(ImageView) v.findViewById(R.id.adapter_ai_radar_image);
        holder.radarText=(TextView) v.findViewById(R.id.adapter_ai_radar_text);
        return v;
    }
}
