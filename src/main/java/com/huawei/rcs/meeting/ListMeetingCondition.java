package com.huawei.rcs.meeting;

import java.io.Serializable;

/**
 * One condition of a meeting list query: a key, the value and how it is matched.
 */
public class ListMeetingCondition implements Serializable {
    private static final long serialVersionUID = 1L;
    private int key;
    private String value;
    private int matchType;

    public ListMeetingCondition(int key, String value, int matchType) {
        this.key = key;
        this.value = value;
        this.matchType = matchType;
    }

    public int getKey() {
        return this.key;
    }

    public String getValue() {
        return this.value;
    }

    public int getMatchType() {
        return this.matchType;
    }
}
