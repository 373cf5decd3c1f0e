/*
 * Turns server response strings into domain objects, booleans or cached text values for the app's
 * screens. Most public methods follow one path: getResponseData may unwrap a "response_data" field
 * and decrypt it with the per-request key, the text is parsed into a JSONObject, and its "result"
 * field is compared with a success code. On success a method does one of three things: it maps the
 * response with Gson, gathers array elements into a list, or copies scalar fields into the shared
 * stringArray map that getValue reads later. On a failure code it passes the code and message to
 * processErrorMessage, which raises an alert through the ApiHttpClient. JSON errors are printed
 * and become null or false, so callers must treat those as "no data". The banner, news and IBM
 * banner methods skip decryption and apply their own success tests.
 */
package com.solrator.mazustock.utils.http;

import android.content.Context;

import com.solrator.mazustock.domain.ItemActionCoin;
import com.solrator.mazustock.domain.ItemBanner;
import com.solrator.mazustock.domain.ItemCategory;
import com.solrator.mazustock.domain.ItemDaily;
import com.solrator.mazustock.domain.ItemGift;
import com.solrator.mazustock.domain.ItemIBMBanner;
import com.solrator.mazustock.domain.ItemIndex;
import com.solrator.mazustock.domain.ItemInterviewReport;
import com.solrator.mazustock.domain.ItemInvestors;
import com.solrator.mazustock.domain.ItemJsonData;
import com.solrator.mazustock.domain.ItemMargin;
import com.solrator.mazustock.domain.ItemMedia;
import com.solrator.mazustock.domain.ItemMemberPoint;
import com.solrator.mazustock.domain.ItemMorningNews;
import com.solrator.mazustock.domain.ItemMutliTactics;
import com.solrator.mazustock.domain.ItemNews;
import com.solrator.mazustock.domain.ItemPerformance;
import com.solrator.mazustock.domain.ItemPrediction;
import com.solrator.mazustock.domain.ItemPush;
import com.solrator.mazustock.domain.ItemQuarterlyReport;
import com.solrator.mazustock.domain.ItemRecord;
import com.solrator.mazustock.domain.ItemStockData;
import com.solrator.mazustock.domain.ItemStockProverb;
import com.solrator.mazustock.domain.ItemTactics;
import com.solrator.mazustock.domain.ItemUpdate;
import com.solrator.mazustock.domain.ItemVipPerformance;
import com.solrator.mazustock.domain.ItemVote;
import com.solrator.mazustock.domain.ItemWeeklyReport;
import com.solrator.mazustock.domain.result.ItemLottery;
import com.solrator.mazustock.utils.AppUtil;
import com.google.gson.Gson;
import com.project.util.json.JsonUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnalyzeJson {
	/**
	 * Success code expected in "result" by every method that reads that field, except
	 * analyzeJsonBanner and analyzeJsonNews. A string compare is used, so "00" or " 0" counts as
	 * failure.
	 */
	public static final String SUCCESS = "0";//共通成功SAND處理
	/**
	 * Success code checked only by analyzeJsonBanner and analyzeJsonNews. Their responses are
	 * parsed without decryption and use this four-character code instead of "0".
	 */
	public static final String ENTRUST_SUCCESS = "0000";//友達成功SAND處理

	/**
	 * Scalar fields copied out of successful responses, keyed by their JSON names. Entries are
	 * only added or overwritten, never removed, so a key keeps its last written value across calls
	 * on the same instance. For example, "count" is written by analyzeJsonDiyCount,
	 * analyzeJsonGetMemberDay and analyzeJsonPushCount alike, and the latest of the three wins.
	 */
	private Map<String, String> stringArray = new HashMap<String, String>();
	private Context mContext;
	/**
	 * Receives every error alert. When it is null, failures are still reported through the null or
	 * false return values, but nothing is shown to the user.
	 */
	private ApiHttpClient httpClick; 

	public AnalyzeJson(Context context, ApiHttpClient httpClick) {
		mContext = context;
		this.httpClick = httpClick;
	}

	/**
	 * 解密
	 * @return
	 * @throws JSONException
	 */
	private String getResponseData(String result, String randomKey) throws JSONException{
		// A null key means the response is plain text, so it is returned untouched and neither
		// unwrapping nor decryption happens.
		if(randomKey == null){
			return result;
		}
		JsonUtil mJsonUtil = new JsonUtil();
		// This is a plain substring test on the whole text. Any response containing that word is
		// parsed as an object and replaced by its "response_data" value. If that parse fails, the
		// JSONException propagates to the caller, which turns it into null or false.
		if(result.contains("response_data")){
			JSONObject dataObj = new JSONObject(result);
			result = mJsonUtil.checkValue(dataObj, "response_data");
		}
		// If decryption throws, the trace is printed and the undecrypted text is returned. The
		// caller's own JSONObject parse then decides whether the call fails.
		try {
			result = AppUtil.Decrypt(result, randomKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 取出json資料的文字陣列
	 */
	public String getValue(String key) {
		// An absent key gives "", so callers cannot tell a key that was never stored from one
		// stored as empty text. Read values only after the matching analyze call has returned
		// true, because the map still holds values from earlier calls.
		if(stringArray.containsKey(key)){
			return stringArray.get(key);
		}
		return "";
	}
	
	private void processErrorMessage(String result, String message){
		// getErrorCode may map the result code to a local message. A non-empty mapping replaces
		// the server's message, and an empty one leaves the server text in place.
		String errorMessage = getErrorCode(result);
		if(!"".equals(errorMessage)){
			message = errorMessage;
		}
		// Without an ApiHttpClient nothing is displayed, and the caller's false or null return is
		// the only sign of the failure.
		if(httpClick != null){
			// A message that already holds both parentheses, in any order, is shown as is.
			// Otherwise the code is appended: result "12" with message "Token expired" shows
			// "Token expired(12)".
			if(message.contains("(") && message.contains(")")){
				httpClick.showErrorAlart("確定", message);
			}else{
				httpClick.showErrorAlart("確定", message+"("+result+")");
			}
		}
	}
	
	
	/**
	 * 只取走Sand回傳的資料 ，不做其他任何解壓
	 * 此方法供給 sandwich json結構使用
	 * @param randomKey 
	 */
	public boolean analyzeJsonSand(String result, String randomKey) {
		JSONObject jObject = null;
		JsonUtil mJsonUtil = null;
		try {
			mJsonUtil = new JsonUtil();
			// Decryption is tried only when a key exists. The effect is the same as the
			// unconditional calls elsewhere, because getResponseData returns the text unchanged
			// for a null key.
			if(randomKey != null){
				result = getResponseData(result, randomKey);
			}
			jObject = new JSONObject(result);
			if (SUCCESS.equals(mJsonUtil.checkValue(jObject, "result"))) {
				// Only this method and analyzeJsonLottery write "message", and they do it on both
				// success and failure. getValue("message") therefore reflects the most recent of
				// these two calls.
				stringArray.put("message", mJsonUtil.checkValue(jObject, "message"));
				return true;
			} else {
				// The message is cached before the alert, so a caller can still read it when no
				// ApiHttpClient is set and no alert appears.
				stringArray.put("message", mJsonUtil.checkValue(jObject, "message"));
				processErrorMessage(mJsonUtil.checkValue(jObject,"result"), mJsonUtil.checkValue(jObject, "message"));
				return false;
			}
	
		} catch (JSONException e) {
			// Malformed or undecryptable text ends here. The trace is printed and false is
			// returned, with no alert and no cached message, so "message" keeps any older value.
			e.printStackTrace();
			return false;
		}

	}
	
	/**
	 * 只取走Sand回傳的資料 ，不做其他任何解壓
	 * 此方法供給 sandwich json結構使用
	 * @param randomKey 
	 */
	public boolean analyzeJsonLottery(String result, String randomKey) {
		JSONObject jObject = null;
		JsonUtil mJsonUtil = null;
		try {
			mJsonUtil = new JsonUtil();
			if(randomKey != null){
				// Performs the same steps as analyzeJsonSand: optional decryption, caching
				// "message" in both branches, and an alert on a non-success code.
				result = getResponseData(result, randomKey);
			}
			jObject = new JSONObject(result);
			if (SUCCESS.equals(mJsonUtil.checkValue(jObject, "result"))) {
				stringArray.put("message", mJsonUtil.checkValue(jObject, "message"));
				return true;
			} else {
				stringArray.put("message", mJsonUtil.checkValue(jObject, "message"));
				processErrorMessage(mJsonUtil.checkValue(jObject,"result"), mJsonUtil.checkValue(jObject, "message"));
				return false;
			}
	
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}

	}
	
	
	/**
	 * 取登入資料
	 * { "result":"0","message":"success",
	 *   "memberToken":"...",
	 *   "name":"...","pwd_status":"0",
	 *   "uuid" : ...
	 * 	}
	 */
	public boolean analyzeJsonLogin(String result, String randomKey) {
		JSONObject jObject = null;
		JsonUtil mJsonUtil = null;
		try {
			mJsonUtil = new JsonUtil();
			// Decryption is called unconditionally here. With a null randomKey, getResponseData
			// passes the text straight through, so plain responses also work.
			result = getResponseData(result, randomKey);

			jObject = new JSONObject(result);
			
			if (SUCCESS.equals(mJsonUtil.checkValue(jObject, "result"))) {
				// On success the four login fields overwrite any earlier values in the shared map,
				// ready for getValue. Each value is whatever checkValue returns for that key, so a
				// field the server omitted still gets an entry.
				stringArray.put("memberToken", mJsonUtil.checkValue(jObject,"memberToken"));
				stringArray.put("name", mJsonUtil.checkValue(jObject, "name"));
				stringArray.put("uuid", mJsonUtil.checkValue(jObject, "uuid"));
				stringArray.put("pwd_status", mJsonUtil.checkValue(jObject, "pwd_status"));
				return true;
			} else {
				// On a failure code nothing is cached, so getValue still returns the fields from
				// an earlier successful login on this instance.
				processErrorMessage(mJsonUtil.checkValue(jObject,"result"), mJsonUtil.checkValue(jObject, "message"));
				return false;
			}

		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}

	}
	
	/**
	 * 取圖片類型
	 * {"imageType":"png","result":"0","message":"success"}
	 */
	public boolean analyzeJsonCharacterData(String result, String randomKey) {
		JSONObject jObject = null;
		JsonUtil mJsonUtil = null;
		try {
			mJsonUtil = new JsonUtil();
			result = getResponseData(result, randomKey);

			jObject = new JSONObject(result);
			
			if (SUCCESS.equals(mJsonUtil.checkValue(jObject, "result"))) {
				// Only "imageType" is cached. A caller reads it with getValue("imageType") once
				// this returns true.
				stringArray.put("imageType", mJsonUtil.checkValue(jObject,"imageType"));
				return true;
			} else {
				processErrorMessage(mJsonUtil.checkValue(jObject,"result"), mJsonUtil.checkValue(jObject, "message"));
				return false;
			}

		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}

	}
	
	/**
	 * explains:取得註冊轉換成K線資訊
	 */
	public ItemStockData analyzeJsonStockData(String result, String randomKey) {
		JSONObject jObject = null;
		JsonUtil mJsonUtil = null;
		try {
			mJsonUtil = new JsonUtil();
			result = getResponseData(result, randomKey);

			jObject = new JSONObject(result);
			
			if (SUCCESS.equals(mJsonUtil.checkValue(jObject, "result"))) {
				Gson gson = new Gson();
				// The whole decrypted response, not a nested object, is mapped onto ItemStockData.
				// The stock fields must therefore sit at the top level beside "result" and
				// "message".
				ItemStockData mItemStockData = gson.fromJson(result, ItemStockData.class);
				return mItemStockData;
			} else {
				processErrorMessage(mJsonUtil.checkValue(jObject,"result"), mJsonUtil.checkValue(jObject, "message"));
				return null;
			}

		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

	}
	
	public List<ItemInvestors> analyzeJsonInvestors(String result, String randomKey) {
		JSONObject jObject = null;
		JsonUtil mJsonUtil = null;
		try {
			mJsonUtil = new JsonUtil();
			result = getResponseData(result, randomKey);
			jObject = new JSONObject(result);
			if (SUCCESS.equals(mJsonUtil.checkValue(jObject, "result"))) {
				List<ItemInvestors> mListInvestors = new ArrayList<ItemInvestors>();
				// Elements come from the "investments" array. A missing array gives null while a
				// present but empty one gives an empty list, so callers must handle both outcomes.
				JSONArray jsonArr = mJsonUtil.checkArrayValue(jObject, "investments");
				if (jsonArr != null) {
					for (int i = 0; i < jsonArr.length(); i++) {
						// getJSONObject throws when an element is not an object. That abandons the
						// whole list through the catch below and returns null, not a partial list.
						JSONObject temp = jsonArr.getJSONObject(i);
						Gson gson = new Gson();
						// Each element is turned back into text with toString and mapped on its
						// own, with a fresh Gson built per element.
						ItemInvestors mItemInvestors = gson.fromJson(temp.toString(), ItemInvestors.class);
						mListInvestors.add(mItemInvestors);
					}
				} else {
					return null;
				}
				return mListInvestors;
			} else {
				processErrorMessage(mJsonUtil.checkValue(jObject,"result"), mJsonUtil.checkValue(jObject, "message"));
				return null;
			}

		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

	}
	
	public List<ItemMargin> analyzeJsonMargin(String result, String randomKey) {
		JSONObject jObject = null;
		JsonUtil mJsonUtil = null;
		try {
			mJsonUtil = new JsonUtil();
			result = getResponseData(result, randomKey);
			jObject = new JSONObject(result);
			if (SUCCESS.equals(mJsonUtil.checkValue(jObject, "result"))) {
				List<ItemMargin> mListInvestors = new ArrayList<ItemMargin>();
				// Reads the same "investments" key as analyzeJsonInvestors but maps each element
				// to ItemMargin. The two methods differ only in the target type.
				JSONArray jsonArr = mJsonUtil.checkArrayValue(jObject, "investments");
				if (jsonArr != null) {
					for (int i = 0; i < jsonArr.length(); i++) {
						JSONObject temp = jsonArr.getJSONObject(i);
						Gson gson = new Gson();
						ItemMargin mItemInvestors = gson.fromJson(temp.toString(), ItemMargin.class);
						mListInvestors.add(mItemInvestors);
					}
				} else {
					return null;
				}
				return mListInvestors;
			} else {
				processErrorMessage(mJsonUtil.checkValue(jObject,"result"), mJsonUtil.checkValue(jObject, "message"));
				return null;
			}

		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

	}
	
	public ItemPerformance analyzeJsonPerformance(String result, String randomKey) {
		JSONObject jObject = null;
		JsonUtil mJsonUtil = null;
		try {
			mJsonUtil = new JsonUtil();
			result = getResponseData(result, randomKey);

			jObject = new JSONObject(result);
			
			if (SUCCESS.equals(mJsonUtil.checkValue(jObject, "result"))) {
				Gson gson = new Gson();
				// Maps the entire response onto ItemPerformance. A Gson mapping error is an
				// unchecked exception, not a JSONException, so it would leave this method instead
				// of becoming null.
				ItemPerformance mItemPerformance = gson.fromJson(result, ItemPerformance.class);
				return mItemPerformance;
			} else {
				processErrorMessage(mJsonUtil.checkValue(jObject,"result"), mJsonUtil.checkValue(jObject, "message"));
				return null;
			}

		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

	}
	
	public ItemVipPerformance analyzeVipPerformance(String result, String randomKey) {
		JSONObject jObject = null;
		JsonUtil mJsonUtil = null;
		try {
			mJsonUtil = new JsonUtil();
			result = getResponseData(result, randomKey);

			jObject = new JSONObject(result);
			
			if (SUCCESS.equals(mJsonUtil.checkValue(jObject, "result"))) {
				Gson gson = new Gson();
				// Follows the same flow as analyzeJsonPerformance, but maps the whole response
				// onto ItemVipPerformance.
				ItemVipPerformance mItemPerformance = gson.fromJson(result, ItemVipPerformance.class);
				return mItemPerformance;
			} else {
				processErrorMessage(mJsonUtil.checkValue(jObject,"result"), mJsonUtil.checkValue(jObject, "message"));
				return null;
			}

		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * explains:取得詳細指數資料
	 */
	public List<ItemIndex> analyzeJsonIndex(String result, String randomKey) {
		JsonUtil mJsonUtil = null;
		JSONObject jObject = null;
		try {
			mJsonUtil = new JsonUtil();
			result = getResponseData(result, randomKey);
			jObject = new JSONObject(result);
			if (SUCCESS.equals(mJsonUtil.checkValue(jObject, "result"))) {
				List<ItemIndex> mListInvestors = new ArrayList<ItemIndex>();
				// The list comes from "indexList". The null-versus-empty rule and per-element
				// mapping match analyzeJsonInvestors.
				JSONArray jsonArr = mJsonUtil.checkArrayValue(jObject, "indexList");
				if (jsonArr != null) {
					for (int i = 0; i < jsonArr.length(); i++) {
						JSONObject temp = jsonArr.getJSONObject(i);
						Gson gson = new Gson();
						ItemIndex mItemInvestors = gson.fromJson(temp.toString(), ItemIndex.class);
						mListInvestors.add(mItemInvestors);
					}
				} else {
					return null;
				}
				return mListInvestors;
			} else {
				processErrorMessage(mJsonUtil.checkValue(jObject,"result"), mJsonUtil.checkValue(jObject, "message"));
				return null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * 公司基本資料
	 * @return
	 */
	public ItemJsonData analyzeJsonBase(String jsonStr, String randomKey){
		ItemJsonData mItemJsonData = null;
		JsonUtil mJsonUtil = null;
		JSONObject jObject = null;
		try {
			mJsonUtil = new JsonUtil();
			// The parameter is reassigned to the decrypted text, so the parse below always sees
			// plain JSON.
			jsonStr = getResponseData(jsonStr, randomKey);
			
			jObject = new JSONObject(jsonStr);
			
			if (SUCCESS.equals(mJsonUtil.checkValue(jObject, "result"))) {
				// A fresh ItemJsonData is created only on success, so a failure returns null
				// rather than an empty map.
				mItemJsonData = new ItemJsonData();
				// Nineteen fixed keys are copied by hand into mapData instead of mapped with Gson.
				// Every key gets an entry even when the server omits it, holding whatever
				// checkValue returns, so callers can read any of them without a containment check.
				mItemJsonData.mapData.put("companyName", mJsonUtil.checkValue(jObject,"companyName"));
				mItemJsonData.mapData.put("companyCategory", mJsonUtil.checkValue(jObject,"companyCategory"));
				mItemJsonData.mapData.put("capitalization", mJsonUtil.checkValue(jObject,"capitalization"));
				mItemJsonData.mapData.put("establishDate", mJsonUtil.checkValue(jObject,"establishDate"));
				mItemJsonData.mapData.put("marketDate", mJsonUtil.checkValue(jObject,"marketDate"));
				mItemJsonData.mapData.put("businessItem", mJsonUtil.checkValue(jObject,"businessItem"));
				mItemJsonData.mapData.put("chairman", mJsonUtil.checkValue(jObject,"chairman"));
				mItemJsonData.mapData.put("manager", mJsonUtil.checkValue(jObject,"manager"));
				mItemJsonData.mapData.put("webLink", mJsonUtil.checkValue(jObject,"webLink"));
				mItemJsonData.mapData.put("type", mJsonUtil.checkValue(jObject,"type"));
				mItemJsonData.mapData.put("area", mJsonUtil.checkValue(jObject,"area"));
				mItemJsonData.mapData.put("market", mJsonUtil.checkValue(jObject,"market"));
				mItemJsonData.mapData.put("fundType", mJsonUtil.checkValue(jObject,"fundType"));
				mItemJsonData.mapData.put("name", mJsonUtil.checkValue(jObject,"name"));
				mItemJsonData.mapData.put("leverage", mJsonUtil.checkValue(jObject,"leverage"));
				mItemJsonData.mapData.put("dividend", mJsonUtil.checkValue(jObject,"dividend"));
				mItemJsonData.mapData.put("currency", mJsonUtil.checkValue(jObject,"currency"));
				mItemJsonData.mapData.put("dealOnCredit", mJsonUtil.checkValue(jObject,"dealOnCredit"));
				mItemJsonData.mapData.put("tax", mJsonUtil.checkValue(jObject,"tax"));
				return mItemJsonData;
			} else {
				processErrorMessage(mJsonUtil.checkValue(jObject,"result"), mJsonUtil.checkValue(jObject, "message"));
				return null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * explains:取得八大類股資訊
	 */
	public List<ItemStockData> analyzeJsonDiyStockList(String result, String randomKey) {
		JSONObject jObject = null;
		JsonUtil mJsonUtil = null;
		try {
			mJsonUtil = new JsonUtil();
			result = getResponseData(result, randomKey);
			jObject = new JSONObject(result);
			if (SUCCESS.equals(mJsonUtil.checkValue(jObject, "result"))) {
				List<ItemStockData> mListStockData = new ArrayList<ItemStockData>();
				// Reads the "stocks" array, handling it exactly as analyzeJsonStockList does.
				JSONArray jsonArr = mJsonUtil.checkArrayValue(jObject, "stocks");
				if (jsonArr != null) {
					for (int i = 0; i < jsonArr.length(); i++) {
						JSONObject temp = jsonArr.getJSONObject(i);
						Gson gson = new Gson();
						ItemStockData mItemStockData = gson.fromJson(temp.toString(), ItemStockData.class);
						mListStockData.add(mItemStockData);
					}
				} else {
					return null;
				}
				return mListStockData;
			} else {
				processErrorMessage(mJsonUtil.checkValue(jObject,"result"), mJsonUtil.checkValue(jObject, "message"));
				return null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * explains:取得八大類股資訊
	 */
	public List<ItemStockData> analyzeJsonStockList(String result, String randomKey) {
		JSONObject jObject = null;
		JsonUtil mJsonUtil = null;
		try {
			mJsonUtil = new JsonUtil();
			result = getResponseData(result, randomKey);
			jObject = new JSONObject(result);
			if (SUCCESS.equals(mJsonUtil.checkValue(jObject, "result"))) {
				List<ItemStockData> mListStockData = new ArrayList<ItemStockData>();
				// Each entry of "stocks" becomes an ItemStockData, the same type that
				// analyzeJsonStockData fills from a whole response. List entries and single
				// responses therefore share field names.
				JSONArray jsonArr = mJsonUtil.checkArrayValue(jObject, "stocks");
				if (jsonArr != null) {
					for (int i = 0; i < jsonArr.length(); i++) {
						JSONObject temp = jsonArr.getJSONObject(i);
						Gson gson = new Gson();
						ItemStockData mItemStockData = gson.fromJson(temp.toString(), ItemStockData.class);
						mListStockData.add(mItemStockData);
					}
				} else {
					return null;
				}
				return mListStockData;
			} else {
				processErrorMessage(mJsonUtil.checkValue(jObject,"result"), mJsonUtil.checkValue(jObject, "message"));
				return null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	
	/**
	 * 策略選股
	 */
	public ItemMutliTactics analyzeJsonMutliTactics(String result, String randomKey) {
		JSONObject jObject = null;
		JsonUtil mJsonUtil = null;
		try {
			mJsonUtil = new JsonUtil();
			result = getResponseData(result, randomKey);
			jObject = new JSONObject(result);
			Gson gson = new Gson();
			// Mapping happens before the result check, so an object is also built for a failure
			// response and then dropped. The input is jObject.toString(), the re-serialized parsed
			// object, rather than the decrypted text.
			ItemMutliTactics mItemMutliTactics = gson.fromJson(jObject.toString(), ItemMutliTactics.class);
			if (SUCCESS.equals(mJsonUtil.checkValue(jObject, "result"))) {
				return mItemMutliTactics;
			} else {
				processErrorMessage(mJsonUtil.checkValue(jObject,"result"), mJsonUtil.checkValue(jObject, "message"));
				return null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * 取得AI推薦策略
	 * @param result
	 * @return
	 */
	public List<ItemTactics> analyzeJsonAiList(String result, String randomKey) {
		JSONObject jObject = null;
		JsonUtil mJsonUtil = null;
		try {
			mJsonUtil = new JsonUtil();
			result = getResponseData(result, randomKey);
			jObject = new JSONObject(result);
			if (SUCCESS.equals(mJsonUtil.checkValue(jObject, "result"))) {
				List<ItemTactics> mListItemTactics = new ArrayList<ItemTactics>();
				// Elements come from "tacticsList". Missing gives null, empty gives an empty list,
				// and a non-object element gives null for the whole call.
				JSONArray jsonArr = mJsonUtil.checkArrayValue(jObject, "tacticsList");
				if (jsonArr != null) {
					for (int i = 0; i < jsonArr.length(); i++) {
						JSONObject temp = jsonArr.getJSONObject(i);
						Gson gson = new Gson();
						ItemTactics mItemTactics = gson.fromJson(temp.toString(), ItemTactics.class);
						mListItemTactics.add(mItemTactics);
					}
				} else {
					return null;
				}
				return mListItemTactics;
			} else {
				processErrorMessage(mJsonUtil.checkValue(jObject,"result"), mJsonUtil.checkValue(jObject, "message"));
				return null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * 狀態
	 * @return
	 */
	public boolean analyzeJsonDiyCount(String result , String randomKey){
		JSONObject jObject = null;
		JsonUtil mJsonUtil = null;
		try {
			mJsonUtil = new JsonUtil();
			result = getResponseData(result, randomKey);
			jObject = new JSONObject(result);
			if (SUCCESS.equals(mJsonUtil.checkValue(jObject, "result"))) {
				// Writes the shared "count" key, which two other methods also write. Read it with
				// getValue right after this call returns true.
				stringArray.put("count", mJsonUtil.checkValue(jObject, "count"));
				return true;
			} else {
				processErrorMessage(mJsonUtil.checkValue(jObject,"result"), mJsonUtil.checkValue(jObject, "message"));
				return false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}


	/**
	 * 主播影片資訊
	 * @return
	 */
	public ItemMedia analyzeJsonVideo(String result , String randomKey){
		JSONObject jObject = null;
		JsonUtil mJsonUtil = null;
		try {
			mJsonUtil = new JsonUtil();
			result = getResponseData(result, randomKey);
			jObject = new JSONObject(result);
			if (SUCCESS.equals(mJsonUtil.checkValue(jObject, "result"))) {
				Gson gson = new Gson();
				// Maps from jObject.toString(), the parsed object written back to text, rather
				// than from the decrypted string. The field names seen by Gson are the same either
				// way.
				ItemMedia mItemMedia = gson.fromJson(jObject.toString() , ItemMedia.class);
				return mItemMedia;
			} else {
				processErrorMessage(mJsonUtil.checkValue(jObject,"result"), mJsonUtil.checkValue(jObject, "message"));
				return null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * 每日一股
	 * @return
	 */
	public List<ItemDaily> analyzeJsonDaily(String result , String randomKey){
		JSONObject jObject = null;
		JsonUtil mJsonUtil = null;
		try {
			mJsonUtil = new JsonUtil();
			result = getResponseData(result, randomKey);
			jObject = new JSONObject(result);
			if (SUCCESS.equals(mJsonUtil.checkValue(jObject, "result"))) {
				List<ItemDaily> mListItemDaily = new ArrayList<ItemDaily>();
				// Reads the "daily" array, with the same null-versus-empty-list rule as the other
				// list methods.
				JSONArray jsonArr = mJsonUtil.checkArrayValue(jObject, "daily");
				if (jsonArr != null) {
					for (int i = 0; i < jsonArr.length(); i++) {
						JSONObject temp = jsonArr.getJSONObject(i);
						Gson gson = new Gson();
						ItemDaily mItemDaily = gson.fromJson(temp.toString(), ItemDaily.class);
						mListItemDaily.add(mItemDaily);
					}
				} else {
					return null;
				}
				return mListItemDaily;
			} else {
				processErrorMessage(mJsonUtil.checkValue(jObject,"result"), mJsonUtil.checkValue(jObject, "message"));
				return null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * 盤前,盤後資訊
	 * @return
	 */
	public List<ItemMorningNews> analyzeJsonMorningNews(String result , String randomKey){
		JSONObject jObject = null;
		JsonUtil mJsonUtil = null;
		try {
			mJsonUtil = new JsonUtil();
			result = getResponseData(result, randomKey);
			jObject = new JSONObject(result);
			if (SUCCESS.equals(mJsonUtil.checkValue(jObject, "result"))) {
				List<ItemMorningNews> mListItemMorningNews = new ArrayList<ItemMorningNews>();
				// Reads the "morningNews" array. A response without it returns null even though
				// "result" was "0".
				JSONArray jsonArr = mJsonUtil.checkArrayValue(jObject, "morningNews");
				if (jsonArr != null) {
					for (int i = 0; i < jsonArr.length(); i++) {
						JSONObject temp = jsonArr.getJSONObject(i);
						Gson gson = new Gson();
						ItemMorningNews mItemMorningNews = gson.fromJson(temp.toString(), ItemMorningNews.class);
						mListItemMorningNews.add(mItemMorningNews);
					}
				} else {
					return null;
				}
				return mListItemMorningNews;
			} else {
				processErrorMessage(mJsonUtil.checkValue(jObject,"result"), mJsonUtil.checkValue(jObject, "message"));
				return null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * 專家話你知
	 * @return
	 */
	public List<ItemInterviewReport> analyzeJsonInterviewReport(String result , String randomKey){
		JSONObject jObject = null;
		JsonUtil mJsonUtil = null;
		try {
			mJsonUtil = new JsonUtil();
			result = getResponseData(result, randomKey);
			jObject = new JSONObject(result);
			if (SUCCESS.equals(mJsonUtil.checkValue(jObject, "result"))) {
				List<ItemInterviewReport> mListItemInterviewReport = new ArrayList<ItemInterviewReport>();
				// Reads the "interviewReport" array. Each element is mapped separately, so one bad
				// element aborts the whole list.
				JSONArray jsonArr = mJsonUtil.checkArrayValue(jObject, "interviewReport");
				if (jsonArr != null) {
					for (int i = 0; i < jsonArr.length(); i++) {
						JSONObject temp = jsonArr.getJSONObject(i);
						Gson gson = new Gson();
						ItemInterviewReport mItemInterviewReport = gson.fromJson(temp.toString(), ItemInterviewReport.class);
						mListItemInterviewReport.add(mItemInterviewReport);
					}
				} else {
					return null;
				}
				return mListItemInterviewReport;
			} else {
				processErrorMessage(mJsonUtil.checkValue(jObject,"result"), mJsonUtil.checkValue(jObject, "message"));
				return null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * 會員金錢
	 * @return
	 */
	public boolean analyzeJsonMemberCoin(String result , String randomKey){
		JSONObject jObject = null;
		JsonUtil mJsonUtil = null;
		try {
			mJsonUtil = new JsonUtil();
			result = getResponseData(result, randomKey);
			jObject = new JSONObject(result);
			
			if (SUCCESS.equals(mJsonUtil.checkValue(jObject, "result"))) {
				// Caches the member's "point" value as text. analyzeJsonActionCoin reads an array
				// under the same JSON name but never touches this map.
				stringArray.put("point", mJsonUtil.checkValue(jObject, "point"));
				return true;
			} else {
				processErrorMessage(mJsonUtil.checkValue(jObject,"result"), mJsonUtil.checkValue(jObject, "message"));
				return false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * 會員天數紀錄
	 * @return
	 */
	public boolean analyzeJsonGetMemberDay(String result , String randomKey){
		JSONObject jObject = null;
		JsonUtil mJsonUtil = null;
		try {
			mJsonUtil = new JsonUtil();
			result = getResponseData(result, randomKey);
			jObject = new JSONObject(result);
			if (SUCCESS.equals(mJsonUtil.checkValue(jObject, "result"))) {
				// Stores "count" and "receive_day" together. "count" replaces any value left by
				// analyzeJsonDiyCount or analyzeJsonPushCount.
				stringArray.put("count", mJsonUtil.checkValue(jObject, "count"));
				stringArray.put("receive_day", mJsonUtil.checkValue(jObject, "receive_day"));
				return true;
			} else {
				processErrorMessage(mJsonUtil.checkValue(jObject,"result"), mJsonUtil.checkValue(jObject, "message"));
				return false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * 推播狀態資訊
	 * @return
	 */
	public boolean analyzeJsonPushState(String result , String randomKey){
		JSONObject jObject = null;
		JsonUtil mJsonUtil = null;
		try {
			mJsonUtil = new JsonUtil();
			result = getResponseData(result, randomKey);
			jObject = new JSONObject(result);
			if (SUCCESS.equals(mJsonUtil.checkValue(jObject, "result"))) {
				// "is_push" is stored as the raw string, and turning it into a flag is left to
				// whoever calls getValue.
				stringArray.put("is_push", mJsonUtil.checkValue(jObject, "is_push"));
				return true;
			} else {
				processErrorMessage(mJsonUtil.checkValue(jObject,"result"), mJsonUtil.checkValue(jObject, "message"));
				return false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * 投票列表資訊
	 * @return
	 */
	public List<ItemVote> analyzeJsonVoteList(String result , String randomKey){
		JSONObject jObject = null;
		JsonUtil mJsonUtil = null;
		try {
			mJsonUtil = new JsonUtil();
			result = getResponseData(result, randomKey);
			jObject = new JSONObject(result);
			if (SUCCESS.equals(mJsonUtil.checkValue(jObject, "result"))) {
				List<ItemVote> mListItemVote = new ArrayList<ItemVote>();
				// Reads the "vote" array. analyzeJsonVoteContent fills the same ItemVote type from
				// a whole response.
				JSONArray jsonArr = mJsonUtil.checkArrayValue(jObject, "vote");
				if (jsonArr != null) {
					for (int i = 0; i < jsonArr.length(); i++) {
						JSONObject temp = jsonArr.getJSONObject(i);
						Gson gson = new Gson();
						ItemVote mItemVote = gson.fromJson(temp.toString(), ItemVote.class);
						mListItemVote.add(mItemVote);
					}
				} else {
					return null;
				}
				return mListItemVote;
			} else {
				processErrorMessage(mJsonUtil.checkValue(jObject,"result"), mJsonUtil.checkValue(jObject, "message"));
				return null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * 注意事項資訊
	 * @return
	 */
	public List<ItemLottery> analyzeJsonLotteryList(String result , String randomKey){
		JSONObject jObject = null;
		JsonUtil mJsonUtil = null;
		try {
			mJsonUtil = new JsonUtil();
			result = getResponseData(result, randomKey);
			jObject = new JSONObject(result);
			if (SUCCESS.equals(mJsonUtil.checkValue(jObject, "result"))) {
				List<ItemLottery> mListItemLottery = new ArrayList<ItemLottery>();
				// The "lottery" array is filtered while it is read, so even a successful call can
				// return an empty list.
				JSONArray jsonArr = mJsonUtil.checkArrayValue(jObject, "lottery");
				if (jsonArr != null) {
					for (int i = 0; i < jsonArr.length(); i++) {
						JSONObject temp = jsonArr.getJSONObject(i);
						try {
							// getString throws JSONException when either date key is missing. That
							// escapes the inner try, which catches only ParseException, and makes
							// the whole method return null.
							String startTime = temp.getString("bulletin_start_date");
							String endTime = temp.getString("bulletin_end_date");
							// An entry is kept only when AppUtil.checkInTime3 accepts its bulletin
							// start and end dates.
							boolean isInTime = AppUtil.checkInTime3(startTime,endTime);
							if(isInTime){
								Gson gson = new Gson();
								ItemLottery mItemLottery = gson.fromJson(temp.toString(), ItemLottery.class);
								mListItemLottery.add(mItemLottery);
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
				} else {
					return null;
				}
				return mListItemLottery;
			} else {
				processErrorMessage(mJsonUtil.checkValue(jObject,"result"), mJsonUtil.checkValue(jObject, "message"));
				return null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * 會員的推播資訊資訊
	 * @return
	 */
	public List<ItemPush> analyzeJsonPushList(String result , String randomKey){
		JSONObject jObject = null;
		JsonUtil mJsonUtil = null;
		try {
			mJsonUtil = new JsonUtil();
			result = getResponseData(result, randomKey);
			jObject = new JSONObject(result);
			if (SUCCESS.equals(mJsonUtil.checkValue(jObject, "result"))) {
				List<ItemPush> mListItemPush = new ArrayList<ItemPush>();
				// Reads the "push_message" array into ItemPush objects, one Gson mapping per
				// element.
				JSONArray jsonArr = mJsonUtil.checkArrayValue(jObject, "push_message");
				if (jsonArr != null) {
					for (int i = 0; i < jsonArr.length(); i++) {
						JSONObject temp = jsonArr.getJSONObject(i);
						Gson gson = new Gson();
						ItemPush mItemPush = gson.fromJson(temp.toString(), ItemPush.class);
						mListItemPush.add(mItemPush);
					}
				} else {
					return null;
				}
				return mListItemPush;
			} else {
				processErrorMessage(mJsonUtil.checkValue(jObject,"result"), mJsonUtil.checkValue(jObject, "message"));
				return null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * 會員的推播count
	 * @return
	 */
	public boolean analyzeJsonPushCount(String result , String randomKey){
		JSONObject jObject = null;
		JsonUtil mJsonUtil = null;
		try {
			mJsonUtil = new JsonUtil();
			result = getResponseData(result, randomKey);
			jObject = new JSONObject(result);
			if (SUCCESS.equals(mJsonUtil.checkValue(jObject, "result"))) {
				// Writes the shared "count" key again, overwriting any count left by the diy or
				// member-day calls.
				stringArray.put("count", mJsonUtil.checkValue(jObject, "count"));
				return true;
			} else {
				processErrorMessage(mJsonUtil.checkValue(jObject,"result"), mJsonUtil.checkValue(jObject, "message"));
				return false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * 取得預測資訊
	 * @return
	 */
	public ItemPrediction analyzeJsonPredictionData(String result , String randomKey){
		JSONObject jObject = null;
		JsonUtil mJsonUtil = null;
		try {
			mJsonUtil = new JsonUtil();
			result = getResponseData(result, randomKey);
			jObject = new JSONObject(result);
			
			if (SUCCESS.equals(mJsonUtil.checkValue(jObject, "result"))) {
				Gson gson = new Gson();
				// Maps the whole decrypted response onto ItemPrediction, so the prediction fields
				// must sit at the top level.
				ItemPrediction mItemPrediction = gson.fromJson(result, ItemPrediction.class);
				return mItemPrediction;
			} else {
				processErrorMessage(mJsonUtil.checkValue(jObject,"result"), mJsonUtil.checkValue(jObject, "message"));
				return null;
			}

		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * 取得每週強勢資訊
	 */
	public List<ItemWeeklyReport> analyzeJsonWeeklyReport(String result , String randomKey) {
		JsonUtil mJsonUtil = null;
		JSONObject jObject = null;
		try {
			mJsonUtil = new JsonUtil();
			result = getResponseData(result, randomKey);
			jObject = new JSONObject(result);
			if (SUCCESS.equals(mJsonUtil.checkValue(jObject, "result"))) {
				List<ItemWeeklyReport> mListItemWeeklyReport = new ArrayList<ItemWeeklyReport>();
				// Reads the "weeklyReport" array, following the same element and failure rules as
				// analyzeJsonInvestors.
				JSONArray jsonArr = mJsonUtil.checkArrayValue(jObject, "weeklyReport");
				if (jsonArr != null) {
					for (int i = 0; i < jsonArr.length(); i++) {
						JSONObject temp = jsonArr.getJSONObject(i);
						Gson gson = new Gson();
						ItemWeeklyReport mItemWeeklyReport = gson.fromJson(temp.toString(), ItemWeeklyReport.class);
						mListItemWeeklyReport.add(mItemWeeklyReport);
					}
				} else {
					return null;
				}
				return mListItemWeeklyReport;
			} else {
				processErrorMessage(mJsonUtil.checkValue(jObject,"result"), mJsonUtil.checkValue(jObject, "message"));
				return null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * 取得季績優
	 */
	public List<ItemQuarterlyReport> analyzeJsonQuarterlyReport(String result , String randomKey) {

		JsonUtil mJsonUtil = null;
		JSONObject jObject = null;
		try {
			mJsonUtil = new JsonUtil();
			result = getResponseData(result, randomKey);
			jObject = new JSONObject(result);
			if (SUCCESS.equals(mJsonUtil.checkValue(jObject, "result"))) {
				List<ItemQuarterlyReport> mListItemQuarterlyReport = new ArrayList<ItemQuarterlyReport>();
				// Reads the "quarterlyReport" array. Missing gives null and present but empty
				// gives an empty list.
				JSONArray jsonArr = mJsonUtil.checkArrayValue(jObject, "quarterlyReport");
				if (jsonArr != null) {
					for (int i = 0; i < jsonArr.length(); i++) {
						JSONObject temp = jsonArr.getJSONObject(i);
						Gson gson = new Gson();
						ItemQuarterlyReport mItemQuarterlyReport = gson.fromJson(temp.toString(), ItemQuarterlyReport.class);
						mListItemQuarterlyReport.add(mItemQuarterlyReport);
					}
				} else {
					return null;
				}
				return mListItemQuarterlyReport;
			} else {
				processErrorMessage(mJsonUtil.checkValue(jObject,"result"), mJsonUtil.checkValue(jObject, "message"));
				return null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * 取得投票資訊
	 * @return
	 */
	public ItemVote analyzeJsonVoteContent(String result , String randomKey){
		JSONObject jObject = null;
		JsonUtil mJsonUtil = null;
		try {
			mJsonUtil = new JsonUtil();
			result = getResponseData(result, randomKey);
			jObject = new JSONObject(result);
			
			if (SUCCESS.equals(mJsonUtil.checkValue(jObject, "result"))) {
				Gson gson = new Gson();
				// Fills the same ItemVote type that analyzeJsonVoteList uses for its elements,
				// here from the whole response.
				ItemVote mItemVote = gson.fromJson(result, ItemVote.class);
				return mItemVote;
			} else {
				processErrorMessage(mJsonUtil.checkValue(jObject,"result"), mJsonUtil.checkValue(jObject, "message"));
				return null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * ibm行動通
	 * @param result
	 * @return 
	 */
	public List<ItemIBMBanner> analyzeJsonIBMBanner(String result) {
		JsonUtil mJsonUtil = null;
		JSONObject jObject = null;
		try {
			mJsonUtil = new JsonUtil();
			// Uses no decryption and no result code: the raw text is parsed, and the
			// "IP_APP_MZSTOCK" object is taken from it.
			jObject = new JSONObject(result);
			jObject = mJsonUtil.checkJSONValue(jObject, "IP_APP_MZSTOCK");
			// Only a block whose domelementID equals "myTopContent" yields offers. Any other value
			// falls through to the final null without an alert.
			if ("myTopContent".equals(mJsonUtil.checkValue(jObject, "domelementID"))) {
				List<ItemIBMBanner> mListItemIBMBanner = new ArrayList<ItemIBMBanner>();
				// A missing "offers" array returns null. An empty one returns an empty list.
				JSONArray jsonArr = mJsonUtil.checkArrayValue(jObject, "offers");
				if (jsonArr != null) {
					for (int i = 0; i < jsonArr.length(); i++) {
						JSONObject temp = jsonArr.getJSONObject(i);
						Gson gson = new Gson();
						ItemIBMBanner mItemIBMBanner = gson.fromJson(temp.toString(), ItemIBMBanner.class);
						mListItemIBMBanner.add(mItemIBMBanner);
					}
				} else {
					return null;
				}
				return mListItemIBMBanner;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		// Reached when the element ID does not match, which is the silent failure path of this
		// method.
		return null;
	}
	
	/**
	 * 廣告資料
	 * 
	 * @param result
	 * @return
	 */
	public List<ItemBanner> analyzeJsonBanner(String result) {
		JsonUtil mJsonUtil = null;
		JSONObject jObject = null;
		try {
			mJsonUtil = new JsonUtil();
			// The raw text is parsed without decryption and judged against ENTRUST_SUCCESS rather
			// than SUCCESS.
			jObject = new JSONObject(result);

			if (ENTRUST_SUCCESS.equals(mJsonUtil.checkValue(jObject, "result"))) {
				List<ItemBanner> mListItemBanner = new ArrayList<ItemBanner>();
				JSONArray jsonArr = mJsonUtil.checkArrayValue(jObject, "list");
				if (jsonArr != null) {
					for (int i = 0; i < jsonArr.length(); i++) {
						JSONObject temp = jsonArr.getJSONObject(i);
						// An entry is kept only if all five tests pass. "site" and "site_services"
						// use substring tests, so "0102" passes the "01" check, while "position"
						// must equal "01" exactly and checkInTime must accept the entry's start
						// and end times.
						if("1".equals(mJsonUtil.checkValue(temp, "status")) &&			//狀態是開啟的
								mJsonUtil.checkValue(temp, "site").contains("01") &&
								"01".equals(mJsonUtil.checkValue(temp, "position")) &&
								mJsonUtil.checkValue(temp, "site_services").contains("01") &&
								AppUtil.checkInTime(mJsonUtil.checkValue(temp, "start_time"), 
													mJsonUtil.checkValue(temp, "end_time"))){			//在時間內
							Gson gson = new Gson();
							// Each passing entry is mapped from its own text. Filtered-out entries
							// leave no gap, so list positions do not match array positions.
							ItemBanner mItemBanner = gson.fromJson(temp.toString(), ItemBanner.class);
							mListItemBanner.add(mItemBanner);
						}
					}
				} else {
					return null;
				}
				return mListItemBanner;
			} else {
				// After the alert, control falls through to the final null return.
				processErrorMessage(mJsonUtil.checkValue(jObject,"result"), mJsonUtil.checkValue(jObject, "message"));
			}
		} catch (Exception e) {
			// Any exception, including runtime ones from checkInTime or Gson, is printed and ends
			// in null. Most other methods here catch only JSONException.
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 最新消息
	 * 
	 * @param result
	 * @return
	 */
	public List<ItemNews> analyzeJsonNews(String result) {
		JsonUtil mJsonUtil = null;
		JSONObject jObject = null;
		try {
			mJsonUtil = new JsonUtil();
			jObject = new JSONObject(result);
			
			// Uses the same unencrypted parse and ENTRUST_SUCCESS check as analyzeJsonBanner.
			if (ENTRUST_SUCCESS.equals(mJsonUtil.checkValue(jObject, "result"))) {
				List<ItemNews> mListItemBanner = new ArrayList<ItemNews>();
				JSONArray jsonArr = mJsonUtil.checkArrayValue(jObject, "list");
				if (jsonArr != null) {
					for (int i = 0; i < jsonArr.length(); i++) {
						JSONObject temp = jsonArr.getJSONObject(i);
						// Applies the banner filter minus its "position" and "site_services"
						// tests: enabled status, "01" within "site", and the time window.
						if("1".equals(mJsonUtil.checkValue(temp, "status")) &&
								mJsonUtil.checkValue(temp, "site").contains("01") &&
								AppUtil.checkInTime(mJsonUtil.checkValue(temp, "start_time"), 
													mJsonUtil.checkValue(temp, "end_time"))){
							Gson gson = new Gson();
							ItemNews mItemNews = gson.fromJson(temp.toString(), ItemNews.class);
							mListItemBanner.add(mItemNews);
						}
					}
				} else {
					return null;
				}
				return mListItemBanner;
			} else {
				processErrorMessage(mJsonUtil.checkValue(jObject,"result"), mJsonUtil.checkValue(jObject, "message"));
				return null;
			}
		} catch (Exception e) {
			// A broad catch like the banner one, so a failure in checkInTime or Gson also yields
			// null.
			e.printStackTrace();
		}
		return null;
	}
	
	public List<ItemRecord> analyzeJsonLiveMsg(String result, String randomKey){
		JSONObject jObject = null;
		JsonUtil mJsonUtil = null;
		try {
			mJsonUtil = new JsonUtil();
			result = getResponseData(result, randomKey);
			jObject = new JSONObject(result);
			if (SUCCESS.equals(mJsonUtil.checkValue(jObject, "result"))) {
				List<ItemRecord> mListItemPush = new ArrayList<ItemRecord>();
				// Reads the "record" array into ItemRecord objects. A missing array returns null.
				JSONArray jsonArr = mJsonUtil.checkArrayValue(jObject, "record");
				if (jsonArr != null) {
					for (int i = 0; i < jsonArr.length(); i++) {
						JSONObject temp = jsonArr.getJSONObject(i);
						Gson gson = new Gson();
						ItemRecord mItemPush = gson.fromJson(temp.toString(), ItemRecord.class);
						mListItemPush.add(mItemPush);
					}
				} else {
					return null;
				}
				return mListItemPush;
			} else {
				processErrorMessage(mJsonUtil.checkValue(jObject,"result"), mJsonUtil.checkValue(jObject, "message"));
				return null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public List<ItemCategory> analyzeJsonGift(String result, String randomKey){
		JSONObject jObject = null;
		JsonUtil mJsonUtil = null;
		try {
			mJsonUtil = new JsonUtil();
			result = getResponseData(result, randomKey);
			jObject = new JSONObject(result);
			if (SUCCESS.equals(mJsonUtil.checkValue(jObject, "result"))) {
				List<ItemCategory> mListItemPush = new ArrayList<ItemCategory>();
				JSONArray jsonArr = mJsonUtil.checkArrayValue(jObject, "category");
				if (jsonArr != null) {
					for (int i = 0; i < jsonArr.length(); i++) {
						// Categories are built by hand so that each one's nested "gift" array can
						// be mapped element by element into listGift.
						ItemCategory mItemTemp = new ItemCategory();
						JSONObject temp = jsonArr.getJSONObject(i);
						// The id, name and images fields are copied as text through checkValue,
						// not through Gson.
						mItemTemp.id = mJsonUtil.checkValue(temp, "id");
						mItemTemp.name = mJsonUtil.checkValue(temp, "name");
						mItemTemp.images = mJsonUtil.checkValue(temp, "images");
						JSONArray giftArr = mJsonUtil.checkArrayValue(temp, "gift");
						// A category without a "gift" array is still added, with nothing appended
						// to its listGift.
						if(giftArr != null){
							for(int iGift = 0; iGift < giftArr.length(); iGift++){
								JSONObject tempGift = giftArr.getJSONObject(iGift);
								Gson gson = new Gson();
								// Each gift is mapped separately. A non-object entry in "gift"
								// throws JSONException and discards the whole result.
								ItemGift mItemGift = gson.fromJson(tempGift.toString(), ItemGift.class);
								mItemTemp.listGift.add(mItemGift);
							}
						}
						mListItemPush.add(mItemTemp);
					}
				} else {
					return null;
				}
				return mListItemPush;
			} else {
				processErrorMessage(mJsonUtil.checkValue(jObject,"result"), mJsonUtil.checkValue(jObject, "message"));
				return null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public List<ItemActionCoin> analyzeJsonActionCoin(String result, String randomKey){
		JSONObject jObject = null;
		JsonUtil mJsonUtil = null;
		try {
			mJsonUtil = new JsonUtil();
			result = getResponseData(result, randomKey);
			jObject = new JSONObject(result);
			if (SUCCESS.equals(mJsonUtil.checkValue(jObject, "result"))) {
				List<ItemActionCoin> mListItemPush = new ArrayList<ItemActionCoin>();
				// Reads the "point" array into ItemActionCoin objects. This is a different shape
				// from the scalar "point" cached by analyzeJsonMemberCoin.
				JSONArray jsonArr = mJsonUtil.checkArrayValue(jObject, "point");
				if (jsonArr != null) {
					for (int i = 0; i < jsonArr.length(); i++) {
						JSONObject temp = jsonArr.getJSONObject(i);
						Gson gson = new Gson();
						ItemActionCoin mItemPush = gson.fromJson(temp.toString(), ItemActionCoin.class);
						mListItemPush.add(mItemPush);
					}
				} else {
					return null;
				}
				return mListItemPush;
			} else {
				processErrorMessage(mJsonUtil.checkValue(jObject,"result"), mJsonUtil.checkValue(jObject, "message"));
				return null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public boolean analyzeJsonMemberCode(String result , String randomKey){
		JSONObject jObject = null;
		JsonUtil mJsonUtil = null;
		try {
			mJsonUtil = new JsonUtil();
			result = getResponseData(result, randomKey);
			jObject = new JSONObject(result);
			if (SUCCESS.equals(mJsonUtil.checkValue(jObject, "result"))) {
				// Caches three member fields under their JSON names, each overwriting any value
				// from earlier calls.
				stringArray.put("branchid", mJsonUtil.checkValue(jObject, "branchid"));
				stringArray.put("ivacno", mJsonUtil.checkValue(jObject, "ivacno"));
				stringArray.put("mark", mJsonUtil.checkValue(jObject, "mark"));
				return true;
			} else {
				processErrorMessage(mJsonUtil.checkValue(jObject,"result"), mJsonUtil.checkValue(jObject, "message"));
				return false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	public boolean analyzeJsonCheckStockPool(String result , String randomKey){
		JSONObject jObject = null;
		JsonUtil mJsonUtil = null;
		try {
			mJsonUtil = new JsonUtil();
			result = getResponseData(result, randomKey);
			jObject = new JSONObject(result);
			if (SUCCESS.equals(mJsonUtil.checkValue(jObject, "result"))) {
				// Caches "check" as raw text. The caller decides what its value means.
				stringArray.put("check", mJsonUtil.checkValue(jObject, "check"));
				return true;
			} else {
				processErrorMessage(mJsonUtil.checkValue(jObject,"result"), mJsonUtil.checkValue(jObject, "message"));
				return false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	public ItemUpdate analyzeJsonUpdate(String result , String randomKey){
		JSONObject jObject = null;
		JsonUtil mJsonUtil = null;
		try {
			mJsonUtil = new JsonUtil();
			result = getResponseData(result, randomKey);
			jObject = new JSONObject(result);
			if (SUCCESS.equals(mJsonUtil.checkValue(jObject, "result"))) {
				Gson gson = new Gson();
				// Maps the whole decrypted response onto ItemUpdate, so its fields must sit beside
				// "result".
				ItemUpdate mItemUpdate = gson.fromJson(result, ItemUpdate.class);
				return mItemUpdate;
			} else {
				processErrorMessage(mJsonUtil.checkValue(jObject,"result"), mJsonUtil.checkValue(jObject, "message"));
				return null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	
	/**
	 * @param result
	 * @return 點數紀錄
	 */
	public List<ItemMemberPoint> analyzeJsonCoinHistery(String result, String randomKey) {
		JsonUtil mJsonUtil = null;
		JSONObject jObject = null;
		try {
			mJsonUtil = new JsonUtil();
			result = getResponseData(result, randomKey);
			jObject = new JSONObject(result);
			if (SUCCESS.equals(mJsonUtil.checkValue(jObject, "result"))) {
				List<ItemMemberPoint> mListItemBanner = new ArrayList<ItemMemberPoint>();
				// Reads the "memberPoint" array. Missing gives null, empty gives an empty list.
				JSONArray jsonArr = mJsonUtil.checkArrayValue(jObject, "memberPoint");
				if (jsonArr != null) {
					for (int i = 0; i < jsonArr.length(); i++) {
						JSONObject temp = jsonArr.getJSONObject(i);
						Gson gson = new Gson();
						ItemMemberPoint mItemMemberPoint = gson.fromJson(temp.toString(), ItemMemberPoint.class);
						mListItemBanner.add(mItemMemberPoint);
					}
				} else {
					return null;
				}
				return mListItemBanner;
			} else {
				processErrorMessage(mJsonUtil.checkValue(jObject,"result"), mJsonUtil.checkValue(jObject, "message"));
				return null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public boolean analyzeJsonUserImage(String result , String randomKey){
		JSONObject jObject = null;
		JsonUtil mJsonUtil = null;
		try {
			mJsonUtil = new JsonUtil();
			result = getResponseData(result, randomKey);
			jObject = new JSONObject(result);
			if (SUCCESS.equals(mJsonUtil.checkValue(jObject, "result"))) {
				// Caches "self_image" for a later getValue read, overwriting any earlier value.
				stringArray.put("self_image", mJsonUtil.checkValue(jObject, "self_image"));
				return true;
			} else {
				processErrorMessage(mJsonUtil.checkValue(jObject,"result"), mJsonUtil.checkValue(jObject, "message"));
				return false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	public boolean analyzeJsonFBLink(String result , String randomKey){
		JSONObject jObject = null;
		JsonUtil mJsonUtil = null;
		try {
			mJsonUtil = new JsonUtil();
			result = getResponseData(result, randomKey);
			jObject = new JSONObject(result);
			if (SUCCESS.equals(mJsonUtil.checkValue(jObject, "result"))) {
				// Caches "link". A failure leaves any previously cached link in place.
				stringArray.put("link", mJsonUtil.checkValue(jObject, "link"));
				return true;
			} else {
				processErrorMessage(mJsonUtil.checkValue(jObject,"result"), mJsonUtil.checkValue(jObject, "message"));
				return false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	public List<ItemCategory> analyzeJsonVideoCategory(String result, String randomKey){
		JSONObject jObject = null;
		JsonUtil mJsonUtil = null;
		try {
			mJsonUtil = new JsonUtil();
			result = getResponseData(result, randomKey);
			jObject = new JSONObject(result);
			if (SUCCESS.equals(mJsonUtil.checkValue(jObject, "result"))) {
				List<ItemCategory> mListItemPush = new ArrayList<ItemCategory>();
				// Unlike analyzeJsonGift, "liveCategory" entries go through Gson whole, so the
				// fields filled depend on ItemCategory's mapping.
				JSONArray jsonArr = mJsonUtil.checkArrayValue(jObject, "liveCategory");
				if (jsonArr != null) {
					for (int i = 0; i < jsonArr.length(); i++) {
						JSONObject temp = jsonArr.getJSONObject(i);
						Gson gson = new Gson();
						ItemCategory mItemPush = gson.fromJson(temp.toString(), ItemCategory.class);
						mListItemPush.add(mItemPush);
					}
				} else {
					return null;
				}
				return mListItemPush;
			} else {
				processErrorMessage(mJsonUtil.checkValue(jObject,"result"), mJsonUtil.checkValue(jObject, "message"));
				return null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public List<ItemStockProverb> analyzeJsonSaying(String result, String randomKey){
		JSONObject jObject = null;
		JsonUtil mJsonUtil = null;
		try {
			mJsonUtil = new JsonUtil();
			result = getResponseData(result, randomKey);
			jObject = new JSONObject(result);
			if (SUCCESS.equals(mJsonUtil.checkValue(jObject, "result"))) {
				List<ItemStockProverb> mListItemPush = new ArrayList<ItemStockProverb>();
				// Reads the "stockProverb" array, with one Gson mapping per element.
				JSONArray jsonArr = mJsonUtil.checkArrayValue(jObject, "stockProverb");
				if (jsonArr != null) {
					for (int i = 0; i < jsonArr.length(); i++) {
						JSONObject temp = jsonArr.getJSONObject(i);
						Gson gson = new Gson();
						ItemStockProverb mItemPush = gson.fromJson(temp.toString(), ItemStockProverb.class);
						mListItemPush.add(mItemPush);
					}
				} else {
					return null;
				}
				return mListItemPush;
			} else {
				processErrorMessage(mJsonUtil.checkValue(jObject,"result"), mJsonUtil.checkValue(jObject, "message"));
				return null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Generic form of the single-object methods: on success the whole decrypted response is mapped
	 * onto the caller's class, and on a failure code an alert is raised and null returned.
	 */
	public <T> T analyzeJsonObject(String result, String randomKey, Class<T> t) {
		JSONObject jObject = null;
		JsonUtil mJsonUtil = null;
		try {
			mJsonUtil = new JsonUtil();
			result = getResponseData(result, randomKey);

			jObject = new JSONObject(result);
			
			if (SUCCESS.equals(mJsonUtil.checkValue(jObject, "result"))) {
				Gson gson = new Gson();
				// Gson builds an instance of t from top-level fields, so t's field names must
				// match the response keys.
				T mTemp = gson.fromJson(result, t);
				return mTemp;
			} else {
				processErrorMessage(mJsonUtil.checkValue(jObject,"result"), mJsonUtil.checkValue(jObject, "message"));
				return null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * 成功時解析為指定類別，失敗時不顯示錯誤訊息
	 */
	public <T> T analyzeJsonObjectJustSand(String result, String randomKey, Class<T> t) {
		JSONObject jObject = null;
		JsonUtil mJsonUtil = null;
		try {
			mJsonUtil = new JsonUtil();
			result = getResponseData(result, randomKey);

			jObject = new JSONObject(result);
			
			// Succeeds exactly like analyzeJsonObject, but the failure branch skips
			// processErrorMessage.
			if (SUCCESS.equals(mJsonUtil.checkValue(jObject, "result"))) {
				Gson gson = new Gson();
				T mTemp = gson.fromJson(result, t);
				return mTemp;
			} else {
				// Returns null with no alert and nothing cached, so the caller cannot tell a
				// failure code from a parse error.
				return null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	//產生錯誤訊息
	private String getErrorCode(String errorCode){
		// The returned text is what processErrorMessage checks. An empty result keeps the server's
		// own message.
		String message = "";


		return message;
	}
	
}
