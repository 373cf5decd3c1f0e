/*
 * Shows one vote and lets the member submit a choice. setVoteId stores the id and requests the
 * vote content; contentListener fills the text and image views, builds one checkbox row per option
 * through setOptionItem and reveals the layout. While the vote is open, checkListener keeps a
 * single choice in intTag and the send button submits it through httpSandVote. After a successful
 * submit, the OK button in the confirmation dialog fetches the content again, so the rows are
 * rebuilt from the server's vote state. Once the vote is cast, the same button opens
 * ActivityVoteResult instead. Every part reads and writes one ClassVariable created in init.
 */
package com.solrator.mazustock.object.vote.content;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrator.mazustock.R;
import com.solrator.mazustock.activity.ActivityVoteResult;
import com.solrator.mazustock.domain.ItemVote;
import com.solrator.mazustock.domain.result.ItemResultVote;
import com.solrator.mazustock.utils.AppUtil;
import com.solrator.mazustock.utils.CircleCheckBox;
import com.solrator.mazustock.utils.FridgeUtil;
import com.solrator.mazustock.utils.http.AnalyzeJson;
import com.solrator.mazustock.utils.http.ApiHttpClient;
import com.solrator.mazustock.utils.http.HttpApiUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.project.util.AlertDialog;
import com.project.util.Utils;
import com.project.util.http.RequestParams;
import com.project.util.resolution.SetResolution;

public class InitVoteContentView {
    private ClassVariable variable;
    private LayoutVoteContentView layout;

    void init(Context mContext, VoteContentView mVoteContentView) {
        variable = new ClassVariable();

        variable.mContext = mContext;
        variable.mVoteContentView = mVoteContentView;
        variable.mPrefs = variable.mContext.getSharedPreferences(SetResolution.UserData,0);

        layout = new LayoutVoteContentView();
        layout.setView(variable);

        initListener();
    }

