/*
 * Opens a greenDAO session holding one DAO, for the history location table, built from a copy of
 * the master's config. Cloning lets each session set its own identity scope of the given type
 * without touching the shared config map, and registerDao lets the session's generic calls find
 * the DAO by entity class.
 */
package com.zalvivio.network.car.greendao.gen;

import com.zalvivio.network.car.dao.HistoryLocation;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/** greenDAO session over the app's local tables. */
public class DaoSession extends AbstractDaoSession {

    private final HistoryLocationDao historyLocationDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        DaoConfig config = daoConfigMap.get(HistoryLocationDao.class).clone();
        config.initIdentityScope(type);
        historyLocationDao = new HistoryLocationDao(config, this);
        registerDao(HistoryLocation.class, historyLocationDao);
    }

    public HistoryLocationDao getHistoryLocationDao() {
        return historyLocationDao;
    }
}
