/*
 * Serializable posting record that joins job fields with its company's location fields. It has no
 * explicit serialVersionUID, so adding or removing a field changes the default id and stops older
 * serialized copies from being read.
 */
package com.valsavik.cattlejob.entity;

import java.io.Serializable;

public class Postseedlist implements Serializable {
	public String postid = "";
	public String classify = "";
	public String title = "";

	public String wage = "";
	public String sex_req = "";
	public String age_req = "";
	public String edu_req = "";
	public String browse_num = "";// 浏览量
	public String enroll_num = "";// 报名量

	public String companyid = "";
	public String companyname = "";
	public String location = "";
	public String city = "";
	public String town = "";
	public String address = "";
	public String lngX = "";
	public String latY = "";
	public String pic = "";
	public String jia = "";//1表示已报名
}
