/*
 * Retrofit endpoints that each issue a GET to the full URL passed in, which @Url uses in place of
 * the base URL.
 */
package com.allator.krwgwrgrw.b.a.data.network;

import com.allator.krwgwrgrw.b.a.data.model.Config;
import com.allator.krwgwrgrw.b.a.data.model.Content;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface ApiService {
	@GET
	Call<Config> fetchConfig(@Url  String url);
	
	@GET
	Call<Content> fetchContent(@Url  String url);
}
