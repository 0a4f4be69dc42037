/*
 * Reply whose data lists PostItem companies, each carrying location fields and a seed list of
 * Postseedlist postings.
 */
package com.valsavik.cattlejob.entity;

import java.io.Serializable;
import java.util.List;

public class Company {
	
	
	public String code = "";
	public String info = "";
	public List<PostItem> data;

	/**
	 * The seed list starts null, unlike the string fields, so code that walks a company's postings
	 * must check it first.
	 */
	public static class PostItem implements Serializable {
		private static final long serialVersionUID = 1L;
		public String companyid="";
		public String companyname="";
		public String location = "";
		public String city = "";
		public String town = "";
		public String address = "";
		public String lngX = "";
		public String latY = "";
		public String pic = "";
		public List<Postseedlist> seed; //招聘列表
	}
}
