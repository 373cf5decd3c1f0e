/*
 * Drives a stock detail panel made of a ViewPager of explanation pages with a dot indicator, a
 * page title, a state line, and share, question, home, back and tag buttons. init only stores the
 * context and preferences, so setDataItem must follow it. setDataItem picks the ETF or regular
 * title set, builds the views through LayoutStockTextView into the shared ClassVariable, wires the
 * listeners, computes radar scores and finally installs the page adapter. On each page change the
 * highlighted dot moves, the title changes, and the state line is rewritten from the stock status
 * or a score band.
 */
package com.solrator.mazustock.object.stock.text;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.method.ScrollingMovementMethod;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solrator.mazustock.R;
import com.solrator.mazustock.activity.ActivityHome;
import com.solrator.mazustock.activity.ActivityOutpatient;
import com.solrator.mazustock.domain.ItemStockData;
import com.solrator.mazustock.object.pop.question.PopQuestionView;
import com.solrator.mazustock.utils.AppUtil;
import com.project.util.resolution.SetResolution;

import java.io.File;

public class InitStockTextView {

    class ClassVariable {

        Context mContext;
        StockTextView mStockTextView;
        SharedPreferences mPrefs;

        LinearLayout pointLayout;
        TextView itemTitle;
        TextView state;
        View question;

        ViewPager viewPager;
        /**
         * Index of the currently highlighted dot. It starts at 0, so the first page change
         * un-highlights dot 0.
         */
        int intCountPosition = 0;

        Button share;
        Button main;
        Button other;
        Button sand;

        ItemStockData itemSD;

        /**
         * Radar scores, one per scored page. Page n from 2 upward reads index n - 2. The array may
         * be null.
         */
        int[] dataNum;
        String[] titles;
    }

    private LayoutStockTextView layout;
    private ClassVariable variable;

    void init(Context mContext, StockTextView mStockTextView) {

        variable = new ClassVariable();

        variable.mContext = mContext;
        variable.mStockTextView = mStockTextView;

        variable.mPrefs = variable.mContext.getSharedPreferences(
                SetResolution.UserData, Context.MODE_PRIVATE);

    }

    void setDataItem(ItemStockData itemStockData) {

        // The caller's object is kept by reference, so the placeholder written below is visible to
        // the caller as well.
        variable.itemSD = itemStockData;

        // An empty status becomes " -- " so the state line is not blank. A null status is not
        // replaced.
        if ("".equals(variable.itemSD.stockStatus)) {
            variable.itemSD.stockStatus = " -- ";
        }

        variable.titles = variable.mContext.getResources().getStringArray(R.array.fortune_title);

        // The chosen title array also sets the page count, through AdapterTextView.getCount.
        if (AppUtil.isETF(itemStockData.stockNo)) {
            variable.titles = variable.mContext.getResources().getStringArray(R.array.fortune_title_etf);
        }

        // initListener dereferences the share, question, viewPager, pointLayout and navigation
        // button fields, so it runs only after setView.
        layout = new LayoutStockTextView();
        layout.setView(variable);

        initListener();

        // If this returns null, pages from index 2 upward show " -- " instead of a score band.
        variable.dataNum = AppUtil.changeRadarData(itemStockData); // 取得雷達圖數據

        variable.state.setText(variable.itemSD.stockStatus);

        // The adapter is installed last because its getCount and instantiateItem read titles and
        // itemSD, which are set above.
        variable.viewPager.setAdapter(new AdapterTextView());
    }


    /**
     * Shares a screenshot through the system chooser. mContext must be an Activity for the
     * permission request cast to succeed.
     */
    public void saveImage() {

		/*
         * Marshmallow以上需明確取得權限，如使用者沒有允許會拒絕存取
		 */
        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(variable.mContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ((Activity) variable.mContext).requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    2000);
            // On API 23 and later without write permission, the method only requests it, with
            // request code 2000, and returns without sharing anything on this call.
            return;
        }

        String filePath = new AppUtil().getScreenShot(variable.mContext);

