/*
 * Main-menu data: a picture URL and a list of items, each with its own picture, cost and buttons
 * that carry a page string.
 */
package com.allator.krwgwrgrw.b.a.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Content extends ExpiringData {
	@Expose
	@SerializedName("content")
	public List<MenuItem> menuButtons;
	
	@Expose
	@SerializedName("main_picture")
	public String mainImageUrl;
	
	public final class MenuItem implements Serializable {
		@Expose
		@SerializedName("name")
		public String name;
		@Expose
		@SerializedName("picture")
		public String mainImageUrl;
		@Expose
		@SerializedName("cost")
		public Integer cost;
		@Expose
		@SerializedName("buttons")
		public List<MenuButton> buttons;
		
		public final class MenuButton implements Serializable {
			@Expose
			@SerializedName("name")
			public String name;
			@SerializedName("page")
			public String page;
			@Expose
			@SerializedName("cost")
			public Integer cost;
		}
	}
}
