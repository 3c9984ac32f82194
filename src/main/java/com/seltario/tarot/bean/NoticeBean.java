/*
 * Mutable holder for one notice: each field is set through its setter and read through its getter,
 * except id, which can be set but is never returned here.
 */
package com.seltario.tarot.bean;

/**
 * One notice from JsonApi/GetNotices; insDate is the server's "/Date(millis)/" text.
 */
public class NoticeBean {

    private int id;
    private String title;
    private String contents;
    /**
     * Kept as the server's raw text; this class does no date parsing.
     */
    private String insDate;

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getInsDate() {
        return insDate;
    }

    public void setInsDate(String insDate) {
        this.insDate = insDate;
    }
}
