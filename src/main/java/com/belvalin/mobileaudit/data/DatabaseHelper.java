package com.belvalin.mobileaudit.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.belvalin.mobileaudit.model.AskRecordEntity;
import com.belvalin.mobileaudit.model.DataBillEntity;
import com.belvalin.mobileaudit.model.LocalMedia;
import com.belvalin.mobileaudit.model.PatrolRecordEntity;
import com.belvalin.mobileaudit.model.SceneCheckEntity;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class DatabaseHelper extends com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper {
    private static DatabaseHelper instance;
    private Map<String, com.j256.ormlite.dao.Dao> daoMap = new HashMap<>();

    private DatabaseHelper(Context context) {
        super(context, "mobileaudit.db", null, 8);
    }

    /**
     * Built once from the application context so no Activity is held; the context passed on later
     * calls is ignored.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        Context mcontext = context.getApplicationContext();
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null) {
                    instance = new DatabaseHelper(mcontext);
                }
            }
        }
        return instance;
    }

    @Override
    public synchronized com.j256.ormlite.dao.Dao getDao(Class clz) throws SQLException {
        com.j256.ormlite.dao.Dao dao = null;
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
    public void onCreate(SQLiteDatabase database, com.j256.ormlite.support.ConnectionSource connectionSource) {
        try {
            com.j256.ormlite.table.TableUtils.createTable(connectionSource, LocalMedia.class);
            com.j256.ormlite.table.TableUtils.createTable(connectionSource, SceneCheckEntity.class);
            com.j256.ormlite.table.TableUtils.createTable(connectionSource, DataBillEntity.class);
            com.j256.ormlite.table.TableUtils.createTable(connectionSource, PatrolRecordEntity.class);
            com.j256.ormlite.table.TableUtils.createTable(connectionSource, AskRecordEntity.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, com.j256.ormlite.support.ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            com.j256.ormlite.table.TableUtils.dropTable(connectionSource, LocalMedia.class, true);
            com.j256.ormlite.table.TableUtils.dropTable(connectionSource, SceneCheckEntity.class, true);
            com.j256.ormlite.table.TableUtils.dropTable(connectionSource, DataBillEntity.class, true);
            com.j256.ormlite.table.TableUtils.dropTable(connectionSource, PatrolRecordEntity.class, true);
            com.j256.ormlite.table.TableUtils.dropTable(connectionSource, AskRecordEntity.class, true);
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
            com.j256.ormlite.dao.Dao dao = daoMap.get(key);
        }
    }
}
