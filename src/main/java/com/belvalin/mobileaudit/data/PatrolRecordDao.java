/*
 * Reads and writes PatrolRecordEntity rows through the Dao cached by the shared DatabaseHelper,
 * selecting rows by the taskId column. Each method swallows exceptions after printing them, so a
 * failed write looks the same to the caller as a successful one.
 */
package com.belvalin.mobileaudit.data;

import android.content.Context;

import com.belvalin.mobileaudit.model.PatrolRecordEntity;
import com.j256.ormlite.dao.Dao;

import java.util.ArrayList;
import java.util.List;

public class PatrolRecordDao {
    private Context context;
    private Dao<PatrolRecordEntity, Integer> dao;
    private DatabaseHelper databaseHelper;

    public PatrolRecordDao(Context context) {
        this.context = context;
        try {
            databaseHelper = DatabaseHelper.getInstance(context);
            dao = databaseHelper.getDao(PatrolRecordEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the task's records, or a new empty list if the query throws.
     */
    public List<PatrolRecordEntity> queryByTaskId(String taskId) {
        List<PatrolRecordEntity> entities = new ArrayList<>();
        try {
            return dao.queryBuilder().where().eq("taskId", taskId).query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entities;
    }

    public void insert(PatrolRecordEntity entity) {
        try {
            // Writes the entity as a new row, or over the existing row when one has the same id.
            dao.createOrUpdate(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void update(PatrolRecordEntity entity) {
        try {
            dao.delete(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the task's records first, and deletes them only when at least one exists.
     */
    public void deleteByTaskId(String taskId){
        try {
            List<PatrolRecordEntity> list =  dao.queryBuilder().where().eq("taskId", taskId).query();
            if(list!=null&&list.size()>0){
                dao.delete(list);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
