/*
 * Maps a JSON object to a document name, a document type and a list of picture URLs, using Gson
 * key names that differ from the field names.
 */
package com.belvalin.mobileaudit.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/*************************************************************
 * 说 明：单证票据及结案报告辅助类
 ************************************************************/
public class DocumentEntity implements Serializable {

    /**
     * Gson reads and writes this field under the key auditBke041Name, so renaming the Java field
     * leaves the JSON unchanged but editing the annotation does not.
     */
    @SerializedName("auditBke041Name")
    public String documentName;
    /**
     * The type comes from the key auditBke041 and the picture list from the key urls; a key absent
     * from the JSON leaves its field null.
     */
    @SerializedName("auditBke041")
    public String documentType;
    // 打印照片
    @SerializedName("urls")
    public List<String> printPicture;

    public String getDocumentName() {
        return documentName;
    }

    public String getDocumentType() {
        return documentType;
    }

    public List<String> getPrintPicture() {
        return printPicture;
    }

    public void setDocumentName(String documentName) {
        this.documentName = documentName;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public void setPrintPicture(List<String> printPicture) {
        this.printPicture = printPicture;
    }
}
