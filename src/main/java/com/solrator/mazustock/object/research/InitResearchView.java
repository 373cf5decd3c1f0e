/*
 * Drives a four-tab research list screen. A tag bar picks a tab index from 0 to 3. Each tab's rows
 * come from their own HTTP request, whose JSON payload goes through AppUtil.Encrypt. One ListView
 * shows the selected tab through an adapter kept per tab. All state lives in one ClassVariable
 * that is shared with LayoutResearchView. On init a member-code request runs first; its reply sets
 * strMark, which gates tabs 1 to 3, and then loads the current tab. Fetched lists are cached by
 * tab index, and tapping a row marks it read in memory and opens ActivityWeb.
 */
package com.solrator.mazustock.object.research;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solrator.mazustock.R;
import com.solrator.mazustock.activity.ActivityWeb;
import com.solrator.mazustock.domain.ItemInterviewReport;
import com.solrator.mazustock.domain.ItemMorningNews;
import com.solrator.mazustock.domain.ItemQuarterlyReport;
import com.solrator.mazustock.domain.ItemWeeklyReport;
import com.solrator.mazustock.domain.result.ItemResultMember;
import com.solrator.mazustock.domain.result.ItemResultStock;
import com.solrator.mazustock.object.empty.EmptyView;
import com.solrator.mazustock.object.research.tag.TagView;
import com.solrator.mazustock.utils.AppUtil;
import com.solrator.mazustock.utils.FridgeUtil;
import com.solrator.mazustock.utils.http.AnalyzeJson;
import com.solrator.mazustock.utils.http.ApiHttpClient;
import com.solrator.mazustock.utils.http.HttpApiUtil;
import com.google.gson.Gson;
import com.project.object.tag.AnimView;
import com.project.util.AlertDialog;
import com.project.util.Utils;
import com.project.util.http.RequestParams;
import com.project.util.resolution.SetResolution;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Entry points are init and onResume; init must run first because every other method dereferences
 * the variable object it creates.
 */
public class InitResearchView {
    /**
     * Receives the shared variable object in init and also inflates each row view for the
     * adapter's getView.
     */
    private LayoutResearchView layout;
    /**
     * Single holder of context, views, fetched lists and adapters, read by this class, its inner
     * adapter and the layout helper alike.
     */
    private ClassVariable variable;

    void init(Context context, ResearchView view) {
        variable = new ClassVariable();

        variable.mContext = context;
        variable.mResearchView = view;
        variable.listItem = new SparseArray<>();
        variable.listAdapter = new SparseArray<>();
        // Tab titles indexed by tab number; the click handler passes items[intPosition] to
        // ActivityWeb as the page title.
        variable.items = variable.mContext.getResources().getStringArray(R.array.research_item);
        variable.mPrefs = variable.mContext.getSharedPreferences(SetResolution.UserData , Context.MODE_PRIVATE);

        layout = new LayoutResearchView();
        // initListener below dereferences mTagView and mListView, so this hand-off of the shared
        // object to the layout must come before it.
        layout.setView(variable);

        initListener();

        //Fridge
        FridgeUtil fridgeUtil = new FridgeUtil(variable.mContext);
        // Records a page-view event; the four string arguments follow the same action, key, label,
        // extra pattern used for the click events below.
        fridgeUtil.sandFridgeData("page", "research" , "研究報告" , "");

        /** 取得權限 **/
        String strCode = AppUtil.checkMemberToken(variable.mContext);
        // With an empty token no request is sent, strMark stays null, and no tab list is ever
        // loaded, because only the member-code reply calls getDataItem at startup.
        if (!"".equals(strCode)) {
            //Http get mark
            httpGetMemberCode(strCode);
        }
        /************/
    }

    /** Lifecycle **/
    void onResume() {
        // Redraws only when tab 0 is selected and its adapter already exists, so a row whose
        // is_read was set to "1" by a click shows as read after returning from the web page.
        if (variable.intPosition == 0) {
            if (variable.listAdapter.get(variable.intPosition) != null)
                variable.listAdapter.get(variable.intPosition).notifyDataSetChanged();
        }
    }
    /*****************************/

