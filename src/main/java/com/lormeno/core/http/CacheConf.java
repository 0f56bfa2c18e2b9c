package com.lormeno.core.http;

/**
 * A cache entry's key, which is also its file name, and how long it stays fresh in ms.
 */
public class CacheConf {

	private String key;
	private long timeout;

	public CacheConf(String key, long timeout) {
		this.key = key;
		this.timeout = timeout;
	}

	public String getKey() {
		return key;
	}

	public long getTimeout() {
		return timeout;
	}
}
