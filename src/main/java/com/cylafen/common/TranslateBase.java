/*
 * Gives translation clients one helper that reads a response stream into memory and decodes it as
 * UTF-8.
 */
package com.cylafen.common;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class TranslateBase {

	/**
	 * Reads the whole stream as UTF-8 text; stops reading once the task is cancelled.
	 */
	public static String toString(InputStream is, AsyncTask task) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int length;
		while ((length = is.read(buffer)) != -1) {
			// A null task reads to the end; a chunk that arrives after cancellation is dropped,
			// not written.
			if (task != null && task.isCancelled())
				break;
			out.write(buffer, 0, length);
		}
		return out.toString("UTF-8");
	}
}