    private void initListener() {
        /** Tag **/
        variable.mTagView.setOnItemSelectListener(new AnimView.OnItemSelectListener() {
            @Override
            public boolean onSelect(int pos) {
                // Reselecting the current tab is refused, which also avoids a second fetch or
                // adapter swap for the same tab.
                if (variable.intPosition == pos){
                    return false;
                }
                // Tab 0 needs no permission, so it is reachable even before the member-code reply
                // arrives.
                if (pos == 0){
                    variable.intPosition = pos;
                    getDataItem();
                    return true;
                }
                else {
                    // Tabs 1 to 3 switch only when strMark is "Y"; otherwise the dialog shows and
                    // intPosition keeps its old value.
                    if (showNoPermission()){
                        variable.intPosition = pos;
                        getDataItem();
                        return true;
                    }
                    else {
                        return false;
                    }
                }
            }
        });
        /*********/

        variable.mListView.setOnItemClickListener((parent, view, position, id) -> {
            // A row still shown from another tab is ignored until the current tab's list is shown.
            if (parent.getAdapter() != variable.listAdapter.get(variable.intPosition)) {
                return;
            }
            // position is the clicked row and indexes the list cached for the current tab.
            FridgeUtil fridgeUtil = new FridgeUtil(variable.mContext);
            Intent webIntent = new Intent(variable.mContext, ActivityWeb.class);

            // The cast in each case must match the list type the matching HTTP listener stored
            // under that index, for example a List of ItemQuarterlyReport under key 2.
            switch (variable.intPosition) {
                case 0://晨訊
                    List<ItemMorningNews> listMorning = (List<ItemMorningNews>) variable.listItem.get(variable.intPosition);
                    // The read flag changes only in the cached item; no request in this class
                    // reports it, so it lasts until the list is fetched again.
                    listMorning.get(position).is_read = "1"; //update read label

                    //Fridge
                    fridgeUtil.sandFridgeData("click" , "morningSingle", "晨訊單則" ,
                            (listMorning.get(position).name + listMorning.get(position).id));

                    webIntent.putExtra("item_id", listMorning.get(position).id);
                    // item_id, title_string and url_string are the three extras every case sets
                    // before the shared startActivity call.
                    webIntent.putExtra("title_string", variable.items[variable.intPosition]);
                    webIntent.putExtra("url_string", listMorning.get(position).url);
                    break;
                case 1://周刊
                    List<ItemWeeklyReport> listWeekly = (List<ItemWeeklyReport>) variable.listItem.get(variable.intPosition);
                    listWeekly.get(position).is_read = "1"; //update read label

                    //Fridge
                    fridgeUtil.sandFridgeData("click" , "weekSingle", "周刊單則" ,
                            (listWeekly.get(position).name + listWeekly.get(position).id));

                    webIntent.putExtra("item_id", listWeekly.get(position).id);
                    webIntent.putExtra("title_string", variable.items[variable.intPosition]);
                    webIntent.putExtra("url_string", listWeekly.get(position).url);
                    break;
                case 2://季刊
                    List<ItemQuarterlyReport> listQuarterly = (List<ItemQuarterlyReport>) variable.listItem.get(variable.intPosition);
                    listQuarterly.get(position).is_read = "1"; //update read label

                    //Fridge
                    fridgeUtil.sandFridgeData("click" , "seasonSingle", "季刊單則" ,
                            (listQuarterly.get(position).name + listQuarterly.get(position).id));

                    webIntent.putExtra("item_id", listQuarterly.get(position).id);
                    webIntent.putExtra("title_string", variable.items[variable.intPosition]);
                    webIntent.putExtra("url_string", listQuarterly.get(position).url);
                    break;
                case 3://訪談報告
                    List<ItemInterviewReport> listReport = (List<ItemInterviewReport>) variable.listItem.get(variable.intPosition);
                    listReport.get(position).is_read = "1"; //update read label

                    //Fridge
                    fridgeUtil.sandFridgeData("click" , "interviewSingle", "訪談單則" ,
                            (listReport.get(position).name + listReport.get(position).id));

                    webIntent.putExtra("item_id", listReport.get(position).id);
                    webIntent.putExtra("title_string", variable.items[variable.intPosition]);
                    webIntent.putExtra("url_string", listReport.get(position).url);
                    break;
            }
            // Starting an activity from a plain Context that is not an Activity would need
            // FLAG_ACTIVITY_NEW_TASK, which this Intent does not set.
            variable.mContext.startActivity(webIntent);
        });

    }

