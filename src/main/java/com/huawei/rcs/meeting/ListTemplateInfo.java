package com.huawei.rcs.meeting;

import java.io.Serializable;

/**
 * One meeting template of a template list.
 */
public class ListTemplateInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private int templateId;
    private String name;
    private int mediaType;
    private int memberNum;
    private long duration;

    protected ListTemplateInfo(int templateId, String name, int mediaType, int memberNum, long duration) {
        this.templateId = templateId;
        this.name = name;
        this.mediaType = mediaType;
        this.memberNum = memberNum;
        this.duration = duration;
    }
}
