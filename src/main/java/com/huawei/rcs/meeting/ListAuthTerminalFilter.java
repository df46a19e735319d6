package com.huawei.rcs.meeting;

import java.io.Serializable;

/**
 * Paging and sorting of a request for the authorised terminals.
 */
public class ListAuthTerminalFilter implements Serializable {
    private static final long serialVersionUID = 1L;
    private int resultField;
    private boolean isAscend;
    private int pageIndex;
    private int pageSize;

    public ListAuthTerminalFilter(int resultField, boolean isAscend, int pageIndex, int pageSize) {
        this.resultField = resultField;
        this.isAscend = isAscend;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    public int getResultField() {
        return this.resultField;
    }

    public boolean isAscend() {
        return this.isAscend;
    }

    public int getPageIndex() {
        return this.pageIndex;
    }

    public int getPageSize() {
        return this.pageSize;
    }
}
