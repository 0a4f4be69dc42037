/*
 * Reply whose data holds four agent and teacher contact strings, the same four that
 * Person.PersonOne carries.
 */
package com.valsavik.cattlejob.entity;

public class KefulaoshiE {
	public String code = "";
	public String info = "";
	public KeOne data;

	public static class KeOne {
		public String agent_phone = "";
		public String agent_name = "";
		public String teac_phone = "";
		public String teac_name = "";
	}
}
