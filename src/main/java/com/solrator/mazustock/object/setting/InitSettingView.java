/*
 * Builds the behaviour of the settings screen: a list of rows taken from a string array, each
 * showing an icon and either an arrow, the app version or a toggle, with a contact button below.
 * init creates the shared ClassVariable holder, has LayoutSettingView build the views into it,
 * wires the click listeners and attaches the adapter. When a member token exists, init also asks
 * the server for the push setting. The push toggle row sends a change request whose accepted reply
 * flips pushState and rebinds the row, while the animation toggle row writes straight to
 * SharedPreferences.
 */
package com.solrator.mazustock.object.setting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solrator.mazustock.R;
import com.solrator.mazustock.activity.ActivityDuty;
import com.solrator.mazustock.activity.ActivityFortune;
import com.solrator.mazustock.activity.ActivitySelect;
import com.solrator.mazustock.activity.ActivityWeb;
import com.solrator.mazustock.domain.ItemPushState;
import com.solrator.mazustock.domain.result.ItemResultMember;
import com.solrator.mazustock.object.pop.contact.PopContactView;
import com.solrator.mazustock.utils.AppUtil;
import com.solrator.mazustock.utils.http.AnalyzeJson;
import com.solrator.mazustock.utils.http.ApiHttpClient;
import com.solrator.mazustock.utils.http.HttpApiUtil;
import com.google.gson.Gson;
import com.project.util.Utils;
import com.project.util.http.RequestParams;
import com.project.util.resolution.SetResolution;
import com.zcw.togglebutton.ToggleButton;

public class InitSettingView {

    //class mapping
    private ClassVariable variable;
    private LayoutSettingView layout;



    //init
    void init(Context mContext, SettingView mSettingView) {
        // ClassVariable holds every piece of state shared by this class, its listeners, the
        // adapter and LayoutSettingView; each init call makes a new one.
        this.variable = new ClassVariable();
        variable.mContext = mContext;
        variable.mSettingView = mSettingView;

        //get item name string.array
        variable.items = variable.mContext.getResources().getStringArray(R.array.setting_item);

        //SharedPreferences
        variable.mPrefs = variable.mContext.getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE);

        //link layout
        this.layout = new LayoutSettingView();
        // setView must run before initListener and setAdapter, because it is what creates
        // mListView and contact on variable; until then both are null.
        this.layout.setView(variable);

        //listener
        initListener();


