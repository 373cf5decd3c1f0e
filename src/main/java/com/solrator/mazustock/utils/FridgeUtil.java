/*
 * Reports one tracked event to the endpoint named by the fridge_url resource: sandFridgeData
 * gathers device details, the stored member id and the screen size from the UserData preferences,
 * adds the four event fields passed in, and hands everything to HttpApiUtil as request parameters.
 */
package com.solrator.mazustock.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.solrator.mazustock.R;
import com.solrator.mazustock.utils.http.HttpApiUtil;
import com.project.util.Utils;
import com.project.util.http.RequestParams;
import com.project.util.resolution.SetResolution;

public class FridgeUtil {

    private Context mContext;

    public FridgeUtil(Context context) {
        mContext = context;
    }

    public void sandFridgeData(String ea,String ec,String el,String ev){

        HttpApiUtil httpApiUtil = new HttpApiUtil(mContext);

        SharedPreferences mPrefs = mContext.getSharedPreferences(
                SetResolution.UserData, mContext.MODE_PRIVATE);

        RequestParams params = new RequestParams();

        // 硬體資料
        params.put("uid",mPrefs.getString("member_uuid", ""));
        // The same device identifier is sent twice, as did here and as cid below.
        params.put("did",Utils.getMacUUID(mContext));
        params.put("dm", Build.BRAND);
        params.put("dn", Build.MODEL);
        params.put("ul","zh-TW");
        params.put("up", "Android");
        params.put("uv", Build.VERSION.RELEASE);
        // Screen size is read from floats saved in preferences and truncated, so 1080.0 and 1920.0
        // give "1080X1920"; if never saved, both default to 0 and the value is "0X0".
        int w = (int)mPrefs.getFloat(SetResolution.PixelX,0);
        int h = (int)mPrefs.getFloat(SetResolution.PixelY,0);
        params.put("sr", w+"X"+h);
        params.put("cid", Utils.getMacUUID(mContext));
        // 觸發事件資料
        params.put("ea", ea);
        params.put("ec", ec);
        params.put("el", el);
        params.put("ev", ev);
        // 其他資訊
        params.put("ip",new Utils().getIPAddress());
        params.put("gender", "");
        if(SetResolution.isPad(mContext)){
            params.put("dc", "Tablet");
        } else {
            params.put("dc", "Smartphone");
        }
        params.put("dl", mContext.getString(R.string.fridge_dl));
        params.put("dfcode", mContext.getString(R.string.dfcode));

        httpApiUtil.httpRequestParams(mContext.getString(R.string.fridge_url), params, false, true);
    }

}
