/*
 * Screen with a normal-mode fragment and an advanced-mode fragment that swap inside one container
 * when the title view reports a mode change. It opens either plainly or with an int array and a
 * title from the AI screen. Whether that array is present sets fromeAI, which picks the title and
 * decides whether the usage-count check is skipped. Before each swap, the outgoing fragment's
 * values and mode type are copied into the fragment about to show, so edits carry across modes.
 */
package com.solrator.mazustock.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solrator.mazustock.R;
import com.solrator.mazustock.fragment.FragmentDiyAdvanced;
import com.solrator.mazustock.fragment.FragmentDiyNormal;
import com.solrator.mazustock.object.title.InitTitleView;
import com.solrator.mazustock.object.title.TitleView;
import com.solrator.mazustock.utils.CountLimitUtils;

public class ActivityDiy extends BaseActivity {
    private TitleView mTitleView;
    private FragmentDiyNormal mNormal;
    private FragmentDiyAdvanced mAdvanced;
    private int[] aiValue;
    private String aiTitle = "";
    private boolean fromeAI = false;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // aiValue may be null here; putIntArray stores the null and getIntArray later returns it,
        // so the not-from-AI state survives recreation.
        outState.putIntArray("ai_rader_value", aiValue);
        outState.putString("ai_title", aiTitle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diy);

        //要取得是否從ai過來,哪邊點過來的
        aiTitle = "";
        // Saved state wins over the intent, so a recreated screen keeps its mode; a missing
        // ai_title extra leaves aiTitle null.
        if (savedInstanceState != null) {
            aiValue = savedInstanceState.getIntArray("ai_rader_value");
            aiTitle = savedInstanceState.getString("ai_title");
        } else if (getIntent() != null) {
            aiValue = getIntent().getIntArrayExtra("ai_rader_value");
            aiTitle = getIntent().getStringExtra("ai_title");
        }

        mTitleView = findViewById(R.id.diy_title);
        mTitleView.showDiyMode(true);
        String[] items = getResources().getStringArray(R.array.function_name);
        // A null array means a plain opening, and the title is then the second entry of the
        // function_name array.
        if (aiValue == null) {
            fromeAI = false;
            mTitleView.setTitle(items[1]);
        } else {
            fromeAI = true;
            mTitleView.setTitle(aiTitle);
        }

        //切換狀態
        initListener();
        // Both fragments are created fresh on every onCreate; only the normal one is shown first
        // and receives the AI values.
        mNormal = FragmentDiyNormal.newInstance();
        mNormal.setDataValue(aiValue);
        mNormal.setFromeAI(fromeAI);

        mAdvanced = FragmentDiyAdvanced.newInstance();
        mAdvanced.setFromeAI(fromeAI);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.diy_content_layout, mNormal);
        // commitAllowingStateLoss lets the replace run even after the state has been saved, at the
        // cost of losing the change if that state is later restored.
        ft.commitAllowingStateLoss();
    }

    private void initListener() {
        mTitleView.setOnDiyChangeModeListener(new InitTitleView.OnDiyChangeModeListener() {
            @Override
            public void onMode(boolean mode) {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction fs = fm.beginTransaction();
                if (mode) {
                    //進階
                    int[] value = mNormal.getDataValue();
                    String type = mNormal.getModeType();
                    mAdvanced.setModeType(type);
                    // A null value array from the outgoing fragment keeps the target's previous
                    // values instead of clearing them.
                    if (value != null) {
                        mAdvanced.setDataValue(value);
                    }
                    fs.replace(R.id.diy_content_layout, mAdvanced);
                } else {
                    //初階
                    int[] value = mAdvanced.getDataValue();
                    String type = mAdvanced.getModeType();
                    mNormal.setModeType(type);
                    if (value != null) {
                        mNormal.setDataValue(value);
                    }
                    fs.replace(R.id.diy_content_layout, mNormal);
                }
                fs.commitAllowingStateLoss();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!fromeAI)
            //確認次數用完沒
            CountLimitUtils.checkCountLimit(this, 2);
    }
}
