/*
 * Book record with seven null-initialized strings. getBookTitle and setBookTitle read and write
 * ebook_title directly.
 */
package com.valsavik.cattlejob.entity;

public class Ebook {
	public String ebook_id;
	public String ebook_type;
	public String ebook_major;
	public String ebook_title;
	public String ebook_downs;
	public String ebook_url;
	public String ebook_date;

	public String getBookTitle() {
		return ebook_title;
	}

	public void setBookTitle(String bookTitle) {
		this.ebook_title = bookTitle;
	}
}
