/*
 * Builds one default OkHttpClient when the class loads; getClient always returns that same
 * instance.
 */
package com.allator.krwgwrgrw.b.a.data;

import okhttp3.OkHttpClient;

/**
 * The one OkHttpClient shared by every guide download.
 */
public final class HttpClient {
	private static final OkHttpClient client = new OkHttpClient();
	
	public static OkHttpClient getClient() {
		return client;
	}
}
