package com.caldanor.yangling.main.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * 
 * 主要是用于管理所有的DAO的，里面存放着所有的DAO对象！同时内部有两个内部类，
	 一个是DevOpenHelper，一个是OpenHelper。DevOpenHelper继承于OpenHelper，
	 以为是众多Helper中的一个Helper，所以功能并不那么多，那么OpenHelper就是最主要的Helper
 * 
 */
public class DaoMaster extends AbstractDaoMaster {
	/** The Constant SCHEMA_VERSION. */
	public static final int SCHEMA_VERSION = 1;

	/**
	 * Creates underlying database table using DAOs.
	 * 
	 * @param db
	 *            sql Database
	 * @param ifNotExists
	 *            if not exist or not
	 */
	public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
		// onCreate passes false, so the CREATE fails if LOCAL_HISTORY already exists.
		LocalHistoryDao.createTable(db, ifNotExists);
	}

	/**
	 * Drops underlying database table using DAOs.
	 * 
	 * @param db
	 *            sql Database
	 * @param ifExists
	 *            if exist or not *
	 */
	public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
		LocalHistoryDao.dropTable(db, ifExists);
	}

	/**
	 * WARNING: Drops all table on Upgrade! Use only during development.
	 * Convenience method using a {@link DevOpenHelper}. You can use this to
	 * easily set up your DB.
	 */
	public static class DevOpenHelper extends OpenHelper {
		public DevOpenHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory) {
			super(context, name, factory);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Any version change drops and recreates the table, so every stored history row is
			// lost.
			dropAllTables(db, true);
			onCreate(db);
		}
	}

	public static abstract class OpenHelper extends SQLiteOpenHelper {

		public OpenHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory) {
			// SCHEMA_VERSION is handed to SQLiteOpenHelper. Raising it makes the next open call
			// onUpgrade.
			super(context, name, factory, SCHEMA_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			createAllTables(db, false);
		}
	}

	public DaoMaster(SQLiteDatabase db) {
		super(db, SCHEMA_VERSION);
		// Registration fills daoConfigMap. DaoSession reads LocalHistoryDao's config from that
		// map, so a session cannot be built without this call.
		registerDaoClass(LocalHistoryDao.class);
	}

	@Override
	public DaoSession newSession() {
		// The default session uses a session-wide identity scope.
		return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
	}

	@Override
	public DaoSession newSession(IdentityScopeType type) {
		return new DaoSession(db, type, daoConfigMap);
	}

}
