/*
 * Adds an onSuccess(String, boolean) callback that does nothing unless a subclass overrides it.
 */
package com.lormeno.core.http;

import com.loopj.android.http.AsyncHttpResponseHandler;

public class AsyncCacheHttpResponseHandler extends AsyncHttpResponseHandler{
	
	public void onSuccess(String response, boolean noCache){
		// clients should implement
	}
}
