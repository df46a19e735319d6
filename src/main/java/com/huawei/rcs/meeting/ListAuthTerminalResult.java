/*
 * Carries one page of results from a paged listing: the page index, the total count, four
 * navigation flags and the items on the page. Getters are public, while constructors and setters
 * are protected, so only this package or subclasses fill it in.
 */
package com.huawei.rcs.meeting;

import java.io.Serializable;
import java.util.List;

public class ListAuthTerminalResult implements Serializable {
    /**
     * Same value as in ListMeetingResult; changing it stops objects serialized with the current
     * value from being read back.
     */
    private static final long serialVersionUID = 6587242505681797403L;
    private int index = 0;
    private boolean hasFirst;
    private boolean hasLast;
    private boolean hasNext;
    private boolean hasPrev;
    /**
     * Raw List stored as passed in, with no copy made; it is null after the no-argument
     * constructor until the setter runs.
     */
    private List resultInfoList;
    private int total;

    protected ListAuthTerminalResult() {
    }

    /**
     * The four booleans come in the order hasPrev, hasNext, hasFirst, hasLast, and swapping two of
     * them still compiles.
     */
    protected ListAuthTerminalResult(int index, int total, boolean hasPrev, boolean hasNext, boolean hasFirst, boolean hasLast, List resultInfoList) {
        this.index = index;
        this.total = total;
        this.hasPrev = hasPrev;
        this.hasNext = hasNext;
        this.hasFirst = hasFirst;
        this.hasLast = hasLast;
        this.resultInfoList = resultInfoList;
    }

    public int getIndex() {
        return this.index;
    }

    public List getResultInfoList() {
        return this.resultInfoList;
    }

    public int getTotal() {
        return this.total;
    }

    public boolean hasFirst() {
        return this.hasFirst;
    }

    public boolean hasLast() {
        return this.hasLast;
    }

    public boolean hasNext() {
        return this.hasNext;
    }

    public boolean hasPrev() {
        return this.hasPrev;
    }

    protected void setHasFirst(boolean hasFirst) {
        this.hasFirst = hasFirst;
    }

    protected void setHasLast(boolean hasLast) {
        this.hasLast = hasLast;
    }

    protected void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    protected void setHasPrev(boolean hasPrev) {
        this.hasPrev = hasPrev;
    }

    protected void setIndex(int index) {
        this.index = index;
    }

    protected void setListAuthTerminalResultInfo(List resultInfoList) {
        this.resultInfoList = resultInfoList;
    }

    protected void setTotal(int total) {
        this.total = total;
    }
}
