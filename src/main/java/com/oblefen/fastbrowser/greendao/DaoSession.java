/*
 * Creates one DAO per table for a single session. Each DAO works on its own copy of the master's
 * config, so its identity scope of cached entities belongs to this session alone. registerDao maps
 * entity classes to their DAOs for the generic session methods, and clear empties all three
 * caches.
 */
package com.oblefen.fastbrowser.greendao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Session of the DaoMaster: hands out the DAOs.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig historyRecordBeanDaoConfig;
    private final DaoConfig queryHistoryDaoConfig;
    private final DaoConfig queryLocalBussinessHistoryDaoConfig;

    private final HistoryRecordBeanDao historyRecordBeanDao;
    private final QueryHistoryDao queryHistoryDao;
    private final QueryLocalBussinessHistoryDao queryLocalBussinessHistoryDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloned so that initIdentityScope leaves the master's shared config untouched. Requires
        // the DAO class to be registered in DaoMaster.
        historyRecordBeanDaoConfig = daoConfigMap.get(HistoryRecordBeanDao.class).clone();
        // IdentityScopeType.None creates no cache, while Session creates one per DAO.
        historyRecordBeanDaoConfig.initIdentityScope(type);
        queryHistoryDaoConfig = daoConfigMap.get(QueryHistoryDao.class).clone();
        queryHistoryDaoConfig.initIdentityScope(type);
        queryLocalBussinessHistoryDaoConfig = daoConfigMap.get(QueryLocalBussinessHistoryDao.class).clone();
        queryLocalBussinessHistoryDaoConfig.initIdentityScope(type);

        historyRecordBeanDao = new HistoryRecordBeanDao(historyRecordBeanDaoConfig, this);
        queryHistoryDao = new QueryHistoryDao(queryHistoryDaoConfig, this);
        queryLocalBussinessHistoryDao = new QueryLocalBussinessHistoryDao(queryLocalBussinessHistoryDaoConfig, this);

        // Lets the base session's insert, load and delete calls find the right DAO by entity
        // class.
        registerDao(HistoryRecordBean.class, historyRecordBeanDao);
        registerDao(QueryHistory.class, queryHistoryDao);
        registerDao(QueryLocalBussinessHistory.class, queryLocalBussinessHistoryDao);
    }

    /**
     * Only forgets cached entities. Table rows are untouched, and later loads read new objects
     * from the database.
     */
    public void clear() {
        historyRecordBeanDaoConfig.clearIdentityScope();
        queryHistoryDaoConfig.clearIdentityScope();
        queryLocalBussinessHistoryDaoConfig.clearIdentityScope();
    }

    public HistoryRecordBeanDao getHistoryRecordBeanDao() {
        return historyRecordBeanDao;
    }

    public QueryHistoryDao getQueryHistoryDao() {
        return queryHistoryDao;
    }

    public QueryLocalBussinessHistoryDao getQueryLocalBussinessHistoryDao() {
        return queryLocalBussinessHistoryDao;
    }
}
