/*
 * greenDAO session that owns the single LocalHistoryDao, whose config it copies from the master's
 * map, giving the copy its own identity scope of the requested type.
 */
package com.caldanor.yangling.main.common.db;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * 连接会话，这个对象用于处理表的实体DAO对象
 * 
 */
public class DaoSession extends AbstractDaoSession {

	private final DaoConfig localHistoryDaoConfig;

	private final LocalHistoryDao localHistoryDao;

	public DaoSession(SQLiteDatabase db, IdentityScopeType type,
			Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
		super(db);
		// Cloned so the identity scope set up next belongs to this session alone, not to the map
		// shared through the master.
		localHistoryDaoConfig = daoConfigMap.get(LocalHistoryDao.class).clone();
		localHistoryDaoConfig.initIdentityScope(type);
		localHistoryDao = new LocalHistoryDao(localHistoryDaoConfig, this);
		registerDao(LocalHistory.class, localHistoryDao);
		
	}

	/**
	 * Empties only the in-memory entity cache; database rows stay.
	 */
	public void clear() {
		localHistoryDaoConfig.getIdentityScope().clear();
	}

	public LocalHistoryDao getLocalHistoryDao() {
		return localHistoryDao;
	}

}
