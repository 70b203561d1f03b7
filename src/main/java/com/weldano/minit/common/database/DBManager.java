/*
 * Stores three kinds of local data in one SQLite database: favorite menus, a second menu list
 * keyed by menu id and name, and pairs of view id and back URL. open() must run before any other
 * call, because it creates the helper and sets mDb, which every query, insert and delete uses.
 * Each save method first runs a count query for its key columns, then updates the matching rows or
 * inserts a new one. The fetch methods read whole tables ordered by _id. The inner DatabaseHelper
 * builds the CREATE and DROP statements, and the tables are rebuilt empty when the schema version
 * rises.
 */
package Com.weldano.minit.common.database;

import Com.weldano.minit.common.model.ReqChgMenu;
import Com.weldano.minit.common.model.ViewInfo;
import Com.weldano.minit.component.allmenu.http.model.MenuInfo;
import Com.weldano.minit.util.TLog;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;

public class DBManager {

	private static final String DB_NAME = "tworldDatabase";
	/**
	 * Raising this value makes onUpgrade drop and recreate all three tables, so every stored row
	 * is lost on the next open().
	 */
	private static final int DB_VERSION = 2;
	
	private Context mCtx = null;
	private DatabaseHelper mDbHelper;
	/**
	 * Stays null until open() runs; calling any data method before that throws
	 * NullPointerException.
	 */
	private SQLiteDatabase mDb;
	
	public DBManager(Context ctx) {
		this.mCtx = ctx;
	}
	
	/**
	 * getWritableDatabase creates the file and runs onCreate on first use, or runs onUpgrade when
	 * DB_VERSION is higher than the stored version; its SQLiteException passes to the caller.
	 */
	public DBManager open() throws SQLiteException {
		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}
	
	/**
	 * 메뉴 저장
	 * 존재 여부 체크후 있으면 update, 없으면 insert
	 */
	public void insertReqChgMenu(ReqChgMenu menu) {
		ContentValues values = new ContentValues();
		// Null or empty fields are stored as "" so that isReqChgMenu, which maps its arguments the
		// same way, finds the row again; a null column would never match a "=?" bound to "".
		values.put(DatabaseHelper.KEY_MENU_PNAME, 	(TextUtils.isEmpty(menu.getMenuPname())) ?		"":menu.getMenuPname());
		values.put(DatabaseHelper.KEY_MENU_ID, 		(TextUtils.isEmpty(menu.getMenuId())) ? 		"":menu.getMenuId());
		values.put(DatabaseHelper.KEY_MENU_NAME, 	(TextUtils.isEmpty(menu.getMenuName())) ? 		"":menu.getMenuName());
		
		// The key is menu id plus menu name, so saving the same pair with a new parent name
		// rewrites menu_pnm in place instead of adding a row.
		if(isReqChgMenu(menu)) {
			// The where arguments come from the normalized values, so they match exactly what
			// isReqChgMenu looked up.
			mDb.update(DatabaseHelper.TABLE_REQCHG_MENU, values, DatabaseHelper.KEY_MENU_ID + "=? and "+ DatabaseHelper.KEY_MENU_NAME +"=?",
					new String[] { values.getAsString(DatabaseHelper.KEY_MENU_ID), values.getAsString(DatabaseHelper.KEY_MENU_NAME) });
		} else {
			mDb.insert(DatabaseHelper.TABLE_REQCHG_MENU, null, values);
		}
	}
	
	/**
	 * 화면 id 와 back url 저장 (존재하면 update)
	 */
	public void insertWebBackViewId(ViewInfo info) {
		ContentValues values = new ContentValues();
		// Same empty-to-"" rule as insertReqChgMenu, so isViewId can match the stored key.
		values.put(DatabaseHelper.KEY_VIEW_ID, (TextUtils.isEmpty(info.getViewId()))? "" : info.getViewId());
		values.put(DatabaseHelper.KEY_BACK_URL, (TextUtils.isEmpty(info.getBackUrl()))? "" : info.getBackUrl());

		// Keyed by view id alone: saving view id "A" with a new back URL overwrites the URL stored
		// earlier for "A".
		if(isViewId(info)) {
			mDb.update(DatabaseHelper.TABLE_WEBBACK_VIEWID, values, DatabaseHelper.KEY_VIEW_ID + "=?",
					new String[] { values.getAsString(DatabaseHelper.KEY_VIEW_ID) });
		} else {
			mDb.insert(DatabaseHelper.TABLE_WEBBACK_VIEWID, null, values);
		}
	}
	
