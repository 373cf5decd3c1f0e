/*
 * Runs a three-stage shake-or-tap animation on a FlipView and then opens a result list. init
 * builds the views through LayoutFlipView, attaches the shake and click listeners, and starts the
 * looping intro animation. The shared ClassVariable's flag records the stage: 0 is intro, 1 is
 * shaking, 2 is ended. Shakes and taps move the flag forward, and once it reaches 2, a tap opens
 * ActivityFlipList or ActivityDiyList for whichever item setItemData stored. The lifecycle methods
 * pause, resume and close the shake sensor.
 */
package com.solrator.mazustock.object.flip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.solrator.mazustock.R;
import com.solrator.mazustock.activity.ActivityDiyList;
import com.solrator.mazustock.activity.ActivityFlipList;
import com.solrator.mazustock.domain.ItemKnifeStocks;
import com.solrator.mazustock.domain.ItemTactics;
import com.solrator.mazustock.utils.GSensorUtil;
import com.google.gson.Gson;
import com.project.util.resolution.SetResolution;

public class InitFlipView {

    /**
     * Holds the state shared with LayoutFlipView, which fills in animaView and sand. flag starts
     * at 0 and only ever rises to 1 or 2.
     */
    class ClassVariable {
        Context mContext;
        FlipView mFlipView;
        LottieAnimationView animaView;
        SharedPreferences mPrefs;
        ItemTactics itemT;
        ItemKnifeStocks itemKS;
        int flag = 0;
        Button sand;
        GSensorUtil gsUtil;
    }

    private ClassVariable variable;
    private LayoutFlipView layout;

    void init(Context mContext, FlipView mFlipView) {
        variable = new ClassVariable();
        variable.mContext = mContext;
        variable.mFlipView = mFlipView;
        variable.mPrefs = variable.mContext.getSharedPreferences(SetResolution.UserData, Activity.MODE_PRIVATE);

        // The sensor helper is created before the listeners, because initListener registers the
        // shake callback on it.
        variable.gsUtil = new GSensorUtil(variable.mContext);

        layout = new LayoutFlipView();
        layout.setView(variable);

        // This must come after setView, since the listeners use animaView and sand, which the
        // layout creates.
        initListener(variable);

        //Animation from assets:
        variable.animaView.setImageAssetsFolder("images/start");
        // The intro animation loops without end, using images from images/start, until a shake or
        // tap changes the stage.
        variable.animaView.setAnimation("data01.json");
        variable.animaView.setRepeatCount(LottieDrawable.INFINITE);//无限次播放
        variable.animaView.setScaleType(ImageView.ScaleType.CENTER_CROP);  //撐滿父layout
        variable.animaView.playAnimation();
    }

    /**
     * Only stores the items. Nothing is read until a tap at the end stage, so this can be called
     * at any time before then.
     */
    void setItemData(ItemTactics item, ItemKnifeStocks itemKS) {
        variable.itemT = item;
        variable.itemKS = itemKS;
    }

