/*
 * Stores SceneCheckEntity rows through the Dao cached by the shared DatabaseHelper and groups them
 * by the taskId column. Single-entity insert and update do the work, while insertAll and updateAll
 * loop over a list and call them one row at a time, with no transaction around the loop. Every
 * method catches and prints its own exceptions, and queries fall back to an empty list.
 */
package com.belvalin.mobileaudit.data;

import android.content.Context;

import com.belvalin.mobileaudit.model.SceneCheckEntity;
import com.j256.ormlite.dao.Dao;

import java.util.ArrayList;
import java.util.List;

public class SceneCheckDao {
    private Context context;
    private Dao<SceneCheckEntity, Integer> dao;
    private DatabaseHelper databaseHelper;
    public SceneCheckDao(Context context){
        this.context = context;
        try {
            databaseHelper = DatabaseHelper.getInstance(context);
            dao = databaseHelper.getDao(SceneCheckEntity.class);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public void insert(SceneCheckEntity entity){
        try {
            // Uses create, not createOrUpdate, so an entity whose id is already stored makes
            // create throw, and the error is only printed.
            dao.create(entity);
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Deletes every row of the task in one batch call; a task with no rows is left alone.
     */
    public void deleteByTaskId(String taskId){
        try {
            List<SceneCheckEntity> list =  dao.queryBuilder().where().eq("taskId", taskId).query();
            if(list!=null&&list.size()>0){
                dao.delete(list);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A null or empty list does nothing. Each entity is inserted separately, so a failing one does
     * not stop the rest.
     */
    public void insertAll(List<SceneCheckEntity> list){
        if(list!=null&&list.size()>0){
            for(SceneCheckEntity entity:list){
                insert(entity);
            }
        }
    }

    public int update(SceneCheckEntity entity){
        int i = 0;
        try {
            i = dao.delete(entity);
        } catch (Exception e){
            e.printStackTrace();
        }
        return i;
    }

    /**
     * Returns the task's rows, or a new empty list when the query throws.
     */
    public List<SceneCheckEntity> queryByTaskId(String taskId){
        List<SceneCheckEntity> entities = new ArrayList<>();
        try {
            return dao.queryBuilder().where().eq("taskId", taskId).query();
        } catch (Exception e){
            e.printStackTrace();
        }
        return entities;
    }

    public void updateAll(List<SceneCheckEntity> list){
        if(list!=null&&list.size()>0){
            for(SceneCheckEntity entity:list){
                update(entity);
            }
        }
    }
}