    /**
     * Returns true only when strMark equals "Y"; a null strMark, as before the member-code reply,
     * counts as no permission and shows the alert.
     */
    private boolean showNoPermission() {
        //有權限
        if ("Y".equals(variable.strMark)) {
            return true;
        }
        else {
            AlertDialog alertDialog = new AlertDialog();
            alertDialog.showAlartDialog(variable.mContext,
                    variable.mContext.getString(R.string.alert_button_ok),
                    view -> alertDialog.dismiss(),
                    null,
                    null,
                    variable.mContext.getString(R.string.alert_no_permission)
            );
            return false;
        }
    }

    /**
     * For the selected tab, logs a click event and then either shows the cached list or, when
     * nothing is cached, starts that tab's request. The request's listener later calls setAdapter.
     */
    private void getDataItem() {
        FridgeUtil fridgeUtil = new FridgeUtil(variable.mContext);
        switch (variable.intPosition) {
            case 0://晨訊
                //Fridge
                fridgeUtil.sandFridgeData("click" , "morning", "晨訊" , "");

                // A cached list that is empty is still non-null, so it is shown through the empty
                // view and not fetched again.
                if (variable.listItem.get(variable.intPosition) == null) {
                    String strCode = AppUtil.checkMemberToken(variable.mContext);
                    if (!"".equals(strCode)) {
                        //Http morning news
                        httpMorningNews(strCode);
                    }
                } 
                else {
                    setAdapter();
                }
                break;
            case 1://周刊
                //Fridge
                fridgeUtil.sandFridgeData("click" , "week" , "周刊" , "");

                if (variable.listItem.get(variable.intPosition) == null) {
                    String strCode = AppUtil.checkMemberToken(variable.mContext);
                    if (!"".equals(strCode)) {
                        //Http weekly news
                        httpWeeklyNews(strCode);
                    }
                } else {
                    setAdapter();
                }
                break;
            case 2://季刊
                //Fridge
                fridgeUtil.sandFridgeData("click" , "season" , "季刊" , "");

                if (variable.listItem.get(variable.intPosition) == null) {
                    String strCode = AppUtil.checkMemberToken(variable.mContext);
                    if (!"".equals(strCode)) {
                        //Http quarterly news
                        httpQuarterlyNews(strCode);
                    }
                } else {
                    setAdapter();
                }
                break;
            case 3://訪談報告
                //Fridge
                fridgeUtil.sandFridgeData("click" , "interview" , "訪談" , "");

                if (variable.listItem.get(variable.intPosition) == null) {
                    String strCode = AppUtil.checkMemberToken(variable.mContext);
                    if (!"".equals(strCode)) {
                        //Http interview report
                        httpInterviewReport(strCode);
                    }
                } else {
                    setAdapter();
                }
                break;
        }
    }

    /** set ListView Adapter **/
    private void setAdapter(){
        //first init adapter
        if (variable.listAdapter.get(variable.intPosition) == null) {
            // The adapter is built once per tab and reused, so later calls only change which views
            // are visible.
            variable.listAdapter.put(variable.intPosition, new AdapterListView(variable.intPosition));
        }

        // On zero rows the ListView is hidden but keeps whatever adapter it had before, which is
        // why the click handler compares the clicked adapter with the current tab's.
        if (variable.listAdapter.get(variable.intPosition).getCount() == 0) {
            variable.mEmptyView.setVisibility(View.VISIBLE);
            variable.mListView.setVisibility(View.GONE);
        }
        else {
            variable.mEmptyView.setVisibility(View.GONE);
            variable.mListView.setVisibility(View.VISIBLE);
            // Setting the adapter again on every switch makes the ListView read this tab's rows
            // through the adapter's own fixed index.
            variable.mListView.setAdapter(variable.listAdapter.get(variable.intPosition));
        }
    }

