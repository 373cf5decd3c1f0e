/*
 * init gathers the context, the host view and the preferences into one ClassVariable, has
 * LayoutForgetView build the widgets into it, then attaches the click handler that opens
 * ActivityWeb with a title, a URL and check_login false. The handler must come after setView,
 * since the start button exists only once the layout has created it.
 */
package com.solrator.mazustock.object.forget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.solrator.mazustock.R;
import com.solrator.mazustock.activity.ActivityWeb;
import com.project.util.resolution.SetResolution;

public class InitForgetView {

	private ClassVariable variable;
	private LayoutForgetView layout;

	// 初始化
	void init(Context context, ForgetView forgetView) {
		variable = new ClassVariable();
		variable.mContext = context;
		variable.mForgetView = forgetView;
		variable.mPrefs = variable.mContext.getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE);

		layout = new LayoutForgetView();
		layout.setView(variable);

		initListener();
	}

	// 設定按鈕觸發
	private void initListener() {
		variable.start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(variable.mContext, ActivityWeb.class);
				intent.putExtra("title_string", variable.mContext.getString(R.string.login_forget));
				intent.putExtra("url_string", variable.mContext.getString(R.string.reissue_cust_pwd));
				intent.putExtra("check_login", false);
				variable.mContext.startActivity(intent);
				((Activity) variable.mContext).finish();
			}
		});
	}

	class ClassVariable {
		// context
		Context mContext;
		// SharedPreferences
		SharedPreferences mPrefs;
		// XML layout
		ForgetView mForgetView;
		// 頁面主畫面
		LinearLayout layout;
		Button start;
	}
}