    //----------------------------------------------------------------------------------------
    private void initListener() {
        // 送出
        variable.sand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An is_vote of "0" means the member has not voted yet; any other value sends the
                // stored itemVote to the result screen under the key item_data.
                if ("0".equals(variable.itemVote.is_vote)) {
                    // intTag stays -1 until an option is tapped, so submitting without a choice
                    // only shows the vote_option_empty alert.
                    if (variable.intTag == -1) {
                        new AlertDialog().showAlartDialog(variable.mContext,
                                variable.mContext.getString(R.string.alert_button_ok),
                                new AlertDialog.OnAlertClickListener() {
                                    @Override
                                    public void onClick(Dialog mDialog) {
                                        mDialog.dismiss();
                                    }
                                },
                                null,
                                null,
                                variable.mContext.getString(R.string.vote_option_empty));
                    } else {
                        String memberToken = AppUtil.checkMemberToken(variable.mContext);
                        // Without a member token the click does nothing.
                        if (!"".equals(memberToken)) {
                            httpSandVote(memberToken);
                        }
                    }
                } else {
                    Intent intent = new Intent(variable.mContext, ActivityVoteResult.class);
                    intent.putExtra("item_data",variable.itemVote);
                    variable.mContext.startActivity(intent);
                }
            }
        });
    }

    /**
     * Shared by all option checkboxes; each checkbox carries its 0-based option index as its tag.
     */
    private View.OnClickListener checkListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int tag = (int) v.getTag();
            // Tapping the option that is already chosen returns early, so a choice can be changed
            // but not cleared.
            if (variable.intTag == tag) {
                return;
            }

            variable.intTag = tag;
            // Works like a radio group: every row is visited and only the one whose child index
            // equals intTag is checked. This holds because rows are added in option order with no
            // gaps, so child i is option i, and each row's first child is its CircleCheckBox.
            for (int i=0;i<variable.itemLayout.getChildCount();i++) {
                LinearLayout layout = (LinearLayout) variable.itemLayout.getChildAt(i);
                CircleCheckBox check = (CircleCheckBox) layout.getChildAt(0);
                if (variable.intTag == i) {
                    check.setChecked(true);
                } else {
                    check.setChecked(false);
                }
            }
        }
    };
    //----------------------------------------------------------------------------------------
    /* 投票內容頁 */
    void setVoteId(String voteId) {
        // The id is kept because both the content request and the vote submission send it.
        variable.voteId = voteId;

        String memberToken = AppUtil.checkMemberToken(variable.mContext);
        if (!"".equals(memberToken)) {
            httpVoteContent(memberToken);
        }
    }

    private void httpVoteContent(String memberToken) {
        HttpApiUtil apiUtil = new HttpApiUtil(variable.mContext);

        String txid = variable.mContext.getString(R.string.api_vote_content);

        AppUtil appUtil = new AppUtil();
        ItemResultVote item = new ItemResultVote();
        item.deviceToken = appUtil.addListValue(AppUtil.getPushToken());
        item.deviceUUID = appUtil.addListValue(Utils.getMacUUID(variable.mContext));
        appUtil.addListValue("A");
        item.memberToken = appUtil.addListValue(memberToken);

        // The vote id is added after the shared device and member values, and doEncrypt runs last,
        // after every addListValue call.
        item.id = appUtil.addListValue(variable.voteId);

        item.checksum = appUtil.doEncrypt(txid);

        RequestParams params = new RequestParams();
        params.put("data", AppUtil.Encrypt(new Gson().toJson(item),txid));
        params.put("txid", txid);

        apiUtil.setOnHttpApiFinishListener(contentListener);
        apiUtil.httpRequestParams(variable.mContext.getString(R.string.server_domain),params,true,false);
    }

    private HttpApiUtil.OnHttpApiFinishListener contentListener = new HttpApiUtil.OnHttpApiFinishListener() {
        @Override
        public void onFinish(String string, ApiHttpClient client) {
            AnalyzeJson myJson = new AnalyzeJson(variable.mContext, client);

            // A null parse result leaves every view unchanged and the layout at its previous
            // visibility.
            variable.itemVote = myJson.analyzeJsonVoteContent(string,variable.mContext.getString(R.string.api_vote_content));
            if (variable.itemVote != null) {
                new FridgeUtil(variable.mContext).sandFridgeData(
                        "page",
                        "voteSingle",
                        "投票專區單則",
                        variable.itemVote.name);

                variable.timeDate.setText(variable.itemVote.start_time + " - " + variable.itemVote.end_time);
                variable.title.setText(variable.itemVote.name);
                variable.how.setText("BY " + variable.itemVote.sponsor);
                variable.info.setText(variable.itemVote.content);
                // Falls back to a bundled sample image when the vote has no image address or an
                // empty one.
                if (variable.itemVote.images == null || "".equals(variable.itemVote.images)) {
                    variable.image.setImageResource(R.mipmap.icon_sampleimg);
                } else {
                    variable.image.setImageURI(variable.itemVote.images);
                }

                setOptionItem();
                // The content layout becomes visible only after a successful parse and after the
                // option rows are built.
                variable.layout.setVisibility(View.VISIBLE);
            }
        }
    };

    private void setOptionItem() {
        // Clearing first matters because the fetch after a vote calls this again; without it the
        // rows would be appended a second time.
        variable.itemLayout.removeAllViews();
        int count = 0;

        String value = "";
        // Reads option1 to option8 in order and stops at the first option that equals the empty
        // string, so options after a blank one are never shown. For example, with option1 and
        // option2 set and option3 empty, two rows are built and count is 2. A null option does not
        // stop the loop.
        for (int i=0;i<8;i++) {
            switch (i) {
                case 0:
                    value = variable.itemVote.option1;
                    break;
                case 1:
                    value = variable.itemVote.option2;
                    break;
                case 2:
                    value = variable.itemVote.option3;
                    break;
                case 3:
                    value = variable.itemVote.option4;
                    break;
                case 4:
                    value = variable.itemVote.option5;
                    break;
                case 5:
                    value = variable.itemVote.option6;
                    break;
                case 6:
                    value = variable.itemVote.option7;
                    break;
                case 7:
                    value = variable.itemVote.option8;
                    break;
            }
            if ("".equals(value)) {
                break;
            }

            count++;
            // Each row comes from the layout helper and must hold the CircleCheckBox as its first
            // child, which checkListener also relies on.
            LinearLayout optionLayout = layout.getOptionItemView(variable);
            CircleCheckBox option = (CircleCheckBox) optionLayout.getChildAt(0);
            option.setText(value);

            // For a cast vote, vote_option is 1-based, so row i is checked when it equals i + 1;
            // for example, "3" checks the third row. All rows are disabled and get no tag or
            // listener, and a non-numeric vote_option makes Integer.valueOf throw
            // NumberFormatException.
            if ("1".equals(variable.itemVote.is_vote)) {
                int vote = Integer.valueOf(variable.itemVote.vote_option);
                if (vote == (i + 1)) {
                    option.setChecked(true);
                }
                option.setEnabled(false);
            } else {
                // The 0-based index becomes the tag that checkListener copies into intTag.
                option.setTag(i);
                option.setOnClickListener(checkListener);
            }

            variable.itemLayout.addView(optionLayout);
        }

        String countString = variable.mContext.getString(R.string.vote_option_count);
        // The count is the number of rows actually built, formatted into the vote_option_count
        // string.
        variable.count.setText(String.format(countString,count));

        // The button label uses the same is_vote test as the click handler: the submit text while
        // "0", the result text otherwise.
        if ("0".equals(variable.itemVote.is_vote)) {
            variable.sand.setText(R.string.vote_sand_button);
        } else {
            variable.sand.setText(R.string.vote_sand_result);
        }
    }
    //----------------------------------------------------------------------------------------
    /* 送出投票 */
    private void httpSandVote(String memberToken) {
        HttpApiUtil apiUtil = new HttpApiUtil(variable.mContext);

        String txid = variable.mContext.getString(R.string.api_vote_sand);

        AppUtil appUtil = new AppUtil();
        ItemResultVote item = new ItemResultVote();
        item.deviceToken = appUtil.addListValue(AppUtil.getPushToken());
        item.deviceUUID = appUtil.addListValue(Utils.getMacUUID(variable.mContext));
        appUtil.addListValue("A");
        item.memberToken = appUtil.addListValue(memberToken);

        item.id = appUtil.addListValue(variable.voteId);
        // Converts the 0-based choice to the 1-based option number, so intTag 2 sends "3"; this
        // matches how vote_option is compared in setOptionItem.
        item.option_id = appUtil.addListValue(String.valueOf(variable.intTag + 1));

        item.checksum = appUtil.doEncrypt(txid);

        RequestParams params = new RequestParams();
        params.put("data", AppUtil.Encrypt(new Gson().toJson(item),txid));
        params.put("txid", txid);

        apiUtil.setOnHttpApiFinishListener(sandListener);
        apiUtil.httpRequestParams(variable.mContext.getString(R.string.server_domain),params,true,false);
    }

    private HttpApiUtil.OnHttpApiFinishListener sandListener = new HttpApiUtil.OnHttpApiFinishListener() {
        @Override
        public void onFinish(String string, ApiHttpClient client) {
            AnalyzeJson myJson = new AnalyzeJson(variable.mContext, client);

            boolean result = myJson.analyzeJsonSand(string,variable.mContext.getString(R.string.api_vote_sand));
            // On a false result nothing is shown and the view stays in its unvoted state.
            if (result) {
                new AlertDialog().showAlartDialog(variable.mContext,
                        variable.mContext.getString(R.string.alert_button_ok),
                        new AlertDialog.OnAlertClickListener() {
                            @Override
                            public void onClick(Dialog mDialog) {
                                mDialog.dismiss();

                                // Fetching the content again after OK lets the server's is_vote
                                // set the new state, which rebuilds the rows as disabled and
                                // switches the button to the result label.
                                String memberToken = AppUtil.checkMemberToken(variable.mContext);
                                if (!"".equals(memberToken)) {
                                    httpVoteContent(memberToken);
                                }
                            }
                        },
                        null,
                        null,
                        variable.mContext.getString(R.string.vote_sand_finish));
            }
        }
    };
    //----------------------------------------------------------------------------------------
    class ClassVariable {
        // Activity使用之Context
        Context mContext;
        VoteContentView mVoteContentView;
        // SharedPreferences
        SharedPreferences mPrefs;

        String voteId;
        /**
         * Null until the first content response parses, and replaced on every later fetch.
         */
        ItemVote itemVote;

        /**
         * -1 means no option is chosen; otherwise it is a 0-based index into the built option
         * rows.
         */
        int intTag = -1;

        LinearLayout layout;
        SimpleDraweeView image;
        TextView timeDate;
        TextView title;
        TextView how;
        TextView info;
        LinearLayout itemLayout;
        TextView count;
        Button sand;
    }
    //----------------------------------------------------------------------------------------
}
