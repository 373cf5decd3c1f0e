/*
 * Gathers the program's constants in one static holder: string keys, integer codes, a 7x7 int
 * matrix indexed 0 to 6 in both dimensions, a map from strategy ids to Chinese descriptions, and a
 * map from Chinese data labels to English field names. It has no methods; other code reads the
 * fields directly. The two maps are created by their field initializers and filled by the static
 * blocks that follow them. Those blocks run once, in textual order, when the class is first
 * initialized, so each block must stay after the declaration of the map it fills.
 */
package com.solrator.mazustock.utils;

import java.util.HashMap;
import java.util.Map;

public class Constant {
    public static final String ACCOUNT_ENCRYPT = "account_encrypt";
    public static final String PASSWORD_ENCRYPT = "password_encrypt";
    public static final String PASSWORD_ENCRYPT_KEY = "mdbs";

    public static final String ACCOUNT = "account";

    public static final String DEVICE = "device";

    public static final String LOGIN_TYPE = "login_type";

    public static final String INTENT_FILTER = "INTENT_FILTER";
    public static final String IS_MEMBER_LOGIN = "is_member_login";

    public static final String FACEBOOK = "facebook";

    public static final String FACEBOOK_DATA = "facebook_data";

    public static final String GOOGLE = "google";

    public static final String GOOGLE_DATA = "google_data";

    public static final String ADD_STOCK_TITLE = "add_stock_title";

    public static final String STOCK_DATA = "stock_data";

    public static final String SELECT_COUNT = "select_count";

    public static final String KNIFE_DATA = "knife_data";

    public static final String POOL_DATA = "pool_data";

    public static final String POOL_STOCK = "pool_stock";

    public static final String POOL_WARNING_TIME = "pool_warning_time";

    public static final String MEMBER_ACCOUNT = "member_account";

    public static final String MEMBER_PASSWORD = "member_password";

    public static final String MEMBER_TYPE = "member_type";

    public static final String MEMBER_TOKEN = "member_token";

    public static final String MEMBER_IMAGE = "member_image";

    public static final String MEMBER_NAME = "member_name";

    public static final String MEMBER_UUID = "member_uuid";

    public static final String MEMBER_LOGIN_TIME = "member_login_time";

    public static final String SAYING_LIST_TIME = "saying_list_time";

    public static final String STOCK_LIST_TIME = "stock_list_time";

    /**
     * Unlike the other keys, these five values start with an underscore, so appending one to
     * another string keeps a separator; for instance "p" + BASE_TIME yields "p_base_time".
     */
    public static final String BASE_TIME = "_base_time";

    public static final String PERFORMANCE_TIME = "_performance_time";

    public static final String MARGIN_TIME = "_margin_time";

    public static final String INVESTORS_TIME = "_investors_time";

    public static final String INDEX_TIME = "_index_time";

    public static final String ITEM_DATA = "item_data";

    /**
     * The three counts take the values 0, 1 and 2, contiguous from zero, so they can index a
     * three-slot array or list without gaps.
     */
    public static final int FORTUNE_COUNT = 0;

    public static final int AI_COUNT = 1;

    public static final int DIY_COUNT = 2;

    public static final String VIDEO_URL = "video_url";

    public static final String VIDEO_ID = "video_id";

    public static final String EXTRA_VERIFY_STATE = "verify_state";
    public static final String EXTRA_TESTING_MSG = "testing_msg";

    public static final String _ID = "id";

    public static final String TITLE = "title";

    /**
     * The request codes 1000, 1001, 1002, 2000 and 3000 are all distinct, so a returned code
     * matched against them hits at most one; a new code must avoid these values.
     */
    public static final int CAMERA_REQUEST = 1001;
    public static final int IMAGE_REQUEST = 1000;
    public static final int PHOTO_REQUEST_CUT = 1002;

    public static final int MEMBER_REQUEST = 3000;
    //Permission
    public static final int Permission_STORAGE = 2000;

    //Pool
    public static final String PoolType = "pool_type";
    /**
     * The pool type codes are declared out of numeric order: Trend 0, Fifth 1, KLine 2,
     * Transaction 3. The four real types fill 0 to 3 and can index a four-slot array, while NON at
     * -1 lies outside that range and must be tested before any such indexing.
     */
    public static final int NON = -1;
    public static final int TrendType = 0;
    public static final int KLineType = 2;
    public static final int FifthType = 1;
    public static final int TransactionType = 3;

    //Real Time
    public static final String REAL_TIME_TYPE = "real_time_type";
    public static final String REAL_TIME_STOCK = "real_time_stock";

    //A/I Rader
    public static final String AI_RADER_VALUE = "ai_rader_value";
    public static final String AI_TITLE = "ai_title";

    public static final String KEYWORD = "key_word";
    public static final String CHARACTER = "character";

    //book_mark
    public static final String BOOK_MARK = "book_mark";

    //count_data
    public static final String COUNT_DATA = "count_data";
    public static final String COUNT_TIME = "count_time";

