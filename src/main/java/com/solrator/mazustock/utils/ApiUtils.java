/*
 * Requests one stock's data from the server. It builds an ItemResultStock with device, member and
 * stock values, serializes it with Gson and encrypts it with the txid. The result is posted as
 * "data" and "txid" to server_domain, and the caller's listener receives the response.
 */
package com.solrator.mazustock.utils;

import android.content.Context;

import com.solrator.mazustock.R;
import com.solrator.mazustock.domain.result.ItemResultStock;
import com.solrator.mazustock.utils.http.HttpApiUtil;
import com.google.gson.Gson;
import com.project.util.Utils;
import com.project.util.http.RequestParams;

public class ApiUtils {

    public void httpGetStockData(final Context context, String stockNo, HttpApiUtil.OnHttpApiFinishListener onHttpApiFinishListener){
        String memberToken = AppUtil.checkMemberToken(context);
        // Without a member token the method returns silently and the listener is never called.
        if ("".equals(memberToken)){
            return;
        }

        final HttpApiUtil mHttpApiUtil = new HttpApiUtil(context);

        String txId = context.getString(R.string.api_stock_by_no);

        final AppUtil  mAppUtil = new AppUtil();

        final ItemResultStock mItemResultStock = new ItemResultStock();
        // Each value goes through addListValue on the same mAppUtil instance before doEncrypt is
        // called on it. The "A" value goes through there without being set on the payload.
        mItemResultStock.deviceToken = mAppUtil.addListValue(AppUtil.getPushToken());
        mItemResultStock.deviceUUID = mAppUtil.addListValue(Utils.getMacUUID(context));
        mAppUtil.addListValue("A");
        mItemResultStock.memberToken = mAppUtil.addListValue(memberToken);
        mItemResultStock.stockNo  = mAppUtil.addListValue(stockNo);
        mItemResultStock.checksum = mAppUtil.doEncrypt(txId);

        RequestParams mRequestParams = new RequestParams();
        // The txid is sent both in the clear and as the key passed to Encrypt, so the server can
        // tell which operation the data is for.
        mRequestParams.put("data", AppUtil.Encrypt(new Gson().toJson(mItemResultStock),txId));
        mRequestParams.put("txid",txId);

        mHttpApiUtil.setOnHttpApiFinishListener(onHttpApiFinishListener);
        mHttpApiUtil.httpRequestParams(context.getString(R.string.server_domain),mRequestParams,true,false);
    }

}
