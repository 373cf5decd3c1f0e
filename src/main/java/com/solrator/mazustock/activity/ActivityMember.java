/*
 * Member screen: sets the title and leaves the content to MemberView, relaying activity results
 * and permission answers to it. Going back plays a slide-out animation.
 */
package com.solrator.mazustock.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.solrator.mazustock.R;
import com.solrator.mazustock.object.member_new.MemberView;
import com.solrator.mazustock.object.title.TitleView;

@SuppressWarnings("ALL")
public class ActivityMember extends BaseActivity {
    private MemberView mMemberView;
    private TitleView mTitleView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member);
        mTitleView = (TitleView) findViewById(R.id.member_title);
        mTitleView.setTitle(getString(R.string.member_title));
        mMemberView = (MemberView) findViewById(R.id.member_view);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so the closing transition uses anim_nothing for the screen below and
        // anim_right_out for this one.
        overridePendingTransition(R.anim.anim_nothing, R.anim.anim_right_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        mMemberView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An interrupted request arrives with empty arrays; returning here keeps grantResults[0]
        // from being read out of range.
        if (permissions.length == 0)
            return;
        // Only a granted answer to request 2000 reruns the view's permission check, one second
        // later, through a Handler on the main thread's looper.
        if (requestCode == 2000 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mMemberView.checkPermission();
                }
            }, 1000);


        }
    }
}
