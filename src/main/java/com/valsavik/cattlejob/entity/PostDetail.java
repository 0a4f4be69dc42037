/*
 * Reply holding one PostItem2 that describes a post together with its company. The nested item has
 * its own info field, separate from the reply-level info that sits beside code. Every value is a
 * string that starts empty, including the counts and coordinates.
 */
package com.valsavik.cattlejob.entity;

import java.io.Serializable;

public class PostDetail {

	// 岗位model

	public String code = "";
	public String info = "";
	public PostItem2 data;

	public static class PostItem2 implements Serializable {
		private static final long serialVersionUID = 1L;
		public String locationdetail = "";
		public String info = "";
		public String scale = "";
		public String reward = "";
		public String allowance = "";
		public String characteristic = "";
		public String post_welfare = ""; // 福利
		public String post_welfare2 = ""; // 福利
		public String post_duty = "";
		public String status = "";
		public String iscollect="";
		public String company_info = "";
		public String company_scale = "";
		public String company_status = "";

		public String date = "";
		public String companyid = "";
		public String companyname = "";
		public String city = "";
		public String town = "";
		public String address = "";
		/**
		 * Coordinates are spelled lngx and laty here, not lngX and latY as in Postseedlist and
		 * ColItem, so copying between these types must map them by hand.
		 */
		public String lngx = "";
		public String laty = "";
		public String pic = "";
		public String postid = "";
		public String classify = "";
		public String title = "";// 岗位名称
		public String wage = "";
		public String sex_req = "";
		public String age_req = "";
		public String edu_req = "";

		public String browse_num = "";// 浏览量
		public String enroll_num = "";// 报名量

	}
}
