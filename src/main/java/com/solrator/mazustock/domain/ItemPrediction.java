package com.solrator.mazustock.domain;

import java.io.Serializable;

public class ItemPrediction implements Serializable {
	public String id = "";// 預測編號	int	8
	public String title;// 預測題目	string	8
	public String question1;// 預測心聲1	string	8
	/**
	 * The counts are noted as int but stored as strings, so parse them before summing.
	 */
	public String question1_count;// 預測心聲1人數	int	8
	public String question2;// 預測心聲2	string	8
	public String question2_count;// 預測心聲2人數	int	8
	public String end_time;// 截止時間	string	8
	public String least_point;// 最少投資點	string	8
	public String point;// 最多投資點	string	8
	/**
	 * answer starts as empty text rather than null.
	 */
	public String answer = "";
}