    /** ListView Adapter Class **/
    class AdapterListView extends BaseAdapter {
        /**
         * Fixed tab index for this adapter; every call re-reads variable.listItem at this key, so
         * a list replaced by a later fetch is picked up on the next getCount.
         */
        private int intPosition;

        public AdapterListView(int position) {
            intPosition = position;
        }

        @Override
        public int getCount() {
            // No list is cached for this tab yet, so the adapter reports zero rows and setAdapter
            // chooses the empty view.
            if (variable.listItem.get(intPosition) == null) {
                return 0;
            }
            else {
                switch (intPosition) {
                    case 0:
                        List<ItemMorningNews> listMorning = (List<ItemMorningNews>) variable.listItem.get(intPosition);
                        return listMorning.size();

                    case 1:
                        List<ItemWeeklyReport> listWeekly = (List<ItemWeeklyReport>) variable.listItem.get(intPosition);
                        return listWeekly.size();

                    case 2:
                        List<ItemQuarterlyReport> listQuarterly = (List<ItemQuarterlyReport>) variable.listItem.get(intPosition);
                        return listQuarterly.size();

                    case 3:
                        List<ItemInterviewReport> listReport = (List<ItemInterviewReport>) variable.listItem.get(intPosition);
                        return listReport.size();

                    default:
                        return 0;
                }
            }
        }

