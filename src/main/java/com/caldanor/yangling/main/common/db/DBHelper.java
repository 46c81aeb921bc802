package com.caldanor.yangling.main.common.db;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 本类主要用于缓存专区历史和局部热点历史
 * 
 */
public class DBHelper {
	private LocalHistoryDao historyDao;
	private static Context mContext;
	private static DBHelper instance;

	/**
	 * The first call creates the instance and binds its DAO through that context's session. Later
	 * calls return the same instance and ignore their context.
	 */
	public static DBHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DBHelper();
			if (mContext == null) {
				mContext = context;
			}
			DaoSession daoSession = DBManger.getDaoSession(context);
			instance.historyDao = daoSession.getLocalHistoryDao();
		}
		return instance;
	}

	/**
	 * 私有构造函数
	 */
	private DBHelper() {
	}

	/**
	 * 添加一条专区历史数据
	 */
	public void addToTable(LocalHistory history) {

		historyDao.insert(history);
	}

	/**
	 * 获取历史专区信息，倒序（最新的6条数据）
	 */
	public List<LocalHistory> getList(String type) {

		// Returns at most six rows of the given type, highest id first. ID is a TEXT column, so
		// the order is by string. For example, "9" comes before "10".
		// Copied into an ArrayList: greenDAO answers no rows with an immutable empty list, and the
		// callers cast the result to ArrayList.
		return new ArrayList<LocalHistory>(historyDao.queryBuilder()
				.where(LocalHistoryDao.Properties.Type.eq(type))
				.orderDesc(LocalHistoryDao.Properties.Id).limit(6).list());
	}

	public List<LocalHistory> getData(String name) {
		return new ArrayList<LocalHistory>(historyDao.queryBuilder()
				.where(LocalHistoryDao.Properties.Name.eq(name))
				.orderDesc(LocalHistoryDao.Properties.Id).list());
	}

	/**
	 * 删除一条缓存数据
	 * 
	 * @param id
	 *            定位标记，被缓存地区的id
	 */
	public void deleteList(String id) {
		// Deletes the row by primary key without detaching cached entities, so the session's
		// identity scope may still hold the deleted object.
		historyDao.queryBuilder()
				.where(LocalHistoryDao.Properties.Id.eq(id)).buildDelete()
				.executeDeleteWithoutDetachingEntities();
	}

	/**
	 * 清空所有数据
	 */
	public void clearData() {
		historyDao.deleteAll();
	}

	/**
	 * 根据类别清空表数据(type)
	 */
	public void deleteLocalHistory(String type) {
		historyDao.queryBuilder()
				.where(LocalHistoryDao.Properties.Type.eq(type)).buildDelete()
				.executeDeleteWithoutDetachingEntities();
	}

}
