/*
 * Serializable news summary with no explicit serialVersionUID, so its default id shifts whenever
 * the fields change.
 */
package com.valsavik.cattlejob.entity;

import java.io.Serializable;

public class Newsseedlist implements Serializable {
	public String newid = "";
	public String title = "";
	public String date = "";
	public String image = "";
	public String excerpt = "";
}
