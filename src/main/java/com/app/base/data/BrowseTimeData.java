/*
 * Pairs a day string with the BrowseLog entries recorded on it; both are plain fields with getters
 * and setters and no checks, so either may be null.
 */
package com.app.base.data;

import java.util.List;

/**
 * Browse history records of one day.
 */
public class BrowseTimeData {

    private List<BrowseLog> browseLogList;
    // yyyy-MM-dd
    private String time;

    public List<BrowseLog> getBrowseLogList() {
        return browseLogList;
    }

    public void setBrowseLogList(List<BrowseLog> browseLogList) {
        this.browseLogList = browseLogList;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
