/*
 * Holds two lists side by side, bill entries and on-site check rows, as one Serializable value;
 * Java serialization of it only succeeds when the elements in both lists are serializable too.
 */
package com.belvalin.mobileaudit.model;

import java.io.Serializable;
import java.util.List;

/*************************************************************
 * 说 明：单证票据及现场稽核查验数据
 ************************************************************/
public class DocumentBillData implements Serializable {
    public List<DataBillEntity> dataBillList;
    /**
     * Either list stays null until its setter runs, and each getter hands back the stored list
     * itself rather than a copy.
     */
    public List<SceneCheckEntity> sceneCheckList;

    public List<DataBillEntity> getDataBillList() {
        return dataBillList;
    }

    public List<SceneCheckEntity> getSceneCheckList() {
        return sceneCheckList;
    }

    public void setDataBillList(List<DataBillEntity> dataBillList) {
        this.dataBillList = dataBillList;
    }

    public void setSceneCheckList(List<SceneCheckEntity> sceneCheckList) {
        this.sceneCheckList = sceneCheckList;
    }
}