        @Override
        public Object getItem(int position) {
            // Returns the row index rather than a data object; the click handler indexes the
            // cached list with position directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            // Rows are recycled through the ViewHolder tag, so every field set below must be set
            // for each row, or the row keeps the values of the row it replaced.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = layout.getAdapterView(variable, viewHolder);
                convertView.setTag(viewHolder);
            }
            else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // An exception thrown while filling a row is caught at the end of this block, and the
            // row is returned as filled up to that point.
            try{
                /** set list item **/
                switch (intPosition) {
                    case 0://晨訊
                        List<ItemMorningNews> listMorning = (List<ItemMorningNews>) variable.listItem.get(intPosition);
                        viewHolder.name.setText(listMorning.get(position).name);

                        //set is read label
                        if ("0".equals(listMorning.get(position).is_read)){
                            //change background color
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                                viewHolder.layout.setBackground(null);
                            }
                            else {
                                viewHolder.layout.setBackgroundDrawable(null);
                            }
                            viewHolder.isRead.setText("未讀"); //未讀
                            viewHolder.isRead.setBackgroundColor(ContextCompat.getColor(variable.mContext , R.color.blue));
                        }

                        // Only "0" and "1" change the styling; any other is_read value leaves the
                        // background and label of the recycled view unchanged.
                        if ("1".equals(listMorning.get(position).is_read)){
                            //change background color
                            viewHolder.layout.setBackgroundColor(ContextCompat.getColor(variable.mContext , R.color.gray2));
                            viewHolder.isRead.setText("已讀"); //已讀
                            viewHolder.isRead.setBackgroundColor(ContextCompat.getColor(variable.mContext , R.color.gray3));
                        }

                        //set update time
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        // The server time is parsed with a fixed pattern and re-formatted with a
                        // pattern taken from a string resource, so the display form follows the
                        // app's locale resources.
                        SimpleDateFormat sdf2 = new SimpleDateFormat(variable.mContext.getString(R.string.updata_time_format2));

                        try {
                            // If parsing fails, the stack trace is printed and the time view keeps
                            // whatever text the recycled row had.
                            Date date = sdf.parse(listMorning.get(position).show_time);
                            viewHolder.time.setText(sdf2.format(date));
                        }
                        catch (ParseException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1://周刊
                        List<ItemWeeklyReport> listWeekly = (List<ItemWeeklyReport>) variable.listItem.get(intPosition);

                        //set is read label
                        if ("0".equals(listWeekly.get(position).is_read)){
                            //change background color
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                                viewHolder.layout.setBackground(null);
                            }
                            else {
                                viewHolder.layout.setBackgroundDrawable(null);
                            }
                            viewHolder.isRead.setText("未讀"); //未讀
                            viewHolder.isRead.setBackgroundColor(ContextCompat.getColor(variable.mContext , R.color.blue));
                        }

                        if ("1".equals(listWeekly.get(position).is_read)){
                            //change background color
                            viewHolder.layout.setBackgroundColor(ContextCompat.getColor(variable.mContext , R.color.gray2));
                            viewHolder.isRead.setText("已讀"); //已讀
                            viewHolder.isRead.setBackgroundColor(ContextCompat.getColor(variable.mContext , R.color.gray3));
                        }

                        SimpleDateFormat sdf5 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        try {
                            Date date = sdf5.parse(listWeekly.get(position).show_time);
                            // The Calendar splits the parsed date into year, month and day for the
                            // tab's date resource format.
                            Calendar c = Calendar.getInstance();
                            c.setTime(date);

                            viewHolder.time.setVisibility(View.VISIBLE);
                            // Example: show_time "2020-03-05 10:00:00" gives a year of 2020 - 1911
                            // = 109, a month of 2 + 1 = 3 because Calendar.MONTH starts at 0, and
                            // day 5.
                            viewHolder.time.setText(String.format(
                                    variable.mContext.getString(R.string.research_date_format),
                                    (c.get(Calendar.YEAR) - 1911) , (c.get(Calendar.MONTH) + 1), c.get(Calendar.DAY_OF_MONTH)));
                        }
                        catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // Unlike tab 0, tabs 1 to 3 make the time view visible before filling it,
                        // and they set the name after the date.
                        viewHolder.name.setText(listWeekly.get(position).name);
                        break;
                    case 2://季刊
                        List<ItemQuarterlyReport> listQuarterly = (List<ItemQuarterlyReport>) variable.listItem.get(intPosition);

                        //set is read label
                        if ("0".equals(listQuarterly.get(position).is_read)){
                            //change background color
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                                viewHolder.layout.setBackground(null);
                            }
                            else {
                                viewHolder.layout.setBackgroundDrawable(null);
                            }
                            viewHolder.isRead.setText("未讀"); //未讀
                            viewHolder.isRead.setBackgroundColor(ContextCompat.getColor(variable.mContext , R.color.blue));
                        }

                        if ("1".equals(listQuarterly.get(position).is_read)){
                            //change background color
                            viewHolder.layout.setBackgroundColor(ContextCompat.getColor(variable.mContext , R.color.gray2));
                            viewHolder.isRead.setText("已讀"); //已讀
                            viewHolder.isRead.setBackgroundColor(ContextCompat.getColor(variable.mContext , R.color.gray3));
                        }

                        //show time
                        SimpleDateFormat sdf4 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        try {
                            Date date = sdf4.parse(listQuarterly.get(position).show_time);
                            Calendar c = Calendar.getInstance();
                            c.setTime(date);

                            viewHolder.time.setVisibility(View.VISIBLE);
                            viewHolder.time.setText(String.format(
                                    variable.mContext.getString(R.string.research_date_format),
                                    (c.get(Calendar.YEAR) - 1911) , (c.get(Calendar.MONTH) + 1), c.get(Calendar.DAY_OF_MONTH)));
                        }
                        catch (ParseException e) {
                            e.printStackTrace();
                        }

                        viewHolder.name.setText(listQuarterly.get(position).name);
                        break;
                    case 3://訪談報告
                        List<ItemInterviewReport> listReport = (List<ItemInterviewReport>) variable.listItem.get(intPosition);