    private void initListener(InitFlipView.ClassVariable variable) {
        variable.gsUtil.setOnShakeEventListener(new GSensorUtil.OnShakeEventListener() {

            @Override
            public void onShake() {
                // At the intro stage, a shake randomly either starts the looping shake animation
                // or jumps straight to the end. At the shaking stage it moves to the end. At the
                // end stage, shakes are ignored.
                if (variable.flag == 0) {
                    // Math.random() is in [0, 1), so doubling and flooring gives only 0 or 1. For
                    // example, 0.73 × 2 = 1.46 gives 1, and 0.2 × 2 = 0.4 gives 0.
                    int random = (int) Math.floor(Math.random() * 2);
                    if (random == 0) { //搖晃
                        variable.flag = 1;
                        // The skip button is hidden while the shake animation plays, and it comes
                        // back at the end stage with new text.
                        variable.sand.setVisibility(View.GONE);
                        variable.animaView.setImageAssetsFolder("images/shake");
                        variable.animaView.setAnimation("data02.json");
                        variable.animaView.setRepeatCount(LottieDrawable.INFINITE);
                        variable.animaView.playAnimation();
                        variable.gsUtil.setPause(false);
                    }
                    if (random == 1) {
                        variable.flag = 2;
                        variable.sand.setVisibility(View.VISIBLE);
                        variable.sand.setText(R.string.flip_end);
                        variable.animaView.setImageAssetsFolder("images/end");
                        variable.animaView.setAnimation("data03.json");
                        // A repeat count of 0 plays the end animation once, so it stops on its
                        // last frame instead of looping.
                        variable.animaView.setRepeatCount(0);
                        variable.animaView.playAnimation();
                    }
                } else if (variable.flag == 1) {
                    variable.flag = 2;
                    variable.sand.setVisibility(View.VISIBLE);
                    variable.sand.setText(R.string.flip_end);
                    variable.animaView.setImageAssetsFolder("images/end");
                    variable.animaView.setAnimation("data03.json");
                    variable.animaView.setRepeatCount(0);
                    variable.animaView.setScaleType(ImageView.ScaleType.CENTER_CROP);  //撐滿父layout
                    variable.animaView.playAnimation();
                }
            }
        });

        variable.animaView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap always moves one stage at a time, from intro to shaking and from shaking
                // to end, with no random step. A tap at the end stage opens the result screen.
                if (variable.flag == 0) {
                    variable.flag = 1;
                    variable.sand.setVisibility(View.GONE);
                    variable.animaView.setImageAssetsFolder("images/shake");
                    variable.animaView.setAnimation("data02.json");
                    variable.animaView.setRepeatCount(LottieDrawable.INFINITE);
                    variable.animaView.playAnimation();
                    variable.gsUtil.setPause(false);
                } else if (variable.flag == 1) {
                    variable.flag = 2;
                    variable.sand.setVisibility(View.VISIBLE);
                    variable.sand.setText(R.string.flip_end);
                    variable.animaView.setImageAssetsFolder("images/end");
                    variable.animaView.setAnimation("data03.json");
                    variable.animaView.setRepeatCount(0);
                    variable.animaView.playAnimation();
                } else {
                    // The two checks are independent, so each non-null item starts its own
                    // activity. ItemTactics is passed directly as an extra, while ItemKnifeStocks
                    // is sent as a Gson JSON string with a title and an api_key.
                    if (variable.itemT != null) {
                        Intent intent = new Intent(variable.mContext, ActivityFlipList.class);
                        intent.putExtra("data_item", variable.itemT);
                        variable.mContext.startActivity(intent);
                        ((Activity) variable.mContext).overridePendingTransition(R.anim.anim_alpha_show, R.anim.anim_activity_out);
                        ((Activity) variable.mContext).finish();
                    }
                    if (variable.itemKS != null) {
                        Intent intent = new Intent(variable.mContext, ActivityDiyList.class);
                        intent.putExtra("title", variable.mContext.getString(R.string.ai_list_title));
                        intent.putExtra("data_item", new Gson().toJson(variable.itemKS));
                        intent.putExtra("api_key", "mutli");
                        variable.mContext.startActivity(intent);
                        ((Activity) variable.mContext).overridePendingTransition(R.anim.anim_alpha_show, R.anim.anim_activity_out);
                        ((Activity) variable.mContext).finish();
                    }
                }
            }
        });

        // The skip or result button opens the result screen whatever the stage, skipping any
        // animation that is left.
        variable.sand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (variable.itemT != null) {
                    Intent intent = new Intent(variable.mContext, ActivityFlipList.class);
                    intent.putExtra("data_item", variable.itemT);
                    variable.mContext.startActivity(intent);
                    ((Activity) variable.mContext).overridePendingTransition(R.anim.anim_alpha_show, R.anim.anim_activity_out);
                    ((Activity) variable.mContext).finish();
                }
                if (variable.itemKS != null) {
                    Intent intent = new Intent(variable.mContext, ActivityDiyList.class);
                    intent.putExtra("title", variable.mContext.getString(R.string.ai_list_title));
                    intent.putExtra("data_item", new Gson().toJson(variable.itemKS));
                    intent.putExtra("api_key", "mutli");
                    variable.mContext.startActivity(intent);
                    ((Activity) variable.mContext).overridePendingTransition(R.anim.anim_alpha_show, R.anim.anim_activity_out);
                    ((Activity) variable.mContext).finish();
                }
            }
        });
    }

    /**
     * The shake detector is turned on when the host resumes and paused in onPause. onDestroy
     * closes it, so it must not be resumed after that.
     */
    void onResume() {
        variable.gsUtil.setPause(false);
    }

    void onPause() {
        variable.gsUtil.setPause(true);
    }

    void onDestroy() {
        variable.gsUtil.close();
    }
}
