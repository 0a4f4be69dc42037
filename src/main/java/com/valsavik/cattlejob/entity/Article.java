/*
 * Plain holder for an article's fields, each kept as a public string.
 */
package com.valsavik.cattlejob.entity;

public class Article {
	public String article_id;
	public String article_title;
	public String article_browse;
	public String article_date;
	public String article_major;
	public String article_share;
	public String article_type;
}
