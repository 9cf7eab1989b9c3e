/*
 * Paging input holding a page number and a page size; both stay zero until set, and nothing here
 * checks their range.
 */
package com.fenriza.base.core.biz.common;

import java.io.Serializable;

/**
 * 描述：分页参数
 */
public class PageParam implements Serializable {

    /**
     * 当前页码
     */
    private int pageNum;
    /**
     * 每页记录数
     */
    private int pageSize;

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
