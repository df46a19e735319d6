package com.huawei.rcs.message;

/**
 * A group chat participant: display name and URI.
 */
public class Participant {
    private String name;
    private String uri;

    public Participant(String name, String uri) {
        this.name = name;
        this.uri = uri;
    }

    public String getName() {
        return name;
    }

    public String getUri() {
        return uri;
    }
}
