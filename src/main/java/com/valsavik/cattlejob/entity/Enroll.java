/*
 * Bare reply holding only a code string and an info string, both starting empty.
 */
package com.valsavik.cattlejob.entity;

public class Enroll {
	// {"code":"0","info":""}
	public String code = "";
	public String info = "";
}
