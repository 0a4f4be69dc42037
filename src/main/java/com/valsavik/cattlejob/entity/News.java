/*
 * Reply listing NewsItem summaries. The data list starts null, so it must be checked before use,
 * while each item's strings start empty.
 */
package com.valsavik.cattlejob.entity;

import java.io.Serializable;
import java.util.List;

public class News {

	public String code = "";
	public String info = "";
	public List<NewsItem> data;

	public static class NewsItem implements Serializable {
		private static final long serialVersionUID = 1L;
		public String newid = "";
		public String title = "";
		public String date = "";
		public String image = "";
		public String excerpt = "";
	}

}
