/*
 * Holds a movie's title, type and image URL behind accessors, with its link URL as a public field.
 */
package com.valsavik.cattlejob.entity;

public class Movie {
	private String title;
	private String type;
	private String imgurl;
	public String url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
}
