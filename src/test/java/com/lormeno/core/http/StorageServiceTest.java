/*
 * Checks StorageService's file cache under Robolectric. An entry is a file named by its key in the
 * app's private "app" directory. It stays fresh while its last-modified time plus the timeout is
 * not before now. putToCache rewrites the file only when it is absent or expired.
 */
package com.lormeno.core.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StorageServiceTest {

	private final StorageService storage = new StorageService(RuntimeEnvironment.getApplication());
	private final CacheConf conf = new CacheConf("KEY", 60 * 1000);
	private final File file = new File(RuntimeEnvironment.getApplication().getDir("app", Context.MODE_PRIVATE), "KEY");

	@Test
	public void anEntryIsFreshUpToLastModifiedPlusTimeoutAndExpiredOneMsLater() {
		assertTrue(storage.isExpiredOrNoFile(conf));
		storage.save(conf, "content");
		boolean freshAtTheEdge;
		long now;
		// The loop repeats until the clock did not move during one pass, so "now" is the time
		// isExpiredOrNoFile saw. With a timeout of 60000 and the file set to now − 60000, the
		// entry sits exactly at its edge and must still be fresh.
		do {
			now = System.currentTimeMillis();
			file.setLastModified(now - conf.getTimeout());
			freshAtTheEdge = !storage.isExpiredOrNoFile(conf);
		} while (System.currentTimeMillis() != now);
		assertTrue(freshAtTheEdge);
		// One ms older than the timeout must already count as expired.
		file.setLastModified(System.currentTimeMillis() - conf.getTimeout() - 1);
		assertTrue(storage.isExpiredOrNoFile(conf));
	}

	@Test
	public void putToCacheLeavesAFreshFileAndReplacesAnExpiredOne() {
		storage.putToCache(conf, "first");
		storage.putToCache(conf, "second");
		assertEquals("first", storage.read("KEY"));
		// Aging the file a full second past its timeout makes putToCache treat it as expired and
		// write "third".
		file.setLastModified(System.currentTimeMillis() - conf.getTimeout() - 1000);
		storage.putToCache(conf, "third");
		assertEquals("third", storage.read("KEY"));
		assertFalse(storage.isExpiredOrNoFile(conf));
	}
}
