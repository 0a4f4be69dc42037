/*
 * Reply listing WorktypesItem categories, each pairing an id and a name with three picture
 * strings. The data list starts null until it is assigned.
 */
package com.valsavik.cattlejob.entity;

import java.io.Serializable;
import java.util.List;

public class WorktypesE {

	public String code = "";
	public String info = "";
	public List<WorktypesItem> data;

	public static class WorktypesItem implements Serializable {
		private static final long serialVersionUID = 1L;
		public String worktypeid = "";// 列表ID，
		public String typename = "";// 列表名称，
		public String pic = "";// 列表头像
		public String pic_postid = "";// 所属列表头像
		public String pic_newid = "";// 所属新闻图片
	}

}