    public static final String ADNIM = "adnim_type";
    public static final String ARRAffinity = "ARRAffinity";
    public static final String BDCUN = "BDCUN";
    public static final String RESEG = "RESEG";
    public static final String V1ST = "v1st";

    //line
    public static final String LINE = "line";

    /**
     * 7x7 矩陣：對角線為 80，其餘為 30
     */
    public static int[][] StrategyNum = new int[][]{
            {80, 30, 30, 30, 30, 30, 30},
            {30, 80, 30, 30, 30, 30, 30},
            {30, 30, 80, 30, 30, 30, 30},
            {30, 30, 30, 80, 30, 30, 30},
            {30, 30, 30, 30, 80, 30, 30},
            {30, 30, 30, 30, 30, 80, 30},
            {30, 30, 30, 30, 30, 30, 80}
    };

    /**
     * 策略ID對應的策略說明
     */
    public static Map<String, String> StrategyDescription = new HashMap<>();

    static {
        // Each put adds one id, and the A, D, B and E groups hold 22, 9, 10 and 10 entries, 51 in
        // all. Ids are a letter plus a zero-padded two-digit number, so get("A01") returns this
        // text while get("A1") or any unlisted id returns null. Because the map is a HashMap,
        // iterating it does not follow the A01, A02 order written here, so a caller needing that
        // order has to sort the keys.
        StrategyDescription.put("A01", "法人調升稅後盈餘預估，預估EPS 2元以上，營收有20%以上成長動能者。");
        StrategyDescription.put("A02", "股價站上月線，各級均線多頭排列，KD指標呈黃金交叉狀態。");
        StrategyDescription.put("A03", "股價在月線之上，短期均線呈現翻揚向上或多頭排列，預估稅後盈餘也獲得調升。");
        StrategyDescription.put("A04", "近一季毛利率增加，負債比率低於50%，速動比率高於120%，單季EPS 1元以上。");
        StrategyDescription.put("A05", "單月營收創12個月新高，近一季稅後盈餘增加，且單季EPS 0.5元以上。");
        StrategyDescription.put("A06", "法人預估稅後純益連續兩個月調升3%以上，且預估EPS 2元以上。");
        StrategyDescription.put("A07", "本策略為基本面類型的基礎策略，利用近一個月營收，篩選出單月營收創新高者。");
        StrategyDescription.put("A08", "本策略為技術面的基礎策略，當股價盤整一段時間、均線糾結過後，突然發生大幅上漲，為短線轉強的訊號。");
        StrategyDescription.put("A09", "本策略為籌碼面類型的基礎策略，利用三大法人(外資、投信、自營商)的買賣超為條件，篩選出三大法人同步買進，且合計買超金額在千萬以上者。");
        StrategyDescription.put("A10", "由成長、獲利、金流三個基本面子策略構成，其主要條件為：最近三個月每月合併營收年成長均大於0%、最近一季營業利益率大於9.5%以上、營業利益率指標大於 50%以上、最近八季自由現金流量大於零等。其中「營業利益率指標」為對照過去八個季度最高、最低的水準，觀察最近一季度的「本業」獲利狀況，以50%為營運旺衰的分野。");
        StrategyDescription.put("A11", "以基本面為主，採用與本業獲利攸關的季財報科目「營業利益」計算，對照過去八個季度最高、最低的水準，觀察最近一季度的「本業」獲利狀況，以50%為營運旺衰的分野。再以技術面為輔，採用經參數優化的月線、季線等長天期的均線，若是處於兩者黃金交叉的多方軌道，則判定個股正在多方趨勢上。");
        StrategyDescription.put("A12", "以基本面為主，採用「月營收」為主要變數，只要當月業績較去年同期成長一定程度以上，再參考本業獲利能力(營業利益率)去蕪存菁。另以技術面為輔，採用經參數優化的月線、季線等長天期的均線，若是處於兩者黃金交叉的多方軌道，則判定個股正在多方趨勢上。");
        StrategyDescription.put("A13", "採用均線糾結後，五日K線型態發生突破，為短線翻多的訊號，並濾除成交金額偏低個股。只要在加上投資人偏好基本面策略，就是以長線保護短線的選股方式，很有機會可以發現波段起漲點。當台股整體市況偏空的時候，選股數量將明顯驟降，因此亦可作短期股市行情的參考。");
        StrategyDescription.put("A14", "上市櫃個股中，月跌幅排名前30%、週跌幅排名前30%，且週KD指標呈死亡交叉，股價破月線。");
        StrategyDescription.put("A15", "KD指標中，最近一日K值剛向上突破D值(黃金交叉)，且K值小於35。");
        StrategyDescription.put("A16", "KD指標中，最近一日K值剛向下跌破D值(死亡交叉)，且K值大於65。");
        StrategyDescription.put("A17", "董監持股比率大減逾2%，且張數超過千張以上。");
        StrategyDescription.put("A18", "董監持股比率大增2%以上，且張數在千張以上。");
        StrategyDescription.put("A19", "台股上市櫃公司近五日累計漲幅前百名內，依本公司個股風控清單濾除後，實際選股結果可能低於百檔。");
        StrategyDescription.put("A20", "台股上市櫃公司近五日累計跌幅前百名內，依本公司個股風控清單濾除後，實際選股結果可能低於百檔。");
        StrategyDescription.put("A21", "當公司股價超跌，內部人認為有機可乘，決議買回庫藏股，但股價並不一定馬上止跌，通常可能再探低點，因此公司宣告買回庫藏股的當下，並非跟單的最佳時機。若內部人認同公司投資價值，則帳上已實施的庫藏股將是可參考的選股方向，再搭配技術面長線翻多的訊號，選股、擇時同步考量，將可有效提升投資績效。");
        StrategyDescription.put("A22", "近一季營業利益率5%以上，近五年殖利率大於4%，股價波動性不大，可容忍近月累計營收衰退10%以內。");
        // ETF 選股策略
        StrategyDescription.put("D01", "依近一日成交量排序前20大ETF。");
        StrategyDescription.put("D02", "依近一日市值規模排序前20大ETF。");
        StrategyDescription.put("D03", "三大法人合計單日買超金額前20大ETF。");
        StrategyDescription.put("D04", "市值規模50億元以上，排除不配息、月均量低於300張之ETF。");
        StrategyDescription.put("D05", "近期連續三日站穩月線的ETF，視為波段趨勢轉強訊。");
        StrategyDescription.put("D06", "近期連續三日失守月線的ETF，視為波段趨勢轉弱訊。");
        StrategyDescription.put("D07", "三大法人合計單日賣超金額前20大ETF。");
        StrategyDescription.put("D08", "投資於國內股票指數型基金，以完全複製法追蹤為主，不含槓桿與反向。");
        StrategyDescription.put("D09", "精選季配息債券型基金，排除月均量偏低者。");
        // 籌碼面
        StrategyDescription.put("B01", "外資連三日買超。");
        StrategyDescription.put("B02", "外資連三日賣超。");
        StrategyDescription.put("B03", "投信連三日買超。");
        StrategyDescription.put("B04", "投信連三日賣超。");
        StrategyDescription.put("B05", "自營商連三日買超。");
        StrategyDescription.put("B06", "自營商連三日賣超。");
        StrategyDescription.put("B07", "融資餘額連3日增加。");
        StrategyDescription.put("B08", "融資餘額連3日減少。");
        StrategyDescription.put("B09", "融券餘額連3日增加。");
        StrategyDescription.put("B10", "融券餘額連3日減少。");
        // ETF 籌碼面
        StrategyDescription.put("E01", "外資連三日買超ETF。");
        StrategyDescription.put("E02", "外資連三日賣超ETF。");
        StrategyDescription.put("E03", "投信連三日買超ETF。");
        StrategyDescription.put("E04", "投信連三日賣超ETF。");
        StrategyDescription.put("E05", "自營商連三日買超ETF。");
        StrategyDescription.put("E06", "自營商連三日賣超ETF。");
        StrategyDescription.put("E07", "融資餘額連3日增加ETF。");
        StrategyDescription.put("E08", "融資餘額連3日減少ETF。");
        StrategyDescription.put("E09", "融券餘額連3日增加ETF。");
        // A second put with an id already present would silently replace its text, so a new
        // strategy needs an unused id.
        StrategyDescription.put("E10", "融券餘額連3日減少ETF。");
    }

