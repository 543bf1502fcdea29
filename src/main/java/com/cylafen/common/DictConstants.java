package com.cylafen.common;

import android.os.Environment;

public class DictConstants {
	static final String DATABASE_NAME = "jath.sqlite";
	public static final int DATABASE_VERSION = 4;
	static String APP_PATH = "/data/data/com.cylafen.jathtranslator/databases/";
	static String SDCARD_PATH = Environment
			.getExternalStorageDirectory().getPath()
			+ "/jath_translator/";
	private static String ASSETS_NAME = DATABASE_NAME;

	/** Asset parts that are joined in order into the database file. */
	static final String[] DB_ASSETS = new String[] { "db0",
			"db1", "db2", "db3",
			"db4", "db5" };
}
