/*
 * Stores strings as files in the app's private "app" directory, one file per cache key, and judges
 * freshness from each file's last-modified time plus the configured timeout. putToCache writes
 * only when the file is missing or stale, and it deletes the stale copy first. save always
 * overwrites. read returns null on any failure.
 */
package com.lormeno.core.http;

import android.content.Context;

import com.google.inject.Inject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StorageService {

	private static final Logger logger = LoggerFactory.getLogger(StorageService.class);

	Context context;
	
	@Inject
	public StorageService(Context context){
		this.context = context;
		init();
	}
	
	private void init(){
        // getDir creates the directory if it is absent, so this makes sure the directory exists
        // before the cache is used.
        File appDir = context.getDir("app", Context.MODE_PRIVATE);
        logger.info("Cache App location: " + appDir.getAbsolutePath());
	}
	
	public void putToCache(CacheConf cacheConf, String content){
		File file = new File(context.getDir("app", Context.MODE_PRIVATE), cacheConf.getKey());
		if(file.exists()){
			if (isExpiredOrNoFile(cacheConf)) {
				// delete
				file.delete();
				
				logger.debug("Delete the old file");
				
				// and save
				save(cacheConf, content);
				
				logger.debug("Save the new file");
			}
		} else {
			// no file, save it to cache
			save(cacheConf, content);
		}
	}


	public boolean isExpiredOrNoFile(CacheConf cacheConf) {
		boolean isUpdateNeeded = true;
		File file = new File(context.getDir("app", Context.MODE_PRIVATE), cacheConf.getKey());
		if(file.exists()){
			// For example, a file modified at 1000 ms with a 500 ms timeout stays fresh up to and
			// including 1500, and at 1501 it counts as expired; a missing file always counts as
			// expired.
			long timeInUpdate = file.lastModified() + cacheConf.getTimeout();
			if (timeInUpdate >= System.currentTimeMillis()) {
				// you are okay
				isUpdateNeeded =  false;
			}
		}
		return isUpdateNeeded;
	}
	
	public boolean save(CacheConf cacheConf, String content) {
		File file = new File(context.getDir("app", Context.MODE_PRIVATE), cacheConf.getKey()); 
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			// Encodes with the platform default charset, the same charset read uses to decode.
			byte[] data = content.getBytes();
			fos.write(data);
		} catch (Exception e) {
			// Write errors are reported as false, and the finally block still closes the stream.
			return false;
		} finally{
			if(fos != null){
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return true;
	}

	public String read(String name){
		FileInputStream fis = null;
		String result = null;
		try {
			File file = new File(context.getDir("app", Context.MODE_PRIVATE), name);
			fis = new FileInputStream(file);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int l = -1; 
			while((l = fis.read(buffer)) != -1){
				baos.write(buffer, 0, l);
			}
			result = new String(baos.toByteArray());

		} catch (Exception e) {
			result = null;
		} finally{
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

}
