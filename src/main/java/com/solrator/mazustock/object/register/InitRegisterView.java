/*
 * Sets up the register page. init collects the context, the host view and the UserData preferences
 * into one ClassVariable. It then has LayoutRegisterView build the widgets into that object and
 * attaches the member button's click handler. A tap opens ActivityWeb with a title, a URL and
 * check_login set to false, then finishes the current screen.
 */
package com.solrator.mazustock.object.register;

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

/**
 * 註冊頁面
 */
public class InitRegisterView {
	private ClassVariable variable;
	private LayoutRegisterView layout;

	void init(Context context,RegisterView registerView){
		variable=new ClassVariable();
		variable.mContext=context;
		variable.mRegisterView=registerView;
		variable.mPrefs= variable.mContext.getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE);

		layout=new LayoutRegisterView();
		layout.setView(variable);

		// This call must come after setView, because member stays null until setMemberButton
		// creates it.
		initListener();
	}

    private void initListener(){
        // 會員註冊監聽事件
        variable.member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent httpIntent = new Intent(variable.mContext, ActivityWeb.class);
                httpIntent.putExtra("title_string", variable.mContext.getString(R.string.register_member));
                httpIntent.putExtra("url_string", variable.mContext.getString(R.string.rvopen));
                httpIntent.putExtra("check_login", false);
                variable.mContext.startActivity(httpIntent);

				((Activity)variable.mContext).finish();
            }
        });
    }

	/**
	 * 宣告變數
	 */
	class ClassVariable{
		Context mContext;
		SharedPreferences mPrefs;
		RegisterView mRegisterView;

		LinearLayout layout;//註冊版面

		//會員註冊
		Button member;
		//行動裝置
		Button device;
	}
}
