package com.lormeno.core.http;

import com.google.inject.Inject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CachedHttpClient {
	
	private static final Logger logger = LoggerFactory.getLogger(CachedHttpClient.class);

	/**
	 * One client is shared by every instance. The user agent is set once, when the class loads.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();
	static {
		client.setUserAgent("Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1)");
	}

	@Inject
	StorageService storageService;

	public StorageService getStorageService() {
		return storageService;
	}

	/**
	 * The handler may be notified twice: first with stored content, then by the network response
	 * when the entry is expired or missing.
	 */
	public void get(String url, RequestParams params, AsyncCacheHttpResponseHandler responseHandler, CacheConf cacheConf) {
		boolean isUpdateNeeded = false;

		// check on expiration
		if(storageService.isExpiredOrNoFile(cacheConf)){
			isUpdateNeeded = true;
		}

		// first, local loading
		if(cacheConf != null){
			String content = storageService.read(cacheConf.getKey());

			logger.debug("Local file: " + cacheConf.getKey());
			logger.debug("Local content: " + content);
			
			if (content != null) {
				// got local content
				responseHandler.onSuccess(content, true);
			}
		}

		// second, remote loading only it is needed
		if(isUpdateNeeded){			
			logger.debug("Remote loading: " + cacheConf.getKey());
			// The remote response goes straight to the handler and is not written to storage here.
			// It is handled on the request's thread: the library keeps only a weak reference to a
			// handler waiting for the main thread, and MainThreadBus brings the posts there.
			responseHandler.setUseSynchronousMode(true);
			client.get(url, params, responseHandler);
		}
	}
}
