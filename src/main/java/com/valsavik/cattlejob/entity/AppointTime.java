/*
 * Reply wrapper in which code and info start empty, while data and Time's three arrays start null.
 */
package com.valsavik.cattlejob.entity;

import java.io.Serializable;

public class AppointTime {
	public String code = "";
	public String info = "";
	public Time data;

	public static class Time implements Serializable {
		public String[] times;
		public String[] times2;
		public String[] weeks;

	}
}
