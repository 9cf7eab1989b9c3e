/*
 * Page of query results: the page number and page size come from PageParam, and this class adds
 * the total record count and the records of the current page.
 */
package com.fenriza.base.core.biz.common;

import java.util.List;

/**
 * 描述：分页结果，含页码与每页记录数
 *
 * @param <T>
 */
public class PageBean<T> extends PageParam {

    /**
     * 总记录数
     */
    private long totalCount;
    /**
     * 当前页的记录
     */
    private List<T> recordList;

    public long getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }

    public List<T> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<T> recordList) {
        this.recordList = recordList;
    }
}
