/*
 * Reply listing RelItem recommendation records. The data list starts null until it is assigned,
 * and every RelItem field starts as an empty string.
 */
package com.valsavik.cattlejob.entity;

import java.io.Serializable;
import java.util.List;

public class RewardListE {

	public String code = "";
	public String info = "";
	public List<RelItem> data;

	/**
	 * Amounts, dates and day counts arrive as strings, so any sum or date arithmetic needs parsing
	 * first. reco_workday is stored as given and is not recomputed here.
	 */
	public static class RelItem implements Serializable {
		private static final long serialVersionUID = 1L;

		// 我的推荐列表项 、 岗位model
		// {code,info,data{}}
		public String reco_id = "";
		public String reco_name = "";// 推荐人的名字+
		public String reco_time = "";// 推荐时间+
		public String reco_status = "";// 岗位状态 “0”可录用 ，“1”已录用，“2”拒绝录用+
		public String reco_company = "";// 公司名称+
		public String reco_entryday = "";// 入职时间 +
		public String reco_workday = "";// 工龄=当前时间-入职时间 +
		public String reco_day = "";// 当前日期 +
		public String reco_money = "";// 奖励金额 +
		public String reco_status2 = "";// 底部按钮文字描述(“可录用”或者“已录用”) +
		public String reco_remark = "";// 当不录用的时候显示的文字 +
	}

}
