/*
 * Base for cached data, carrying the key and load time that decide expiry.
 */
package com.allator.krwgwrgrw.b.a.data.model;

import java.io.Serializable;

public class ExpiringData implements Serializable {
	public ExpiringData.CacheInfo meta = new ExpiringData.CacheInfo();
	
	// maxAge is given in hours
	public final boolean isExpired(long maxAge, String expectedKey) {
		if (!expectedKey.equals(meta.key)) return true;
		// Milliseconds divided by 3.6E06 give hours: an age of 7,200,000 ms is 2.0, which is
		// expired when maxAge is 2 or less.
		return (float) (age() / 3.6E06) >= maxAge;
	}
	
	private long age() {
		return System.currentTimeMillis() - meta.timestamp;
	}
	
	public static final class CacheInfo implements Serializable {
		public String key;
		public long timestamp;
		public boolean loaded;
	}
}
