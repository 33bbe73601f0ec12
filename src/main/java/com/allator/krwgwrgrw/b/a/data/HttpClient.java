package com.allator.krwgwrgrw.b.a.data;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The one OkHttpClient shared by every guide download.
 */
public final class HttpClient {
	private static final OkHttpClient client = new OkHttpClient.Builder()
			.connectTimeout(10, TimeUnit.SECONDS)
			.readTimeout(10, TimeUnit.SECONDS)
			.build();
	
	public static OkHttpClient getClient() {
		return client;
	}
}
