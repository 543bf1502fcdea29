/*
 * Declares the dictionary database operations: check, create, open, query, execute, hand out a
 * readable database and close.
 */
package com.cylafen.common;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public interface IDBHelper {
	boolean checkDataBase();

	void createDataBase() throws Exception;

	void openDatabase();

	Cursor rawQuery(String query);

	void execute(String query);

	SQLiteDatabase getReadableDataBase();

	void close();
}
