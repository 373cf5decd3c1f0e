package com.solrator.mazustock.domain;

import java.io.Serializable;

public class ItemVote implements Serializable {
    public String id;// 問卷編號	int	8
    public String name;// 主旨	string	8
    public String question;// 問題	string	8
    public String content;// 內容	string	8
    public String sponsor;// 贊助者&機構	string	8
    public String images;// 問卷圖片	string	8

    public String start_time;// 開始日期	string	8
    public String end_time;// 截止日期	string	8
    /**
     * is_vote is text: "0" means not yet answered and "1" means answered.
     */
    public String is_vote;// 是否填寫過	int	8 （0：尚未填寫 1：填寫完成）

    /**
     * Eight fixed option slots, each paired with its count string.
     */
    public String option1;// 答案1
    public String option1_count;// 答案1選取人數
    public String option2;// 答案2
    public String option2_count;// 答案2選取人數
    public String option3;// 答案3
    public String option3_count;// 答案3選取人數
    public String option4;// 答案4
    public String option4_count;// 答案4選取人數
    public String option5;// 答案5
    public String option5_count;// 答案5選取人數
    public String option6;// 答案6
    public String option6_count;// 答案6選取人數
    public String option7;// 答案7
    public String option7_count;// 答案7選取人數
    public String option8;// 答案8
    public String option8_count;// 答案8選取人數

    /**
     * Holds the chosen answer as text.
     */
    public String vote_option;// 答案

}
