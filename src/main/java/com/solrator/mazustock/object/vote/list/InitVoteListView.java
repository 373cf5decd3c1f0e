/*
 * Drives the vote list screen. init builds the views through LayoutVoteListView, attaches the
 * click handler and records a page event with FridgeUtil. Only when a member token exists does it
 * request the vote list from the server. The reply is parsed into listVote, and either the empty
 * view or the list is shown depending on whether any votes came back. ClassVariable holds the
 * state shared with the layout class, AdapterListView reads listVote directly, and tapping a row
 * opens ActivityVoteContent with that vote's id.
 */
package com.solrator.mazustock.object.vote.list;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solrator.mazustock.R;
import com.solrator.mazustock.activity.ActivityVoteContent;
import com.solrator.mazustock.domain.ItemVote;
import com.solrator.mazustock.domain.result.ItemResultMember;
import com.solrator.mazustock.object.empty.EmptyView;
import com.solrator.mazustock.utils.AppUtil;
import com.solrator.mazustock.utils.FridgeUtil;
import com.solrator.mazustock.utils.http.AnalyzeJson;
import com.solrator.mazustock.utils.http.ApiHttpClient;
import com.solrator.mazustock.utils.http.HttpApiUtil;
import com.google.gson.Gson;
import com.project.util.Utils;
import com.project.util.http.RequestParams;

import java.text.ParseException;
import java.util.List;

public class InitVoteListView {
	
	private ClassVariable variable;
	private LayoutVoteListView layout;

	void init(Context context, VoteListView voteListView) {
		variable = new ClassVariable();
		variable.mContext = context;
		variable.mVoteListView = voteListView;
		layout = new LayoutVoteListView();
		layout.setView(variable);
		initListener();
		FridgeUtil fg=new FridgeUtil(variable.mContext);
		fg.sandFridgeData("page", "vote", "投票專區", "");
		// Without a member token no request is made, so the empty view, which LayoutVoteListView
		// leaves visible, stays on screen and the list stays hidden.
		String memberToken=AppUtil.checkMemberToken(variable.mContext);
		if(!"".equals(memberToken)){
			httpVoteList(memberToken);
		}
	}

	private void initListener() {
		variable.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Position indexes listVote directly, because the list has no header rows and the
				// adapter is installed only after listVote has entries.
				ItemVote item=variable.listVote.get(position);
				Intent intent = new Intent(variable.mContext, ActivityVoteContent.class);
				intent.putExtra("vote_id", item.id);
				variable.mContext.startActivity(intent);
			}
			
		});
	}

	/**
	 * Builds the request body by collecting the push token, UUID, device type and member token
	 * through one AppUtil instance, deriving the checksum from txid, and encrypting the JSON of
	 * item with txid. The reply arrives in listListener.
	 */
	private void httpVoteList(String memberToken) {
		HttpApiUtil api = new HttpApiUtil(variable.mContext);
		String txid = variable.mContext.getString(R.string.api_vote_list);
		AppUtil util = new AppUtil();
		ItemResultMember item = new ItemResultMember();
		item.deviceToken = util.addListValue(AppUtil.getPushToken());
		item.deviceUUID = util.addListValue(Utils.getMacUUID(variable.mContext));
		// device type
		util.addListValue("A");
		item.memberToken = util.addListValue(memberToken);
		item.checksum = util.doEncrypt(txid);
		RequestParams params = new RequestParams();
		params.put("data", AppUtil.Encrypt(new Gson().toJson(item), txid));
		params.put("txid", txid);
		api.setOnHttpApiFinishListener(listListener);
		api.httpRequestParams(variable.mContext.getString(R.string.server_domain), params, 
				true, false);
	}
	
	private HttpApiUtil.OnHttpApiFinishListener listListener = new HttpApiUtil.OnHttpApiFinishListener() {

		@Override
		public void onFinish(String res, ApiHttpClient mHttpClient) {
			AnalyzeJson analyze=new AnalyzeJson(variable.mContext, mHttpClient);
			// Parsing is keyed by the same txid string that was used in the request.
			variable.listVote=analyze.analyzeJsonVoteList(res, variable.mContext.getString(R.string.api_vote_list));
			if(variable.listVote==null||variable.listVote.size()==0){
				variable.mEmptyView.setVisibility(View.VISIBLE);
				variable.mListView.setVisibility(View.GONE);
			}else{
				variable.mEmptyView.setVisibility(View.GONE);
				variable.mListView.setVisibility(View.VISIBLE);
				// A new adapter is set on every non-empty reply. It holds no copy of the data and
				// reads variable.listVote each time a row is drawn.
				variable.mListView.setAdapter(new AdapterListView());
			}
		}
	};
	
	class ClassVariable {
		
		Context mContext;
		VoteListView mVoteListView;
		EmptyView mEmptyView;
		ListView mListView;
		List<ItemVote> listVote;
	}
	
	/**
	 * Adapter backed by variable.listVote. getItem and getItemId both return the position rather
	 * than the vote itself.
	 */
	class AdapterListView extends BaseAdapter {

		@Override
		public int getCount() {
			return variable.listVote.size();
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
			View view;
			ViewHolder holder;
			// Rows are recycled: a new row is inflated only when convertView is null, and its
			// ViewHolder is kept in the view's tag so later calls skip the findViewById lookups.
			if(convertView == null) {
				holder = new ViewHolder();
				view = layout.setAdapterView(variable, holder);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder)view.getTag();
			}
			if(variable.listVote!=null&&variable.listVote.size()!=0){
				ItemVote item=variable.listVote.get(position);
				try {
					// checkInTime2 chooses between the running and ended format strings, each
					// passed to String.format with the vote name. If the times cannot be parsed,
					// the plain name is shown instead.
					if(AppUtil.checkInTime2(item.start_time, item.end_time)){
						String strFormat = variable.mContext.getString(R.string.vote_list_ing);
						holder.content.setText(String.format(strFormat, item.name));
					}else{
						String strFormat = variable.mContext.getString(R.string.vote_list_end);
						holder.content.setText(String.format(strFormat, item.name));
					}
				} catch (ParseException e) {
					e.printStackTrace();
					holder.content.setText(item.name);
				}
			}else{
				holder.arrow.setVisibility(View.INVISIBLE);
				holder.dot.setVisibility(View.INVISIBLE);
				holder.content.setText(R.string.vote_list_empty);
				holder.content.setGravity(Gravity.CENTER);
			}
			return view;
		}
		
		class ViewHolder {
			
			View dot;
			TextView content;
			View arrow;
		}
	}
}
