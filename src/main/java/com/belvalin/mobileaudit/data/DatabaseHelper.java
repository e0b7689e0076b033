/*
 * Opens the app's single SQLite database through OrmLite, creates the five entity tables and hands
 * out Dao objects cached per entity class. The DAO classes all get the helper through getInstance
 * and then call getDao, so they share one open helper and one Dao per entity. A schema version
 * change drops every table and recreates it, so local rows do not survive an upgrade.
 */
package com.belvalin.mobileaudit.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.belvalin.mobileaudit.model.AskRecordEntity;
import com.belvalin.mobileaudit.model.DataBillEntity;
import com.belvalin.mobileaudit.model.LocalMedia;
import com.belvalin.mobileaudit.model.PatrolRecordEntity;
import com.belvalin.mobileaudit.model.SceneCheckEntity;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    /**
     * The shared helper; it is created on the first getInstance call and kept for the life of the
     * process.
     */
    private static DatabaseHelper instance;
    /**
     * Cache of Dao objects keyed by the entity class's simple name, and guarded by the
     * synchronized getDao.
     */
    private Map<String, Dao> daoMap = new HashMap<>();

    private DatabaseHelper(Context context) {
        // Schema version 8; raising it makes SQLite call onUpgrade on the next open.
        super(context, "mobileaudit.db", null, 8);
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null) {
                    // The application context is used so the single helper does not keep the
                    // Activity that first asked for it.
                    instance = new DatabaseHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    public synchronized Dao getDao(Class clz) throws SQLException {
        Dao dao = null;
        String className = clz.getSimpleName();
        if (daoMap.containsKey(className)) {
            dao = daoMap.get(className);
        }
        if (dao == null) {
            dao = super.getDao(clz);
            daoMap.put(className, dao);
        }
        return dao;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, LocalMedia.class);
            TableUtils.createTable(connectionSource, SceneCheckEntity.class);
            TableUtils.createTable(connectionSource, DataBillEntity.class);
            TableUtils.createTable(connectionSource, PatrolRecordEntity.class);
            TableUtils.createTable(connectionSource, AskRecordEntity.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            TableUtils.dropTable(connectionSource, LocalMedia.class, true);
            TableUtils.dropTable(connectionSource, SceneCheckEntity.class, true);
            TableUtils.dropTable(connectionSource, DataBillEntity.class, true);
            TableUtils.dropTable(connectionSource, PatrolRecordEntity.class, true);
            TableUtils.dropTable(connectionSource, AskRecordEntity.class, true);
            //升级直接重建
            onCreate(database, connectionSource);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void close() {
        super.close();
        for (String key : daoMap.keySet()) {
            Dao dao = daoMap.get(key);
        }
    }
}
