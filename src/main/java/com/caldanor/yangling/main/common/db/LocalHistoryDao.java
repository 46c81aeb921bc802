/*
 * Maps LocalHistory objects to the LOCAL_HISTORY table, whose three TEXT columns are ID (the
 * primary key), NAME and TYPE. The entity key is the String id. The static create and drop methods
 * build the table's SQL. The bind and read methods convert between entity and statement or cursor
 * in the column order 0, 1, 2, which matches the ordinals in Properties.
 */
package com.caldanor.yangling.main.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * 
 * 表
 */
public class LocalHistoryDao extends AbstractDao<LocalHistory, String> {
	public static final String TABLENAME = "LOCAL_HISTORY";

	/**
	 * Properties of entity LocalHistory.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		/**
		 * Ordinal 0 with the primary-key flag makes this the entity key; because the column is
		 * TEXT, ordering by it compares strings.
		 */
		public final static Property Id = new Property(0, String.class, "id",
				true, "ID");
		public final static Property Name = new Property(1, String.class,
				"name", false, "NAME");
		public final static Property Type = new Property(2, String.class,
				"type", false, "TYPE");
	}

	public LocalHistoryDao(DaoConfig config) {
		super(config);
	}

	public LocalHistoryDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/**
	 * Creates the underlying database table.
	 * 
	 * @param db
	 *            sql Database
	 * @param ifNotExists
	 *            if not exist or not
	 */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		// With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it on
		// an existing table does nothing instead of failing.
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		db.execSQL("CREATE TABLE "
				+ constraint
				+ "\"LOCAL_HISTORY\" (" + "\"ID\" TEXT PRIMARY KEY NOT NULL ,"
				+ // 0: id
				"\"NAME\" TEXT," + // 1: name
				"\"TYPE\" TEXT);"); // 2: type
	}

	/**
	 * Drops the underlying database table.
	 * 
	 * @param db
	 *            sql Database
	 * @param ifExists
	 *            if exist or not
	 */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "")
				+ "\"LOCAL_HISTORY\"";
		db.execSQL(sql);
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, LocalHistory entity) {
		// Cleared first because the statement can be reused; a field that is null now must not
		// keep the value bound for an earlier entity, and an unbound parameter is written as SQL
		// NULL.
		stmt.clearBindings();

		String id = entity.getId();
		if (id != null) {
			// Bind indexes start at 1 while cursor columns start at offset + 0, so ID is parameter
			// 1 but column offset + 0.
			stmt.bindString(1, id);
		}

		String name = entity.getName();
		if (name != null) {
			stmt.bindString(2, name);
		}

		String type = entity.getType();
		if (type != null) {
			stmt.bindString(3, type);
		}
	}

	@Override
	public String readKey(Cursor cursor, int offset) {
		// The offset lets the same code read a row whose columns start further along a wider
		// cursor; a NULL ID gives a null key.
		return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
	}

	/**
	 * > 获取java 对象 read entity class 本类中的对应成员变量
	 */
	@Override
	public LocalHistory readEntity(Cursor cursor, int offset) {
		LocalHistory entity = new LocalHistory(
				cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
				cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
				cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // type

				);
		return entity;
	}

	@Override
	public void readEntity(Cursor cursor, LocalHistory entity, int offset) {
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset
				+ 0));
		entity.setName(cursor.isNull(offset + 1) ? null : cursor
				.getString(offset + 1));
		entity.setType(cursor.isNull(offset + 2) ? null : cursor
				.getString(offset + 2));
	}

	@Override
	protected String updateKeyAfterInsert(LocalHistory entity, long rowId) {
		// The key is the entity's own string id, so the SQLite row id passed in is not used.
		return entity.getId();
	}

	@Override
	public String getKey(LocalHistory entity) {
		// A null entity yields a null key instead of throwing.
		if (entity != null) {
			return entity.getId();
		} else {
			return null;
		}
	}

	@Override
	protected boolean isEntityUpdateable() {
		return true;
	}

}
