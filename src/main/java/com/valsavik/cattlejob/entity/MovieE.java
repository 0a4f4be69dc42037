/*
 * Reply listing MovieItem video records, each a set of empty-initialized strings. The fixed
 * serialVersionUID keeps serialized items readable while the fields stay compatible.
 */
package com.valsavik.cattlejob.entity;

import java.io.Serializable;
import java.util.List;

public class MovieE {

	public String code = "";
	public String info = "";
	public List<MovieItem> data;

	public static class MovieItem implements Serializable {
		private static final long serialVersionUID = 1L;
		public String video_id = "";
		public String video_title = "";
		public String video_img = "";
		public String video_url = "";
		public String video_type = "";
		public String video_major = "";
		public String video_date = "";
	}

}
