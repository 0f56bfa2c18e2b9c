package com.lormeno.core.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.ShareActionProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds text/plain ACTION_SEND intents and hands them to a ShareActionProvider.
 */
public class ShareUtils {

	private static final Logger logger = LoggerFactory.getLogger(ShareUtils.class);

	public static Intent createShareIntent(String subject, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		return intent;
	}

	public static Intent createShareIntent(String subject, String text, Uri imageUri) {
		Intent intent = createShareIntent(subject, text);
		intent.putExtra(Intent.EXTRA_STREAM, imageUri);
		return intent;
	}

	/**
	 * Does nothing while there is no provider, that is before the options menu is created.
	 */
	public static void setShareIntent(ShareActionProvider provider, Intent intent) {
		if (provider != null) {
			provider.setShareIntent(intent);
		}
	}

	/**
	 * Saves the view's bitmap as a PNG in the app's pictures folder. Null when the view holds no
	 * bitmap or the file can't be written.
	 */
	public static Uri getLocalBitmapUri(ImageView imageView) {
		Drawable drawable = imageView.getDrawable();
		if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null) {
			return null;
		}
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		try {
			File file = new File(imageView.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.close();
			return Uri.fromFile(file);
		} catch (IOException e) {
			logger.error("Saving the shared picture failed", e);
			return null;
		}
	}
}
