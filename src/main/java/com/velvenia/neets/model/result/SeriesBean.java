/*
 * Mutable page holder: an int total beside a list of SeriesListBean items, each read and written
 * through plain accessors.
 */
package com.velvenia.neets.model.result;

import com.velvenia.neets.model.SeriesListBean;
import java.util.List;

public class SeriesBean {

    private int total;
    /**
     * Null until setList runs; this class never creates an empty list itself.
     */
    private List<SeriesListBean> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<SeriesListBean> getList() {
        return list;
    }

    public void setList(List<SeriesListBean> list) {
        this.list = list;
    }
}