    /**
     * 基本資料字段映射
     */
    public static Map<String, String> BASE_ITEM_MAPPING = new HashMap<>();

    static {
        // Keys are the Chinese labels exactly as written and values the English field names:
        // get("網址") gives "webLink", while a label differing by even one space gives null.
        BASE_ITEM_MAPPING.put("公司名稱", "companyName");
        BASE_ITEM_MAPPING.put("產業名稱", "companyCategory");
        BASE_ITEM_MAPPING.put("資本額", "capitalization");
        BASE_ITEM_MAPPING.put("成立日期", "establishDate");
        BASE_ITEM_MAPPING.put("上市櫃日期", "marketDate");
        BASE_ITEM_MAPPING.put("經營項目", "businessItem");
        BASE_ITEM_MAPPING.put("董事長", "chairman");
        BASE_ITEM_MAPPING.put("總經理", "manager");
        BASE_ITEM_MAPPING.put("網址", "webLink");
        //ETF 基金資料字段映射
        BASE_ITEM_MAPPING.put("ETF類型", "type");
        // This key and the similar 上市櫃日期 are separate entries, mapping to market and marketDate
        // respectively.
        BASE_ITEM_MAPPING.put("上市上櫃", "market");
        BASE_ITEM_MAPPING.put("標的區域", "area");
        BASE_ITEM_MAPPING.put("基金類型", "fundType");
        BASE_ITEM_MAPPING.put("中文名稱", "name");
        BASE_ITEM_MAPPING.put("槓桿倍數", "leverage");
        BASE_ITEM_MAPPING.put("是否配息", "dividend");
        BASE_ITEM_MAPPING.put("交易幣別", "currency");
        BASE_ITEM_MAPPING.put("信用交易", "dealOnCredit");
        BASE_ITEM_MAPPING.put("證券交易稅", "tax");
    }
}
