/*
 * Reads and writes AskRecordEntity rows through an OrmLite Dao taken from the shared
 * DatabaseHelper. Every method catches its own exceptions and prints them, so callers never see a
 * failure.
 */
package com.belvalin.mobileaudit.data;

import android.content.Context;

import com.belvalin.mobileaudit.model.AskRecordEntity;
import com.j256.ormlite.dao.Dao;

import java.util.ArrayList;
import java.util.List;

public class AskRecordDao {
    private Context context;
    private Dao<AskRecordEntity, Integer> dao;
    private DatabaseHelper databaseHelper;
    public AskRecordDao(Context context) {
        this.context = context;
        try {
            databaseHelper = DatabaseHelper.getInstance(context);
            // If getting the Dao fails, dao stays null; later calls then fail inside their try
            // blocks and fall back to their defaults.
            dao = databaseHelper.getDao(AskRecordEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns all rows whose taskId column equals taskId. On any exception it returns a new empty
     * list, so the result is never null from this path.
     */
    public List<AskRecordEntity> queryByTaskId(String taskId) {
        List<AskRecordEntity> entities = new ArrayList<>();
        try {
            return dao.queryBuilder().where().eq("taskId", taskId).query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entities;
    }

    public void insert(AskRecordEntity entity) {
        try {
            // createOrUpdate inserts the entity when no row has its id, and otherwise overwrites
            // that row.
            dao.createOrUpdate(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void update(AskRecordEntity entity) {
        try {
            dao.delete(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
