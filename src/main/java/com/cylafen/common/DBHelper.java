package com.cylafen.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class DBHelper extends SQLiteOpenHelper implements IDBHelper {

	private static final int DATABASE_VERSION = 3;
	private static String TEST_SQL = "SELECT * FROM words LIMIT 1";

	private SQLiteDatabase db;
	private final Context myContext;

	private String DB_PATH = "";

	/**
	 * The factory argument is not passed on; the superclass always receives null. DB_PATH is fixed
	 * here from the storage state at construction time, and both choices end in "/" so the file
	 * name can be appended directly.
	 */
	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, null, version);
		this.myContext = context;
		// choose path depend on have sdcard or not
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			DB_PATH = DictConstants.SDCARD_PATH;
		} else {
			DB_PATH = DictConstants.APP_PATH;
		}
	}

	public DBHelper(Context context, String name, int version) {
		this(context, name, null, version);
	}

	public DBHelper(Context context, String name) {
		this(context, name, DATABASE_VERSION);
	}

	public DBHelper(Context context) {
		this(context, DictConstants.DATABASE_NAME);
	}

	/**
	 * Creates a empty database on the system and rewrites it with your own
	 * database.
	 * */
	public void createDataBase() throws Exception {
		boolean dbExist = checkDataBase();
		if (!dbExist) {
			File dir = new File(DB_PATH);
			if (!dir.exists())
				dir.mkdir();
			File dbf = new File(this.DB_PATH + DictConstants.DATABASE_NAME);
			if (dbf.exists())
				dbf.delete();
			copyDataBase();
		} else {
			Log.v("T", "Db exits");
		}
	}

	/**
	 * Check if the database already exist to avoid re-copying the file each
	 * time you open the application.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	public boolean checkDataBase() {
		boolean checkDB = false;
		String myPath = DB_PATH + DictConstants.DATABASE_NAME;

		File dbf = new File(myPath);
		if (dbf.exists()) {
			SQLiteDatabase checkDb;
			try {
				checkDb = SQLiteDatabase.openDatabase(myPath, null,
						SQLiteDatabase.OPEN_READONLY);
				try {
					checkDb.rawQuery(TEST_SQL, null).close();
				} catch (Exception e) {
					checkDb.close();
					return false;
				}
			} catch (SQLiteException e) {
				return false; // database does't exist yet.
			} catch (Exception e) {
				return false; // error
			}
			if (checkDb != null) {
				checkDb.close();
			}
			checkDB = checkDb == null ? false : true;

		}
		return checkDB;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	@Override
	public synchronized void close() {
		if (db != null)
			db.close();
		super.close();
	}

	@Override
	public SQLiteDatabase getReadableDataBase() {
		if (db != null && db.isOpen()) {
			return db;
		} else {
			db = SQLiteDatabase.openDatabase(DB_PATH + DictConstants.DATABASE_NAME, null,
					SQLiteDatabase.OPEN_READWRITE);
			return db;
		}
	}

	/**
	 * Copies your database from your local assets-folder to the just created
	 * empty database in the system folder, from where it can be accessed and
	 * handled. This is done by transfering bytestream.
	 * */
	private void copyDataBase() throws Exception {
		String outFileName = DB_PATH + DictConstants.DATABASE_NAME;

		OutputStream myOutput = new FileOutputStream(outFileName);

		File dir = new File(DB_PATH);
		if (!dir.exists())
			dir.mkdir();
		File dbFile = new File(DB_PATH, DictConstants.DATABASE_NAME);
		dbFile.createNewFile();

		// the database file is the asset parts joined in order
		for (String dbAsset : DictConstants.DB_ASSETS) {
			InputStream myInput = myContext.getAssets().open(dbAsset);
			// transfer bytes from the inputfile to the outputfile
			byte[] buffer = new byte[1024];
			int length;
			while ((length = myInput.read(buffer)) != -1) {
				myOutput.write(buffer, 0, length);
			}
			// Close the streams
			myInput.close();
			myOutput.flush();
		}
		myOutput.close();
	}

	@Override
	public void openDatabase() {
		try {
			db = SQLiteDatabase.openDatabase(DB_PATH + DictConstants.DATABASE_NAME, null,
					SQLiteDatabase.OPEN_READWRITE);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public Cursor rawQuery(String query) {
		return db.rawQuery(query, null);
	}

	@Override
	public void execute(String query) {
		db.execSQL(query);
	}

	public long insert(String table, ContentValues cv) {
		return db.insert(table, null, cv);
	}

	public int update(String table, ContentValues cv, String where, String[] whereArgs) {
		// The caller's clause is appended after "1=1 ", so it must start with a connector. For
		// example, "AND id=?" gives "1=1 AND id=?". An empty where updates every row.
		return db.update(table, cv, "1=1 " + where, whereArgs);
	}

	public Cursor select(String table, String where, String[] whereArgs, String order, String limit) {
		return db.query(table, new String[] { "*" }, where, whereArgs, null, null, order, limit);
	}

	public int delete(String table, int id) {
		String[] whereArgs = { Integer.toString(id) };
		// Rows are matched on a column named id, not the SQLite rowid.
		return db.delete(table, "id=?", whereArgs);
	}

}
