/*
 * Reply carrying a list of ColItem job records. Code and info start empty, while data starts null,
 * so readers check it before iterating. Every ColItem value, including the coordinates, counts and
 * wage, is a string that must be parsed before any arithmetic.
 */
package com.valsavik.cattlejob.entity;

import java.io.Serializable;
import java.util.List;

public class CollectionListEntity {

	public String code = "";
	public String info = "";
	public List<ColItem> data;

	public static class ColItem implements Serializable {
		private static final long serialVersionUID = 1L;
		public String companyname = "";
		public String companyid = "";
		public String workname = "";
		public String time = "";
		public String postid = "";
		public String city = "";
		public String town = "";
		public String address = "";
		public String lngX = "";
		public String latY = "";
		public String pic = "";
		public String classify = "";
		public String wage = "";
		public String sex_req = "";
		public String age_req = "";
		public String edu_req = "";
		public String browse_num = "";
		public String enroll_num = "";
		// 3表示失效
		public String isjoin = "";// 1表示未报名，2表示已报名，

	}
}
