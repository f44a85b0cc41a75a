/*
 * Holds a document's ID, name, type, BKFile and page count as plain strings, and its setters store
 * values unchecked.
 */
package com.example.whiteboard.module;

import java.io.Serializable;

public class WhiteBoardModle implements Serializable {
    private String DocID;
    private String BKFile;
    private String DocName;
    private String DocType;

    /**
     * Page count is a string, so a caller needing a number must parse it; a null or non-numeric
     * value passes through unchanged.
     */
    private String PageCount;

    public String getPageCount() {
        return PageCount;
    }

    public void setPageCount(String pageCount) {
        PageCount = pageCount;
    }

    public String getDocType() {
        return DocType;
    }

    public void setDocType(String docType) {
        DocType = docType;
    }

    public String getDocID() {
        return DocID;
    }

    public void setDocID(String docID) {
        DocID = docID;
    }

    public String getBKFile() {
        return BKFile;
    }

    public void setBKFile(String BKFile) {
        this.BKFile = BKFile;
    }

    public String getDocName() {
        return DocName;
    }

    public void setDocName(String docName) {
        DocName = docName;
    }
}
