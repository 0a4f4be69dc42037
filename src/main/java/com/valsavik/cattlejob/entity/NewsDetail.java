/*
 * Reply holding one NewsItem2 article. count is a string like every other field, so readers must
 * parse it before any arithmetic.
 */
package com.valsavik.cattlejob.entity;

import java.io.Serializable;

public class NewsDetail {
	public String code = "";
	public String info = "";
	public NewsItem2 data;

	public static class NewsItem2 implements Serializable {
		private static final long serialVersionUID = 1L;
		public String title = "";
		public String date = "";
		public String count = "";
		public String content = "";
	}
}
