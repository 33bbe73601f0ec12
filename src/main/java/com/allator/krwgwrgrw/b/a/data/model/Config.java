/*
 * Gson-mapped tuning values. Each initializer is the default kept when the JSON omits that field,
 * and Config::new in AppStorage supplies the same defaults.
 */
package com.allator.krwgwrgrw.b.a.data.model;

import com.google.gson.annotations.SerializedName;

public class Config extends ExpiringData{
	@SerializedName("start_balance")
	public int start_balance = 5;
	
	@SerializedName("add_coins_period")
	public float add_coins_period = 3;
	
	@SerializedName("add_coins_period_count")
	public int add_coins_period_count = 3;
	
	@SerializedName("reward_coins_add")
	public int reward_coins_add = 2;
	
	@SerializedName("interstitial_frequency")
	public int interstitial_frequency = 5;
	
	@SerializedName("main_menu_grid_rows")
	public int main_menu_grid_rows = 1;
}
