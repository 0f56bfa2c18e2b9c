package com.lormeno.core.otto;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

/**
 * An Otto bus that delivers every event on the main thread; posts from other threads are handed
 * to a main-looper Handler.
 */
public class MainThreadBus extends Bus {

	private final Handler handler = new Handler(Looper.getMainLooper());

	@Override
	public void post(final Object event) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			super.post(event);
		} else {
			handler.post(new Runnable() {
				@Override
				public void run() {
					MainThreadBus.super.post(event);
				}
			});
		}
	}
}
