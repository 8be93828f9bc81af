/*
 * Process-wide SQLite helper for the apps table (pkgname, appname) in kantvlauncher.db, created
 * lazily through double-checked locking on a volatile field.
 */
package com.example.testgridview.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

//这是单实例的,保证在整个APP使用的期间里面只有一个实例存在,这里是对数据库管理的类文件
public class AppDatabaseHelper extends SQLiteOpenHelper {
	private static volatile AppDatabaseHelper instance = null;
	private SQLiteDatabase database;

	/**
	 * Only the context from the first getInstance call is kept; later calls return that same
	 * instance whatever context they pass.
	 */
	private AppDatabaseHelper(Context ctx) {
		super(ctx, "kantvlauncher.db", null, 1);
	}

	public static AppDatabaseHelper getInstance(Context ctx) {
		if (instance == null) {
			synchronized (AppDatabaseHelper.class) {
				if (instance == null) {
					instance = new AppDatabaseHelper(ctx);
				}
			}
		}
		return instance;
	}

	public final void closeAll() {
		if (this.database != null) {
			this.database.close();
		}
		close();
	}

	public final void deleteApp(String pkgName) {
		// The writable database is reopened on each call and kept in the field so that closeAll
		// can close it.
		database = getWritableDatabase();
		String sql = "DELETE FROM apps WHERE pkgname = ?";
		this.database.execSQL(sql, new Object[] { pkgName });
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE if not exists apps (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "pkgname TEXT," + "appname TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldver, int newver) {
		// Upgrading drops the tvs table and recreates apps only if it is absent, so existing app
		// rows survive an upgrade.
		db.execSQL("drop table if exists tvs");
		db.execSQL("CREATE TABLE if not exists apps (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "pkgname TEXT," + "appname TEXT)");
	}
}
