/*
 * Reply whose data holds one PersonOne profile of empty-initialized strings, including user_card,
 * which the PersonOne in EbookDownE lacks. This nested PersonOne is not Serializable, unlike the
 * list items elsewhere.
 */
package com.valsavik.cattlejob.entity;

public class Person {

	public String code = "";
	public String info = "";
	public PersonOne data;

	public static class PersonOne {
		public String user_id = "";
		public String user_cardid = "";
		public String user_nicename = "";
		public String user_phone = "";
		public String user_avatar = "";
		public String user_reward = "";
		public String user_goal = "";
		public String agent_phone = "";
		public String agent_name = "";
		public String teac_phone = "";
		public String teac_name = "";
		public String user_card = "";
	}

}