                        //set is read label
                        if ("0".equals(listReport.get(position).is_read)){
                            //change background color
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                                viewHolder.layout.setBackground(null);
                            }
                            else {
                                viewHolder.layout.setBackgroundDrawable(null);
                            }
                            viewHolder.isRead.setText("未讀"); //未讀
                            viewHolder.isRead.setBackgroundColor(ContextCompat.getColor(variable.mContext , R.color.blue));
                        }

                        if ("1".equals(listReport.get(position).is_read)){
                            //change background color
                            viewHolder.layout.setBackgroundColor(ContextCompat.getColor(variable.mContext , R.color.gray2));
                            viewHolder.isRead.setText("已讀"); //已讀
                            viewHolder.isRead.setBackgroundColor(ContextCompat.getColor(variable.mContext , R.color.gray3));
                        }

                        SimpleDateFormat sdf6 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        try {
                            Date date = sdf6.parse(listReport.get(position).show_time);
                            Calendar c = Calendar.getInstance();
                            c.setTime(date);

                            viewHolder.time.setVisibility(View.VISIBLE);
                            viewHolder.time.setText(String.format(
                                    variable.mContext.getString(R.string.research_date_format),
                                    (c.get(Calendar.YEAR) - 1911) , (c.get(Calendar.MONTH) + 1), c.get(Calendar.DAY_OF_MONTH)));
                        }
                        catch (ParseException e) {
                            e.printStackTrace();
                        }

