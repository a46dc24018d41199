/*
 * Ties the local database to schema version 1 and registers HistoryLocationDao, whose config each
 * new session clones. newSession without arguments uses a per-session identity scope; the other
 * overload takes the scope type. DevOpenHelper creates the table when the database is first made
 * and, on a version increase, drops and recreates it, which loses every stored row.
 */
package com.zalvivio.network.car.greendao.gen;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/** greenDAO master of the local database: schema version, table creation, sessions. */
public class HistoryLocationDaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    public HistoryLocationDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(HistoryLocationDao.class);
    }

    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Creates the tables on first open and recreates them on an upgrade (development data only). */
    public static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            HistoryLocationDao.createTable(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // IF EXISTS lets the upgrade run even when the table is missing; the version numbers
            // are not looked at.
            HistoryLocationDao.dropTable(db, true);
            onCreate(db);
        }
    }
}
