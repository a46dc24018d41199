/*
 * Maps HistoryLocation objects to rows of HISTORY_LOCATION for greenDAO: it creates and drops the
 * table, binds an entity's eight fields to statement parameters and reads them back from a cursor.
 * The Properties ordinals, the CREATE TABLE columns, the bind array and the cursor offsets all
 * share one order, id first and history last, so a new field has to go in at the same position in
 * each. The id is the key and is filled in after insert.
 */
package com.zalvivio.network.car.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zalvivio.network.car.dao.HistoryLocation;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of the "HISTORY_LOCATION" table (greenDAO). */
public class HistoryLocationDao extends AbstractDao<HistoryLocation, Long> {

    public static final String TABLENAME = "HISTORY_LOCATION";

    public static class Properties {
        /**
         * The ordinal is the column position greenDAO uses; only Id is marked as the key, stored
         * in the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Address = new Property(1, String.class, "address", false, "ADDRESS");
        public final static Property Latitude = new Property(2, double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(3, double.class, "longitude", false, "LONGITUDE");
        public final static Property City = new Property(4, String.class, "city", false, "CITY");
        public final static Property District = new Property(5, String.class, "district", false, "DISTRICT");
        public final static Property AdCode = new Property(6, String.class, "adCode", false, "AD_CODE");
        public final static Property History = new Property(7, boolean.class, "history", false, "HISTORY");
    }

    public HistoryLocationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // Columns from primitive fields are NOT NULL and text columns allow null; ifNotExists adds
        // IF NOT EXISTS so an existing table is not an error.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"HISTORY_LOCATION\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"ADDRESS\" TEXT,\"LATITUDE\" REAL NOT NULL ,"
                + "\"LONGITUDE\" REAL NOT NULL ,\"CITY\" TEXT,\"DISTRICT\" TEXT,\"AD_CODE\" TEXT,\"HISTORY\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HISTORY_LOCATION\"");
    }

    private static void bind(Object[] v, HistoryLocation e) {
        v[0] = e.getId();
        v[1] = e.getAddress();
        v[2] = e.getLatitude();
        v[3] = e.getLongitude();
        v[4] = e.getCity();
        v[5] = e.getDistrict();
        v[6] = e.getAdCode();
        // Stored as 1 or 0; readEntity turns any non-zero value back into true.
        v[7] = e.isHistory() ? 1L : 0L;
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HistoryLocation entity) {
        // Clearing first means no value from an earlier entity stays bound; a null field matches
        // none of the type checks below and so stays NULL.
        stmt.clearBindings();
        Object[] v = new Object[8];
        bind(v, entity);
        for (int i = 0; i < v.length; i++) {
            Object o = v[i];
            // Parameters start at 1, hence i + 1; coordinates arrive boxed as Double, and the id
            // and history flag as Long.
            if (o instanceof Long) stmt.bindLong(i + 1, (Long) o);
            else if (o instanceof Double) stmt.bindDouble(i + 1, (Double) o);
            else if (o instanceof String) stmt.bindString(i + 1, (String) o);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HistoryLocation entity) {
        // Wraps the plain SQLite statement so both overloads share one binding path.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public HistoryLocation readEntity(Cursor cursor, int offset) {
        HistoryLocation entity = new HistoryLocation();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HistoryLocation entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setAddress(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // No null check here, since these columns are NOT NULL.
        entity.setLatitude(cursor.getDouble(offset + 2));
        entity.setLongitude(cursor.getDouble(offset + 3));
        entity.setCity(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDistrict(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAdCode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setHistory(cursor.getShort(offset + 7) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(HistoryLocation entity, long rowId) {
        // Writes the new row id back so later updates and deletes by key find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HistoryLocation entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(HistoryLocation entity) {
        // Unlike getKey, a null entity throws here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
