/*
 * Stores DataBillEntity rows through an OrmLite Dao cached by DatabaseHelper, keyed for lookup by
 * the taskId column. Each method catches and prints its own exceptions, and the query falls back
 * to an empty list. insertAll and updateAll loop over a list and call the single-entity methods
 * one row at a time, with no transaction around the loop.
 */
package com.belvalin.mobileaudit.data;

import android.content.Context;

import com.belvalin.mobileaudit.model.DataBillEntity;
import com.j256.ormlite.dao.Dao;

import java.util.ArrayList;
import java.util.List;

public class DataBillDao {
    private Context context;
    private Dao<DataBillEntity, Integer> dao;
    private DatabaseHelper databaseHelper;
    public DataBillDao(Context context) {
        this.context = context;
        try {
            databaseHelper = DatabaseHelper.getInstance(context);
            dao = databaseHelper.getDao(DataBillEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void insert(DataBillEntity entity) {
        try {
            // Plain create, so a row whose id already exists makes create throw, and the error is
            // only printed.
            dao.create(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the matching rows first and deletes them as a collection; when no row matches, no
     * delete runs.
     */
    public void deleteByTaskId(String taskId){
        try {
            List<DataBillEntity> list =  dao.queryBuilder().where().eq("taskId", taskId).query();
            if(list!=null&&list.size()>0){
                dao.delete(list);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Null or empty lists are ignored. A failure on one entity is printed inside insert and the
     * loop goes on with the rest.
     */
    public void insertAll(List<DataBillEntity> list){
        if(list!=null&&list.size()>0){
            for(DataBillEntity entity:list){
                insert(entity);
            }
        }
    }

    public int update(DataBillEntity entity) {
        int i = 0;
        try {
            i = dao.delete(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * Returns the rows for taskId, or a new empty list if the query throws.
     */
    public List<DataBillEntity> queryByTaskId(String taskId){
        List<DataBillEntity> entities = new ArrayList<>();
        try {
            return dao.queryBuilder().where().eq("taskId", taskId).query();
        } catch (Exception e){
            e.printStackTrace();
        }
        return entities;
    }

    public void updateAll(List<DataBillEntity> list){
        if(list!=null&&list.size()>0){
            for(DataBillEntity entity:list){
                update(entity);
            }
        }
    }
}