	/**
	 * 존재 여부 체크 (메뉴 id, 메뉴명 기준)
	 */
	public boolean isReqChgMenu(ReqChgMenu menu) {
		// Selects all columns but only the row count is used; any matching row makes the method
		// return true.
		Cursor cursor = mDb.query(DatabaseHelper.TABLE_REQCHG_MENU, null, 
				DatabaseHelper.KEY_MENU_ID + "=? and " + DatabaseHelper.KEY_MENU_NAME + "=?"
				, new String[] { TextUtils.isEmpty(menu.getMenuId()) ? "" : menu.getMenuId(), TextUtils.isEmpty(menu.getMenuName()) ? "" : menu.getMenuName() }, null, null, null);
		
		int count = cursor.getCount();
		cursor.close();
		return count > 0 ;
	}
	
	public boolean isViewId(ViewInfo info) {
		Cursor cursor = mDb.query(DatabaseHelper.TABLE_WEBBACK_VIEWID, null,
				DatabaseHelper.KEY_VIEW_ID + "=?"
						, new String[] { TextUtils.isEmpty(info.getViewId()) ? "" : info.getViewId() }, null, null, null);

		int count = cursor.getCount();
		cursor.close();
		return count > 0 ;
	}
	
	// 저장된 메뉴 리스트 가져오기
	public ArrayList<ReqChgMenu> fetchReqChgMenuList() {
		ArrayList<ReqChgMenu> list = new ArrayList<ReqChgMenu>();
		ReqChgMenu info = null;
		
		// _id is an autoincrement key, so ascending order returns rows in the order they were
		// first inserted; an update keeps a row's position.
		Cursor cursor = mDb.query(DatabaseHelper.TABLE_REQCHG_MENU, null, null, null, null, null, "_id asc");
		
		// 데이터가 있는 경우에만 값을 넣어줌
		if(cursor.getCount() > 0) {
			cursor.moveToFirst();
			while(!cursor.isAfterLast()) {
				info = new ReqChgMenu();
				info.setMenuId(
						cursor.getString(cursor.getColumnIndex(DatabaseHelper.KEY_MENU_ID)));			// 메뉴 id
				info.setMenuName(
						cursor.getString(cursor.getColumnIndex(DatabaseHelper.KEY_MENU_NAME)));			// 메뉴명
				info.setMenuPname(
						cursor.getString(cursor.getColumnIndex(DatabaseHelper.KEY_MENU_PNAME)));		// 2depth 메뉴명
				list.add(info);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return list;
	}
	
	/**
	 * 화면아이디와 back url 정보 가져온다.
	 * @return list
	 */
	public ArrayList<ViewInfo> fetchWebBackViewInfoList() {
		ArrayList<ViewInfo> list = new ArrayList<ViewInfo>();
		ViewInfo info = null;

		Cursor cursor = mDb.query(DatabaseHelper.TABLE_WEBBACK_VIEWID, null, null, null, null, null, "_id asc");

		// 데이터가 있는 경우에만 값을 넣어줌
		if(cursor.getCount() > 0) {
			cursor.moveToFirst();
			while(!cursor.isAfterLast()) {
				info = new ViewInfo();
				info.setViewId(
						cursor.getString(cursor.getColumnIndex(DatabaseHelper.KEY_VIEW_ID)));
				info.setBackUrl(
						cursor.getString(cursor.getColumnIndex(DatabaseHelper.KEY_BACK_URL)));
				list.add(info);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return list;
	}

	// 메뉴 리스트 전체 삭제
	public int deleteReqChgMenuList() {
		// Returns the number of rows deleted; passing null as the where clause removes every row.
		return mDb.delete(DatabaseHelper.TABLE_REQCHG_MENU, null, null);
	}
	
	/**
	 * 화면아이디와 back url 테이블의 데이터 전체 삭제
	 */
	public int deleteWebBackViewIdList() {
		// Removes every view id and back URL pair and returns how many rows went.
		int count = mDb.delete(DatabaseHelper.TABLE_WEBBACK_VIEWID, null,  null);

		return count;
	}
	
	public int deleteReqChgMenu(ReqChgMenu menu) {
		String where = DatabaseHelper.KEY_MENU_ID + "=?" 
				+ " and " 
				+ DatabaseHelper.KEY_MENU_NAME + "=?";
		
		// Deletes only rows whose menu id and menu name both match; the return value is the
		// deleted row count, 0 when nothing matched.
		return mDb.delete(DatabaseHelper.TABLE_REQCHG_MENU, where,
				new String[] { String.valueOf(menu.getMenuId()), String.valueOf(menu.getMenuName()) });
	}

	/**
	 * 즐겨찾기 메뉴 저장
	 * 메뉴명 중복 체크후 있으면 update, 없으면 insert
	 */
	public void insertFavoriteMenu(MenuInfo menu) {
		// Unlike the other save methods, values go in as the getters return them, without mapping
		// empty values to "".
		ContentValues values = new ContentValues();
		values.put(DatabaseHelper.KEY_MENU_ID, menu.getMenuId());
		values.put(DatabaseHelper.KEY_MENU_NAME, menu.getMenuName());
		values.put(DatabaseHelper.KEY_MENU_DEPTH, menu.getMenuDepth());
		values.put(DatabaseHelper.KEY_MENU_URL, menu.getMenuUrl());
		values.put(DatabaseHelper.KEY_MENU_NONMEMBERYN, menu.getNomemberYn());
		
		// Duplicates are judged by menu name alone, so a second menu with the same name but
		// another id overwrites the first one's row, id included.
		if(isFavoriteMenu(menu)) {
			mDb.update(DatabaseHelper.TABLE_FAVORITE_MENU, values, DatabaseHelper.KEY_MENU_NAME + "=?",
					new String[] { String.valueOf(menu.getMenuName()) });
		} else {
			mDb.insert(DatabaseHelper.TABLE_FAVORITE_MENU, null, values);
		}
	}
	
	/**
	 * 전체 즐겨찾기 데이터를 가져온다.
	 * @return list
	 */
	public ArrayList<MenuInfo> fetchAllFavoriteMenuList() {
		ArrayList<MenuInfo> list = new ArrayList<MenuInfo>();
		MenuInfo info = null;
		// Same ascending _id order as the other fetch methods, so favorites come back in the order
		// they were first added.
		Cursor cursor = mDb.query(DatabaseHelper.TABLE_FAVORITE_MENU, null, null, null, null, null, "_id asc");

		if(cursor.getCount() > 0) {
			cursor.moveToFirst();
			while(!cursor.isAfterLast()) {
				info = new MenuInfo();
				info.setMenuId(cursor.getString(cursor.getColumnIndex(DatabaseHelper.KEY_MENU_ID)));
				info.setMenuName(cursor.getString(cursor.getColumnIndex(DatabaseHelper.KEY_MENU_NAME)));
				info.setMenuDepth(cursor.getString(cursor.getColumnIndex(DatabaseHelper.KEY_MENU_DEPTH)));
				info.setMenuUrl(cursor.getString(cursor.getColumnIndex(DatabaseHelper.KEY_MENU_URL)));
				info.setNomemberYn(cursor.getString(cursor.getColumnIndex(DatabaseHelper.KEY_MENU_NONMEMBERYN)));

				list.add(info);
				cursor.moveToNext();
			}
		}
		cursor.close();

		// Logs each favorite's fields after the cursor is closed; nothing here changes the list
		// that is returned.
		TLog.d("", "-----즐겨찾기 리스트 가져오기 시작-----");
		if (list.size() > 0) {
			for (MenuInfo item : list) {
				TLog.d("menuId : ", "" + item.getMenuId());
				TLog.d("menuName : ", "" + item.getMenuName());
				TLog.d("menuUrl : ", "" + item.getMenuUrl());
				TLog.d("menuNomemberYn : ", "" + item.getNomemberYn());
			}
		}
		TLog.d("", "-----즐겨찾기 리스트 가져오기 끝-----");

		return list;
	}
	
	/**
	 * 즐겨찾기 중복 체크 (메뉴명 기준)
	 */
	public boolean isFavoriteMenu(MenuInfo menu) {
		// Looks up by menu name only, the same key that insertFavoriteMenu and deleteFavoriteMenu
		// use.
		Cursor cursor = mDb.query(DatabaseHelper.TABLE_FAVORITE_MENU, null, 
				DatabaseHelper.KEY_MENU_NAME + "=?"
				, new String[] { String.valueOf(menu.getMenuName()) }, null, null, null);
		
		int count = cursor.getCount();
		cursor.close();
		return count > 0 ;
	}
	
	/**
	 * 즐겨찾기 리스트 데이터 전체 삭제
	 */
	public int deleteFavoriteMenuList() {
		// Clears all favorites and returns the number of rows removed.
		return mDb.delete(DatabaseHelper.TABLE_FAVORITE_MENU, null, null);
	}
	
	/**
	 * 즐겨찾기 메뉴 삭제 (메뉴명 기준)
	 */
	public int deleteFavoriteMenu(MenuInfo menu) {
		// Every row with this menu name is deleted, so one call removes all duplicates of that
		// name.
		String where = DatabaseHelper.KEY_MENU_NAME + "=?";
		
		return mDb.delete(DatabaseHelper.TABLE_FAVORITE_MENU, where, new String[] { String.valueOf(menu.getMenuName()) });
	}
	
	public void close() {
		// Closes the helper and its database; mDb still refers to the closed database, so open()
		// must run again before further calls.
		mDbHelper.close();
	}
	
	/**
	 * Owns the schema; the column name constants are shared, so menu_id and menu_nm name columns
	 * in both menu tables.
	 */
	private class DatabaseHelper extends SQLiteOpenHelper {
		// Table name
		private static final String TABLE_FAVORITE_MENU			= "table_favorite_menu";	// 즐겨찾기 - 추가한 메뉴 리스트를 갖고 있을 테이블
		private static final String TABLE_REQCHG_MENU 			= "table_reqchg_menu";
		private static final String TABLE_WEBBACK_VIEWID		= "table_webback_viewid";	// 화면 id 와 back url 테이블

		// Field for favorite menu
		private static final String KEY_ROWID 					= "_id";					// DB sequence
		private static final String KEY_MENU_ID 				= "menu_id";				// 메뉴 id
		private static final String KEY_MENU_PNAME				= "menu_pnm";				// 2depth 메뉴명
		private static final String KEY_MENU_NAME 				= "menu_nm";				// 메뉴명
		private static final String KEY_MENU_DEPTH				= "menu_depth";				// 메뉴 depth
		private static final String KEY_MENU_URL				= "menu_url";				// 웹페이지 url
		private static final String KEY_MENU_NONMEMBERYN		= "nonmember_yn";			// 비회원 사용 허용 여부

		// Field for webback view id
		private static final String KEY_VIEW_ID					= "view_id";				// 화면 id
		private static final String KEY_BACK_URL				= "back_url";				// back url
		
		public DatabaseHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(createFavoriteMenuTable());
			db.execSQL(createReqChgMenuTable());
			db.execSQL(createWebbackViewIdTable());
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL(dropFavoriteMenuTable());
			db.execSQL(dropReqChgMenuTable());
			db.execSQL(dropWebbackViewIdTable());
			onCreate(db);
		}
		
		/**
		 * Builds the favorites table: an autoincrement _id followed by five text columns holding
		 * the MenuInfo fields.
		 */
		private String createFavoriteMenuTable() {
			StringBuilder sb = new StringBuilder();
			sb.append("create table ");
			sb.append(TABLE_FAVORITE_MENU);
			sb.append("(");
			sb.append(KEY_ROWID);
			sb.append(" integer primary key autoincrement,");
			sb.append(KEY_MENU_ID);
			sb.append(" text,");
			sb.append(KEY_MENU_NAME);
			sb.append(" text,");
			sb.append(KEY_MENU_DEPTH);
			sb.append(" text,");
			sb.append(KEY_MENU_URL);
			sb.append(" text,");
			sb.append(KEY_MENU_NONMEMBERYN);
			sb.append(" text);");
			
			return sb.toString();
		}
		
		private String dropFavoriteMenuTable() {
			StringBuilder sb = new StringBuilder();
			// "if exists" lets the drop succeed even when a table is missing, so onUpgrade can
			// still go on to onCreate.
			sb.append("drop table if exists ");
			sb.append(TABLE_FAVORITE_MENU);
			sb.append(";");

			return sb.toString();
		}

		/**
		 * Builds the menu table read and written by the ReqChgMenu methods: _id, parent menu name,
		 * menu id and menu name, all text except _id.
		 */
		private String createReqChgMenuTable() {
			StringBuilder sb = new StringBuilder();
			sb.append("create table ");
			sb.append(DatabaseHelper.TABLE_REQCHG_MENU);
			sb.append("(");
			sb.append(KEY_ROWID);			// DB sequence
			sb.append(" integer primary key autoincrement,");
			sb.append(KEY_MENU_PNAME);		// 2depth 메뉴 명
			sb.append(" text,");
			sb.append(KEY_MENU_ID);			// 메뉴 id
			sb.append(" text,");
			sb.append(KEY_MENU_NAME);		// 메뉴명
			sb.append(" text);");			

			return sb.toString();
		}

		private String dropReqChgMenuTable() {
			StringBuilder sb = new StringBuilder();
			sb.append("drop table if exists ");
			sb.append(DatabaseHelper.TABLE_REQCHG_MENU);
			sb.append(";");

			return sb.toString();
		}

		/**
		 * 화면아이디와 back url을 저장할 테이블 create 문
		 */
		private String createWebbackViewIdTable() {
			// Builds the view id table with an autoincrement _id plus text columns view_id and
			// back_url.
			StringBuilder sb = new StringBuilder();
			sb.append("create table ");
			sb.append(DatabaseHelper.TABLE_WEBBACK_VIEWID);
			sb.append("(");
			sb.append(KEY_ROWID);
			sb.append(" integer primary key autoincrement,");
			sb.append(KEY_VIEW_ID);
			sb.append(" text,");
			sb.append(KEY_BACK_URL);
			sb.append(" text);");

			return sb.toString();
		}

		private String dropWebbackViewIdTable() {
			StringBuilder sb = new StringBuilder();
			// Same "if exists" guard as the other drop statements.
			sb.append("drop table if exists ");
			sb.append(DatabaseHelper.TABLE_WEBBACK_VIEWID);
			sb.append(";");

			return sb.toString();
		}
		
	}
	
}
