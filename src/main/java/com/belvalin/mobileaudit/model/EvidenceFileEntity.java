/*
 * Groups LocalMedia items into one set that carries an id, a creation date, a file type, total and
 * picked counts, a total size and a picked flag. The counts and the size are plain fields that
 * nothing here derives from list or selectList, so whoever fills the lists must set them as well.
 */
package com.belvalin.mobileaudit.model;

import java.io.Serializable;
import java.util.List;

/*************************************************************
 * 说 明：按照文件组合分类
 ************************************************************/
public class EvidenceFileEntity implements Serializable {
    public String id;
    public String createDate;
    public int fileType;
    public List<LocalMedia> list;
    /**
     * For example, a group whose list holds 5 items with 2 of them in selectList should carry
     * totalNum 5 and selectNum 2; setList and setSelectList update neither count.
     */
    public int selectNum;
    public int totalNum;
    public long size;
    public boolean isSelect;

    public List<LocalMedia> selectList;

    public String getCreateDate() {
        return createDate;
    }

    public int getFileType() {
        return fileType;
    }

    public String getId() {
        return id;
    }

    public List<LocalMedia> getList() {
        return list;
    }

    public List<LocalMedia> getSelectList() {
        return selectList;
    }

    public int getSelectNum() {
        return selectNum;
    }

    public long getSize() {
        return size;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    /**
     * This only changes the group's flag; it does not mark the items in list or change selectList.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSelectList(List<LocalMedia> selectList) {
        this.selectList = selectList;
    }

    public void setSelectNum(int selectNum) {
        this.selectNum = selectNum;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }
}
