/*
 * Stores LocalMedia records through the shared helper's cached OrmLite Dao and looks them up by
 * task id, optionally narrowed by mime type. Each method catches and prints its own exceptions.
 * Queries return a new empty list on failure, and insert returns 0.
 */
package com.belvalin.mobileaudit.data;

import android.content.Context;

import com.belvalin.mobileaudit.model.LocalMedia;
import com.j256.ormlite.dao.Dao;

import java.util.ArrayList;
import java.util.List;

public class LocalMediaDao {
    private Context context;
    private Dao<LocalMedia, Integer> dao;
    private DatabaseHelper databaseHelper;
    public LocalMediaDao(Context context) {
        this.context = context;
        try {
            databaseHelper = DatabaseHelper.getInstance(context);
            dao = databaseHelper.getDao(LocalMedia.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the number of rows OrmLite reports as created: 1 on success, 0 when create throws.
     */
    public int insert(LocalMedia entity) {
        int result = 0;
        try {
            result = dao.create(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Both conditions must hold: mimeType equals type and taskId equals taskId. For example, type
     * 2 with task "A" returns only type-2 media of task A.
     */
    public List<LocalMedia> queryByMimeTypeAndTaskId(int type, String taskId) {
        List<LocalMedia> cursors = new ArrayList<>();
        try {
            return dao.queryBuilder().where().eq("mimeType", type).and().eq("taskId", taskId).query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursors;
    }

    /**
     * Queries the task's rows and deletes them as a batch; when no row matches, no delete runs.
     */
    public void deleteByTaskId(String taskId){
        try {
            List<LocalMedia> list =  dao.queryBuilder().where().eq("taskId", taskId).query();
            if(list!=null&&list.size()>0){
                dao.delete(list);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns every media row of the task regardless of type, or an empty list if the query
     * throws.
     */
    public List<LocalMedia> queryByTaskId(String taskId) {
        List<LocalMedia> cursors = new ArrayList<>();
        try {
            return dao.queryBuilder().where().eq("taskId", taskId).query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursors;
    }

    /**
     * Deletes the row matching the entity's id; any failure is printed and ignored.
     */
    public void delete(LocalMedia entity) {
        try {
            dao.delete(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