        // A null or empty path means no screenshot was produced, so nothing is shared.
        if (filePath != null && !"".equals(filePath)) {

            Intent share = new Intent(Intent.ACTION_SEND);
            File file = new File(filePath);
            share.putExtra(Intent.EXTRA_STREAM, AppUtil.getUri(variable.mContext, file));
            share.setType("image/*");
            // A chooser is shown each time, so the user picks the receiving app for every share.
            Intent chooser = Intent.createChooser(share, "請選擇分享方式：");
            variable.mContext.startActivity(chooser);

        }

    }

    /**
     * Attaches every click and page listener. A second call to setDataItem runs this again on
     * newly built views.
     */
    private void initListener() {

        variable.share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                saveImage();
            }
        });

        variable.question.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                new PopQuestionView(variable.mContext, variable.mStockTextView).show();
            }
        });

        /*
         * 設定ViewPager元件事件監聽器
         */
        variable.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            /*
             * 滑動頁面所觸發的事件
             */
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            /**
             * 觸發換頁事件
             */
            @Override
            public void onPageSelected(int intCountPosition) {

                // The old dot is reset before intCountPosition is overwritten. This needs
                // pointLayout to have a child for every page index.
                variable.pointLayout.getChildAt(variable.intCountPosition)
                        .setBackgroundResource(R.drawable.bg_point_gray);

                variable.intCountPosition = intCountPosition;

                variable.pointLayout.getChildAt(variable.intCountPosition)
                        .setBackgroundResource(R.drawable.bg_point_blue);

                variable.itemTitle.setText(variable.titles[intCountPosition]);

                // Pages 0 and 1 show the stock status. Later pages show a text band for that
                // page's radar score.
                if (intCountPosition == 0) {
                    variable.state.setText(variable.itemSD.stockStatus);
                } else if (intCountPosition == 1) {
                    variable.state.setText(variable.itemSD.stockStatus);
                } else {
                    if (variable.dataNum == null) {
                        variable.state.setText(" -- ");
                        return;
                    }

                    String[] stateStrings = variable.mContext.getResources().getStringArray(R.array.explain_items);
                    // The first two pages have no score, hence the offset of 2: page 4 reads
                    // dataNum[2].
                    int radarData = variable.dataNum[intCountPosition - 2];

                    // Bands map 90–100 to item 0, 80–89 to 1, 60–79 to 2, 40–59 to 3, 20–39 to 4
                    // and 0–19 to 5. For example, a score of 85 shows stateStrings[1]. A score
                    // outside 0–100 matches no band and leaves the previous text.
                    if (radarData >= 90 && radarData <= 100) {
                        variable.state.setText(stateStrings[0]);
                    }

                    if (radarData >= 80 && radarData <= 89) {
                        variable.state.setText(stateStrings[1]);
                    }

                    if (radarData >= 60 && radarData <= 79) {
                        variable.state.setText(stateStrings[2]);
                    }

                    if (radarData >= 40 && radarData <= 59) {
                        variable.state.setText(stateStrings[3]);
                    }

                    if (radarData >= 20 && radarData <= 39) {
                        variable.state.setText(stateStrings[4]);
                    }

                    if (radarData >= 0 && radarData <= 19) {
                        variable.state.setText(stateStrings[5]);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        variable.main.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(variable.mContext, ActivityHome.class);
                // CLEAR_TOP closes activities above an existing ActivityHome in the task.
                // SINGLE_TOP makes that instance receive the intent instead of being recreated.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                variable.mContext.startActivity(intent);
            }
        });

        // Finishes the host Activity, returning to whatever screen lies below it.
        variable.other.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ((Activity) variable.mContext).finish();
            }
        });

        // The host must be an ActivityOutpatient; otherwise the cast throws ClassCastException.
        variable.sand.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ((ActivityOutpatient) variable.mContext).showStockTag(true);
            }
        });

    }

    /**
     * 各分頁說明文字的 Adapter
     */
    class AdapterTextView extends PagerAdapter {
        /**
         * Maps each page position to the view built for it, so destroyItem removes exactly the
         * view that instantiateItem added.
         */
        private SparseArray<View> viewList = new SparseArray<>();

        @Override
        public int getCount() {
            return variable.titles.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removal is by position, not by the passed object, which is the same view here.
            container.removeView(viewList.get(position));
            viewList.remove(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Each page is inflated fresh. ScrollingMovementMethod lets long explanation text
            // scroll inside the TextView.
            View view = View.inflate(variable.mContext, R.layout.view_stock_text_item, null);

            final TextView target = (TextView) view.findViewById(R.id.view_stock_text_content);
            target.setMovementMethod(new ScrollingMovementMethod());

            // Positions 0 and 1 show the same fields for every stock. Positions 2 to 8 pick the
            // ETF or the regular field, matching the title array chosen in setDataItem. A position
            // above 8 keeps the layout's own text.
            switch (position) {
                case 0:
                    target.setText(variable.itemSD.explainComment);
                    break;
                case 1:
                    target.setText(variable.itemSD.explainBasic);
                    break;
                case 2:
                    if (AppUtil.isETF(variable.itemSD.stockNo)) {
                        target.setText(variable.itemSD.explainShortTerm);
                    } else {
                        target.setText(variable.itemSD.explainGrowth);

                    }
                    break;
                case 3:
                    if (AppUtil.isETF(variable.itemSD.stockNo)) {
                        target.setText(variable.itemSD.explainMidTerm);
                    } else {
                        target.setText(variable.itemSD.explainDistribution);
                    }
                    break;
                case 4:
                    if (AppUtil.isETF(variable.itemSD.stockNo)) {
                        target.setText(variable.itemSD.explainLongTerm);
                    } else {
                        target.setText(variable.itemSD.explainTech);

                    }
                    break;
                case 5:
                    if (AppUtil.isETF(variable.itemSD.stockNo)) {
                        target.setText(variable.itemSD.explainBumpy);
                    } else {
                        target.setText(variable.itemSD.explainProfitability);
                    }
                    break;
                case 6:
                    if (AppUtil.isETF(variable.itemSD.stockNo)) {
                        target.setText(variable.itemSD.explainChip);
                    } else {
                        target.setText(variable.itemSD.explainMovements);
                    }
                    break;
                case 7:
                    if (AppUtil.isETF(variable.itemSD.stockNo)) {
                        target.setText(variable.itemSD.explainMarketability);
                    } else {
                        target.setText(variable.itemSD.explainMarketEval);
                    }
                    break;
                case 8:
                    if (AppUtil.isETF(variable.itemSD.stockNo)) {
                        target.setText(variable.itemSD.explainMarketValue);
                    } else {
                        target.setText(variable.itemSD.explainCompany);
                    }
                    break;
            }

            // The view is stored before being added and then returned, so isViewFromObject can
            // match it and destroyItem can find it later.
            viewList.put(position, view);
            container.addView(viewList.get(position));

            return viewList.get(position);
        }
    }
}
