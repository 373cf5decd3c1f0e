package com.solrator.mazustock.domain;

public class ItemDaily  {
    //    [
//            {
//        id: 每日報牌編號
//        title: 每日報牌名稱
//        images: 圖片連結
//        images_type: 圖片類型（1:iOS圖片, 2:Android圖片, 3:圖片, 4:影片, 5:IOS影片）
//        content: 內容
//        type:類別(3：Line客製化選單 4：強制觀看 )
//        point
//        added_point:獲得點數(是否非同步)
//        is_receive:觀看與否(0：無點數,無觀看  1：有點數,無觀看 2：點數已取得 3：無點數,有觀看 4：有點數,有觀看)
//        show_time:做完活動時間
//        status: status 狀態(0：尚未加入會員,無法領取 1：結束 2：投票中 3：可領取 4：可觀看)
//            },
//  ... ]
    public String status;
    /**
     * is_receive and status hold the numeric codes listed above as strings, not ints.
     */
    public String is_receive;
    public String show_time;
    public String added_point;
    public String point;
    public String content;
    public String type;
    public String images_type;
    public String images;
    public String title;
    public String id;

    //每日報牌
    public ItemDailyLine itemDL;

    /**
     * A list of line entries, kept alongside the single itemDL above.
     */
    public ItemLineList lineList;
}
