package Com.weldano.minit;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The mini screens' settings store: one row in table ini with the main-screen choice, the saved
 * ID and password, the auto-login flag and the customer-password flag.
 */
public class userDB {

	private static final String DB_NAME = "miniDatabase";
	private static final int DB_VERSION = 1;
	private static final String TABLE_INI = "ini";

	private Context mCtx;
	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;

	public userDB(Context ctx) {
		this.mCtx = ctx;
	}

	public userDB open() {
		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	public void initDatabase() {
		open();
	}

	public SQLiteDatabase getDatabase() {
		return mDb;
	}

	public void close() {
		if (mDbHelper != null) {
			mDbHelper.close();
		}
	}

	/**
	 * Creates the ini table with its one default row when it does not exist yet.
	 */
	public void createTable() {
		mDb.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_INI
				+ " (main INTEGER, id TEXT, pwd TEXT, save TEXT, cpwd TEXT)");
		Cursor c = mDb.rawQuery("SELECT COUNT(*) FROM " + TABLE_INI, null);
		c.moveToFirst();
		int count = c.getInt(0);
		c.close();
		if (count == 0) {
			insertIniRow(0, "", "", "N", "N");
		}
	}

	/**
	 * Replaces the one ini row.
	 */
	public void insertIniRow(int main, String id, String pwd, String save, String cpwd) {
		ContentValues values = new ContentValues();
		values.put("main", main);
		values.put("id", id);
		values.put("pwd", pwd);
		values.put("save", save);
		values.put("cpwd", cpwd);
		mDb.delete(TABLE_INI, null, null);
		mDb.insert(TABLE_INI, null, values);
	}

	/**
	 * The ini row, already on its first row.
	 */
	public Cursor fetchIniRow() {
		Cursor c = mDb.query(TABLE_INI, new String[] { "main", "id", "pwd", "save", "cpwd" }, null, null, null,
				null, null);
		c.moveToFirst();
		return c;
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
