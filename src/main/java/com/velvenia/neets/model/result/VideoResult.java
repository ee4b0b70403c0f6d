/*
 * Mutable page holder: a total kept as a string, a boolean next-page flag and an ArrayList of
 * Video items. Each is read and written through plain accessors with no logic.
 */
package com.velvenia.neets.model.result;

import com.velvenia.neets.model.Video;
import java.util.ArrayList;

public class VideoResult {

    private String total;
    /**
     * Primitive boolean, so it reads false when never set, which a caller would take as no further
     * page.
     */
    private boolean hasNextPage;
    /**
     * Typed as ArrayList, not List, so setList accepts only that class.
     */
    private ArrayList<Video> list;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public ArrayList<Video> getList() {
        return list;
    }

    public void setList(ArrayList<Video> list) {
        this.list = list;
    }
}
