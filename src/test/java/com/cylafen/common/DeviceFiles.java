/*
 * Both helpers build the path from DictConstants' sdcard folder and database name; removal creates
 * the folder and deletes the file, whether or not a file was there.
 */
package com.cylafen.common;

import java.io.File;

/**
 * The database file on the device's sdcard. DictConstants fixes the sdcard path once per class
 * loader, so the tests share it: each begins with the folder there and no database in it.
 */
public class DeviceFiles {

	public static File sdcardDataBase() {
		return new File(DictConstants.SDCARD_PATH + DictConstants.DATABASE_NAME);
	}

	public static void removeDataBase() {
		new File(DictConstants.SDCARD_PATH).mkdirs();
		sdcardDataBase().delete();
	}
}