        //http
        String memberToken = AppUtil.checkMemberToken(variable.mContext);
        // The adapter is attached now, so the list shows its rows whether or not a request is
        // sent. With no member token no request is sent.
        variable.adapter = new AdapterListView();
        variable.mListView.setAdapter(variable.adapter);
        if (!"".equals(memberToken)) {
            httpGetPushState(memberToken);
        }
    }



    /**
     * get mem push state
     */
    private void httpGetPushState(String memberToken) {
        HttpApiUtil sendApi = new HttpApiUtil(variable.mContext);

        // The same transaction id is passed to doEncrypt for the checksum, to AppUtil.Encrypt with
        // the JSON payload and as the plain txid parameter, and the reply parser checks the reply
        // against it.
        String txID = variable.mContext.getString(R.string.api_push_state_get);
        AppUtil appUtil = new AppUtil();
        ItemResultMember item = new ItemResultMember();
        item.deviceToken = appUtil.addListValue(AppUtil.getPushToken());
        item.deviceUUID = appUtil.addListValue(Utils.getMacUUID(variable.mContext));
        // The literal "A" goes through the same appUtil instance as the stored values but into no
        // field of item; httpSandPush makes the same sequence of calls on its instance before
        // doEncrypt runs.
        appUtil.addListValue("A");
        item.memberToken = appUtil.addListValue(memberToken);
        item.checksum = appUtil.doEncrypt(txID);

        RequestParams params = new RequestParams();
        // The request carries two parameters: the encrypted Gson JSON of item with its checksum
        // included, and txid.
        params.put("data", AppUtil.Encrypt(new Gson().toJson(item), txID));
        params.put("txid", txID);

        sendApi.setOnHttpApiFinishListener(stateListener);
        // Each call builds its own HttpApiUtil, and the reply is handed to stateListener.
        sendApi.httpRequestParams(variable.mContext.getString(R.string.server_domain), params, true, false);
    }

    /**
     * Applies the server's push setting: is_push "1" sets pushState to true and "0" sets it to
     * false, while any other value, or a reply the parser rejects, leaves it unchanged; the list
     * then rebinds so the toggle row shows pushState.
     */
    private HttpApiUtil.OnHttpApiFinishListener stateListener = new HttpApiUtil.OnHttpApiFinishListener() {
        @Override
        public void onFinish(String response, ApiHttpClient api) {
            AnalyzeJson analyze = new AnalyzeJson(variable.mContext, api);
            if (analyze.analyzeJsonPushState(response, variable.mContext.getString(R.string.api_push_state_get))) {
                if ("1".equals(analyze.getValue("is_push"))) {
                    variable.pushState = true;
                }
                if ("0".equals(analyze.getValue("is_push"))) {
                    variable.pushState = false;
                }

                // A reply attaches the adapter if it is missing, and otherwise only refreshes it.
                if (variable.adapter == null) {
                    variable.adapter = new AdapterListView();
                    variable.mListView.setAdapter(variable.adapter);
                } else {
                    variable.adapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * send push
     */
    private void httpSandPush(String memberToken, boolean open) {
        // Builds the same request shape as httpGetPushState but adds an is_push value before the
        // checksum: open true sends "1" and false sends "0".
        HttpApiUtil sendApi = new HttpApiUtil(variable.mContext);

        String txID = variable.mContext.getString(R.string.api_push_state_change);
        AppUtil appUtil = new AppUtil();
        ItemPushState item = new ItemPushState();
        item.deviceToken = appUtil.addListValue(AppUtil.getPushToken());
        item.deviceUUID = appUtil.addListValue(Utils.getMacUUID(variable.mContext));
        appUtil.addListValue("A");
        item.memberToken = appUtil.addListValue(memberToken);
        if (open) {
            item.is_push = appUtil.addListValue("1");
        } else {
            item.is_push = appUtil.addListValue("0");
        }
        item.checksum = appUtil.doEncrypt(txID);

        RequestParams params = new RequestParams();
        params.put("data", AppUtil.Encrypt(new Gson().toJson(item), txID));
        params.put("txid", txID);

        sendApi.setOnHttpApiFinishListener(sandListener);
        sendApi.httpRequestParams(variable.mContext.getString(R.string.server_domain), params, true, false);
    }

    /**
     * On an accepted reply pushState is inverted rather than set from the requested value;
     * changeListener only sends when the toggle differs from pushState, so inverting matches the
     * request. For example, pushState false and the toggle turned on sends "1", and success makes
     * pushState true. A rejected reply changes nothing and does not refresh the list.
     */
    private HttpApiUtil.OnHttpApiFinishListener sandListener = new HttpApiUtil.OnHttpApiFinishListener() {
        @Override
        public void onFinish(String response, ApiHttpClient api) {
            AnalyzeJson analyze = new AnalyzeJson(variable.mContext, api);
            if (analyze.analyzeJsonSand(response, variable.mContext.getString(R.string.api_push_state_change))) {
                variable.pushState = !variable.pushState;

                if (variable.adapter == null) {
                    variable.adapter = new AdapterListView();
                    variable.mListView.setAdapter(variable.adapter);
                } else {
                    variable.adapter.notifyDataSetChanged();
                }


            }
        }
    };


    //ToggleButton Listener
    private ToggleButton.OnToggleChanged adnimListener = new ToggleButton.OnToggleChanged() {
        @Override
        public void onToggle(boolean on) {
            // Writes only when the new value differs from the stored one; the default of true
            // matches the one getView uses, so a missing key reads as on in both places.
            if (on != variable.mPrefs.getBoolean("adnim_type", true)) {
                SharedPreferences.Editor editor = variable.mPrefs.edit();
                editor.putBoolean("adnim_type", on);
                editor.commit();
            }
        }
    };

    private ToggleButton.OnToggleChanged changeListener = new ToggleButton.OnToggleChanged() {
        @Override
        public void onToggle(boolean on) {
            // Nothing is sent when the toggle already matches pushState, for example pushState
            // true and on true; without a member token nothing is sent either, and pushState stays
            // as it was.
            if (variable.pushState == on) {
                return;
            }

            // send change state
            String memberToken = AppUtil.checkMemberToken(variable.mContext);
            if (!"".equals(memberToken)) {
                httpSandPush(memberToken, on);
            }
        }
    };





    //listener
    private void initListener() {
        // Only positions 0, 4, 5 and 6 open a screen, each with its own extras; the version row
        // and the two toggle rows do nothing when clicked.
        variable.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {//股票代碼切換
                    Intent it0 = new Intent(variable.mContext, ActivitySelect.class);
                    variable.mContext.startActivity(it0);
                }

                if (position == 4) {//收盤時間更新時段
                    Intent it = new Intent(variable.mContext, ActivityWeb.class);
                    it.putExtra("title_string", variable.items[4]);
                    it.putExtra("check_login", false);
                    it.putExtra("url_string", variable.mContext.getString(R.string.url_update_time));

                    variable.mContext.startActivity(it);
                }

                if (position == 5) {
                    Intent it = new Intent(variable.mContext, ActivityFortune.class);
                    it.putExtra("sticks_data", "更換您的投資屬性");
                    variable.mContext.startActivity(it);
                }

                if (position == 6) {//軟體免責聲明
                    Intent it2 = new Intent(variable.mContext, ActivityDuty.class);
                    it2.putExtra("go_next", false);
                    it2.putExtra("duty_title", "軟體免責聲明");
                    it2.putExtra("duty_url", variable.mContext.getString(R.string.url_duty2));

                    variable.mContext.startActivity(it2);
                }

            }
        });

        // Each tap creates and shows a new PopContactView, anchored to the tapped view.
        variable.contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PopContactView(variable.mContext, v).show();
            }
        });

    }




    //class variable
    class ClassVariable {

        Context mContext;
        SettingView mSettingView;

        /**
         * Row labels from R.array.setting_item; the length of this array is the row count the
         * adapter reports.
         */
        String[] items;

        /**
         * Row icons indexed by list position, seven entries in all; getView reads icons[position]
         * for every row, so the setting_item array must not have more than seven entries.
         */
        int[] icons = new int[] {R.mipmap.icon_exchangerole, R.mipmap.icon_missionnotice,
                R.mipmap.icon_versions, R.mipmap.icon_missionnotice, R.mipmap.icon_exchangerole, R.mipmap.page_ico_poem, R.mipmap.icon_missionnotice};

        /**
         * Opened from SetResolution.UserData; it holds adnim_type and the RateX scale that
         * LayoutSettingView uses to size the icons.
         */
        SharedPreferences mPrefs;

        LinearLayout contact;

        /**
         * Set by LayoutSettingView.setView and null until that call.
         */
        ListView mListView;
        LinearLayout share;

        AdapterListView adapter;

        /**
         * The last push setting known from the server; it is false until a reply arrives and is
         * inverted by each accepted change request.
         */
        boolean pushState = false;
    }


    //ListView
    class AdapterListView extends BaseAdapter {

        @Override
        public int getCount() {
            return variable.items.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when there is no recycled view; the ViewHolder is kept as the
            // view's tag, so a recycled view is rebound without looking up its children again.
            View view = null;
            if (convertView == null) {
                ViewHolder holder = new ViewHolder();
                view = layout.setAdapterView(variable, holder);
                view.setTag(holder);
            } else {
                view = convertView;
            }
            ViewHolder holder = (ViewHolder) view.getTag();

            //set icon&item&arrow

            holder.icon.setBackgroundResource(variable.icons[position]);
            holder.name.setText(variable.items[position]);

            // Each case sets the visibility of all three of arrow, version and toggle, because a
            // recycled view may come from a row of another kind. Positions 0, 4, 5 and 6 show an
            // arrow and match the clickable rows, 2 shows the version, and 1 and 3 show a toggle.
            switch(position)
            {
                case 0:
                case 4:
                case 5:
                case 6:
                    holder.arrow.setVisibility(View.VISIBLE);
                    holder.version.setVisibility(View.GONE);
                    holder.mBox.setVisibility(View.GONE);
                    break;
                case 2:
                    //版本偵測
                    holder.arrow.setVisibility(View.GONE);
                    holder.version.setVisibility(View.VISIBLE);
                    holder.mBox.setVisibility(View.GONE);
                    // If the package lookup fails, the stack trace is printed and the version text
                    // keeps whatever the view held before.
                    try {
                        PackageInfo packageInfo = variable.mContext.getPackageManager().getPackageInfo(variable.mContext.getPackageName(), 0);
                        holder.version.setText(packageInfo.versionName);
                    } catch (PackageManager.NameNotFoundException e1) {
                        e1.printStackTrace();
                    }
                    break;
                case 1:
                    holder.arrow.setVisibility(View.GONE);
                    holder.version.setVisibility(View.GONE);
                    holder.mBox.setVisibility(View.VISIBLE);

                    if (variable.pushState) {
                        holder.mBox.setToggleOn(true);
                    } else {
                        holder.mBox.setToggleOn(false);
                    }

                    // The listener is reassigned on every bind, since rows 1 and 3 can share a
                    // recycled view but need different listeners.
                    holder.mBox.setOnToggleChanged(changeListener);

                    break;
                case 3:
                    holder.arrow.setVisibility(View.GONE);
                    holder.version.setVisibility(View.GONE);
                    holder.mBox.setVisibility(View.VISIBLE);

                    if (variable.mPrefs.getBoolean("adnim_type", true))
                        holder.mBox.setToggleOn(true);
                    else
                        holder.mBox.setToggleOn(false);

                    // Row 3 binds to adnimListener; a missing adnim_type key shows the toggle as
                    // on.
                    holder.mBox.setOnToggleChanged(adnimListener);

                    break;
                default:
                    break;
            }

            //return
            return view;
        }

        /**
         * Holds the child views, found once by LayoutSettingView.setAdapterView and reused on each
         * bind.
         */
        class ViewHolder{

            View icon, arrow;
            TextView name, version;
            ToggleButton mBox;
        }
    }




}