                        viewHolder.name.setText(listReport.get(position).name);
                        break;
                }
            }catch(Exception e){

            }
            return convertView;
        }

        /**
         * Caches the four row views found when the row is inflated, so recycled rows skip the
         * lookup.
         */
        class ViewHolder {
            RelativeLayout layout;
            TextView name;
            TextView time;
            TextView isRead;
        }
    }

    /** HTTP **/
    private void httpGetMemberCode(String strCode) {
        // Every request builder in this class uses the same steps: collect the push token, device
        // UUID, device type "A" and member token, compute a checksum, then encrypt the JSON.
        HttpApiUtil httpApiUtil = new HttpApiUtil(variable.mContext);
        String apiName = variable.mContext.getString(R.string.api_get_member_code);
        final ItemResultMember resultCode;
        AppUtil appUtil = new AppUtil();
        resultCode = new ItemResultStock();
        // Each addListValue call returns its argument for the field and is made on the same
        // AppUtil instance that computes the checksum below. The five builders keep the same call
        // order.
        resultCode.deviceToken = appUtil.addListValue(AppUtil.getPushToken());
        resultCode.deviceUUID = appUtil.addListValue(Utils.getMacUUID(variable.mContext));
        appUtil.addListValue("A"); //device type
        resultCode.memberToken = appUtil.addListValue(strCode);
        resultCode.checksum = appUtil.doEncrypt(apiName);

        RequestParams params = new RequestParams();
        Gson gson = new Gson();
        String ToJsonString = gson.toJson(resultCode);
        // The api name is used twice: as the second argument to Encrypt and as txid. The reply
        // listeners pass the same resource string to AnalyzeJson.
        params.put("data", AppUtil.Encrypt(ToJsonString,apiName));
        params.put("txid", apiName);					//API NAME
        httpApiUtil.setOnHttpApiFinishListener(memberListener);
        httpApiUtil.httpRequestParams(variable.mContext.getString(R.string.server_domain), params, true, false);
    }

    private HttpApiUtil.OnHttpApiFinishListener memberListener = (s, mHttpClient) -> {
        AnalyzeJson analyze = new AnalyzeJson(variable.mContext ,mHttpClient);
        // Only a reply that analyzeJsonMemberCode accepts sets strMark and loads the current tab;
        // otherwise the screen stays without lists.
        if (analyze.analyzeJsonMemberCode(s , variable.mContext.getString(R.string.api_get_member_code))){
            variable.strMark = analyze.getValue("mark");
            // Loads whatever tab is selected when the reply arrives, normally tab 0, since tabs 1
            // to 3 cannot be selected while strMark is unset.
            getDataItem();
        }
    };

    private void httpQuarterlyNews(String strCode) {
        HttpApiUtil httpApiUtil = new HttpApiUtil(variable.mContext);
        String apiName = variable.mContext.getString(R.string.api_quarterly_news);
        final ItemResultMember result;
        AppUtil appUtil = new AppUtil();
        result = new ItemResultMember();
        result.deviceToken = appUtil.addListValue(AppUtil.getPushToken());
        result.deviceUUID = appUtil.addListValue(Utils.getMacUUID(variable.mContext));
        appUtil.addListValue("A"); //device type
        result.memberToken = appUtil.addListValue(strCode);
        result.checksum = appUtil.doEncrypt(apiName);

        RequestParams params = new RequestParams();
        Gson gson = new Gson();
        String ToJsonString = gson.toJson(result);
        params.put("data", AppUtil.Encrypt(ToJsonString,apiName));
        params.put("txid", apiName);					//API NAME
        httpApiUtil.setOnHttpApiFinishListener(quarterlyListener);
        httpApiUtil.httpRequestParams(variable.mContext.getString(R.string.server_domain), params, true, false);
    }

    private HttpApiUtil.OnHttpApiFinishListener quarterlyListener = (s, mHttpClient) -> {
        AnalyzeJson analyze = new AnalyzeJson(variable.mContext ,mHttpClient);
        List<ItemQuarterlyReport> result = analyze.analyzeJsonQuarterlyReport(s, variable.mContext.getString(R.string.api_quarterly_news));
        // A null result caches nothing, so the next selection of this tab sends the request again.
        if (result != null){
            // Filed under this listener's own tab; the list is shown only if that tab is still
            // selected.
            variable.listItem.put(2, result);
            // A reply that arrives after the user has left this tab is cached but not shown until
            // the tab is selected again.
            if (variable.intPosition == 2) {
                setAdapter();
            }
        }
    };

    private void httpWeeklyNews(String strCode) {
        HttpApiUtil httpApiUtil = new HttpApiUtil(variable.mContext);
        String apiName = variable.mContext.getString(R.string.api_weekly_news);
        final ItemResultMember result;
        AppUtil appUtil = new AppUtil();
        result = new ItemResultMember();
        result.deviceToken = appUtil.addListValue(AppUtil.getPushToken());
        result.deviceUUID = appUtil.addListValue(Utils.getMacUUID(variable.mContext));
        appUtil.addListValue("A"); //device type
        result.memberToken = appUtil.addListValue(strCode);
        result.checksum = appUtil.doEncrypt(apiName);

        RequestParams params = new RequestParams();
        Gson gson = new Gson();
        String ToJsonString = gson.toJson(result);
        params.put("data", AppUtil.Encrypt(ToJsonString,apiName));
        params.put("txid", apiName);					//API NAME
        httpApiUtil.setOnHttpApiFinishListener(weeklyListener);
        httpApiUtil.httpRequestParams(variable.mContext.getString(R.string.server_domain), params, true, false);
    }

    private HttpApiUtil.OnHttpApiFinishListener weeklyListener = (s, mHttpClient) -> {
        AnalyzeJson analyze = new AnalyzeJson(variable.mContext ,mHttpClient);
        List<ItemWeeklyReport> result = analyze.analyzeJsonWeeklyReport(s, variable.mContext.getString(R.string.api_weekly_news));
        if (result != null){
            // Stored under key 1 whatever tab is current, so the adapter for tab 1 finds it on its
            // next getCount.
            variable.listItem.put(1, result);
            if (variable.intPosition == 1) {
                setAdapter();
            }
        }
    };

    private void httpMorningNews(String strCode) {
        HttpApiUtil httpApiUtil = new HttpApiUtil(variable.mContext);
        String apiName = variable.mContext.getString(R.string.api_morning_news);
        final ItemResultMember result;
        AppUtil appUtil = new AppUtil();
        result = new ItemResultMember();
        result.deviceToken = appUtil.addListValue(AppUtil.getPushToken());
        result.deviceUUID = appUtil.addListValue(Utils.getMacUUID(variable.mContext));
        appUtil.addListValue("A"); //device type
        result.memberToken = appUtil.addListValue(strCode);
        result.checksum = appUtil.doEncrypt(apiName);

        RequestParams params = new RequestParams();
        Gson gson = new Gson();
        String ToJsonString = gson.toJson(result);
        params.put("data", AppUtil.Encrypt(ToJsonString,apiName));
        params.put("txid", apiName);					//API NAME
        httpApiUtil.setOnHttpApiFinishListener(morningListener);
        httpApiUtil.httpRequestParams(variable.mContext.getString(R.string.server_domain), params, true, false);
    }

    private HttpApiUtil.OnHttpApiFinishListener morningListener = (s, mHttpClient) -> {
        AnalyzeJson analyze = new AnalyzeJson(variable.mContext ,mHttpClient);
        List<ItemMorningNews> result = analyze.analyzeJsonMorningNews(s, variable.mContext.getString(R.string.api_morning_news));
        // Key 0 holds the list that onResume refreshes and that the click handler casts to
        // ItemMorningNews.
        if (result != null){
            variable.listItem.put(0, result);
            if (variable.intPosition == 0) {
                setAdapter();
            }
        }
    };

    private void httpInterviewReport(String strCode) {
        HttpApiUtil httpApiUtil = new HttpApiUtil(variable.mContext);
        String apiName = variable.mContext.getString(R.string.api_interview_report);
        final ItemResultMember result;
        AppUtil appUtil = new AppUtil();
        result = new ItemResultMember();
        result.deviceToken = appUtil.addListValue(AppUtil.getPushToken());
        result.deviceUUID = appUtil.addListValue(Utils.getMacUUID(variable.mContext));
        appUtil.addListValue("A"); //device type
        result.memberToken = appUtil.addListValue(strCode);
        result.checksum = appUtil.doEncrypt(apiName);

        RequestParams params = new RequestParams();
        Gson gson = new Gson();
        String ToJsonString = gson.toJson(result);
        params.put("data", AppUtil.Encrypt(ToJsonString,apiName));
        params.put("txid", apiName);					//API NAME
        httpApiUtil.setOnHttpApiFinishListener(interviewReportListener);
        httpApiUtil.httpRequestParams(variable.mContext.getString(R.string.server_domain), params, true, false);
    }

    private HttpApiUtil.OnHttpApiFinishListener interviewReportListener = (s, mHttpClient) -> {
        AnalyzeJson analyze = new AnalyzeJson(variable.mContext ,mHttpClient);
        List<ItemInterviewReport> result = analyze.analyzeJsonInterviewReport(s, variable.mContext.getString(R.string.api_interview_report));
        // Stored under key 3, matching the List of ItemInterviewReport cast in the click handler
        // and in getView.
        if (result != null){
            variable.listItem.put(3, result);
            if (variable.intPosition == 3) {
                setAdapter();
            }
        }
    };
    /** End HTTP **/

    /** Variable Class **/
    class ClassVariable{
        /**
         * Used for resources, preferences, HTTP helpers and starting ActivityWeb; every method
         * here reads it.
         */
        Context mContext;
        ResearchView mResearchView;
        SharedPreferences mPrefs;

        /** Layout View **/
        TagView mTagView;
        /**
         * The one list view shared by all four tabs; only its adapter changes when switching.
         */
        ListView mListView;
        EmptyView mEmptyView;
        /*****************/

        String strMark;

        /** array of data **/
        String[] items; //item name
        /**
         * Starts at 0; it changes only in the tag listener, and only after the permission check
         * passes for tabs 1 to 3.
         */
        int intPosition = 0; //0, 1, 2, 3
        /**
         * Keys 0 to 3 each hold a List of a different item type, so readers cast by key; a missing
         * key means that tab has not loaded.
         */
        SparseArray<Object> listItem; //0 => 晨訊, 1 => 周刊, 2 => 季刊, 3 => 訪談報告
        /**
         * One adapter per tab index, created lazily by setAdapter.
         */
        SparseArray<BaseAdapter> listAdapter;
        /***********************/
    }
    /**********************/
}
