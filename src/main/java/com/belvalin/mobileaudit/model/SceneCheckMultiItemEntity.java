/*
 * Wraps one list row for an adapter with several layouts. getItemType returns the TYPE_HEAD,
 * TYPE_TITLE or TYPE_CONTENT value fixed at construction, and the row can carry a unit name, a
 * SceneCheckEntity, or both.
 */
package com.belvalin.mobileaudit.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/*************************************************************
 * 说 明：多布局
 ************************************************************/
public class SceneCheckMultiItemEntity implements MultiItemEntity {
    private int itemType;
    public static final int TYPE_HEAD = 1;
    public static final int TYPE_TITLE = 2;
    public static final int TYPE_CONTENT = 3;

    private String unitName;
    public SceneCheckEntity sceneCheckEntity;

    /**
     * itemType has no setter, so a row's layout never changes after construction; the values 1, 2
     * and 3 are what the adapter receives.
     */
    public SceneCheckMultiItemEntity(int itemType) {
        this.itemType = itemType;
    }




    public SceneCheckEntity getSceneCheckEntity() {
        return sceneCheckEntity;
    }

    public String getUnitName() {
        return unitName;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setSceneCheckEntity(SceneCheckEntity sceneCheckEntity) {
        this.sceneCheckEntity = sceneCheckEntity;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }
}
