/*
 * Stores and reads one-step test records through an xUtils DbManager. Both methods open the
 * database from the same static DaoConfig, so they always use the same file and version. A
 * DbException is logged and not rethrown, so saveTestRecord still returns its argument and
 * loadTestRecord falls back to an empty list.
 */
package com.sydevio.carmanager.sqlite;

import android.util.Log;

import com.sydevio.carmanager.entity.TestRecord;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * Local history of one-step device tests, kept in the xUtils database (x.Ext must be initialised,
 * which MyApplication does).
 */
public class SqliteHelper {
    private static final String TAG = SqliteHelper.class.getSimpleName();
    /**
     * Shared by both methods, so reads and writes always go to the same database file.
     */
    private static final DbManager.DaoConfig DAO_CONFIG = new DbManager.DaoConfig()
            .setDbName("carmanager.db")
            .setDbVersion(1);

    /**
     * Inserts a new record (its generated id is set on it) or updates a saved one, and returns it.
     */
    public static TestRecord saveTestRecord(TestRecord record) {
        try {
            // On failure the record is returned unsaved, so the return value alone does not show
            // whether the write happened.
            x.getDb(DAO_CONFIG).saveOrUpdate(record);
        } catch (DbException e) {
            Log.e(TAG, "saveTestRecord", e);
        }
        return record;
    }

    /**
     * The account's records, newest first, skipping offset and returning at most limit.
     */
    public static List<TestRecord> loadTestRecord(String account, int offset, int limit) {
        List<TestRecord> list = null;
        try {
            // The second argument of orderBy is the descending flag; offset and limit page the
            // result, so offset 20 with limit 20 gives the 21st to 40th newest records.
            list = x.getDb(DAO_CONFIG).selector(TestRecord.class)
                    .where("account", "=", account)
                    .orderBy("date", true)
                    .offset(offset)
                    .limit(limit)
                    .findAll();
        } catch (DbException e) {
            Log.e(TAG, "loadTestRecord", e);
        }
        // Covers both a query that threw and a null from findAll, so callers always get a non-null
        // list.
        return list != null ? list : new ArrayList<TestRecord>();
    }
}
