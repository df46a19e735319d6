package com.huawei.rcs.message;

import com.huawei.rcs.common.PeerInfo;

/**
 * A shared position. The body is the map link the conversations build,
 * "http://maps.google.com/?q=<latitude>,<longitude>&version=1.0&title=<title>&subTitle=<subTitle>",
 * possibly after a prefix such as "[Location]".
 */
public class LocationMessage extends Message {
    private static final long serialVersionUID = -2853711424541542217L;

    protected LocationMessage(long keyId, boolean isSender, PeerInfo peer, String globalMsgId, String globalMsgTime,
            int type, int chatType) {
        super(keyId, isSender, peer, globalMsgId, globalMsgTime, type, chatType);
    }

    private String getParam(String key) {
        if (body == null) {
            return null;
        }
        int start = body.indexOf((key.equals("q") ? "?" : "&") + key + "=");
        if (start < 0) {
            return null;
        }
        start += key.length() + 2;
        int end = body.indexOf('&', start);
        return end < 0 ? body.substring(start) : body.substring(start, end);
    }

    private double getCoordinate(int index) {
        String q = getParam("q");
        if (q == null) {
            return 0;
        }
        String[] parts = q.split(",");
        if (parts.length <= index) {
            return 0;
        }
        try {
            return Double.parseDouble(parts[index].trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public double getLatitude() {
        return getCoordinate(0);
    }

    public double getLongitude() {
        return getCoordinate(1);
    }

    public String getTitle() {
        String title = getParam("title");
        return title == null ? "" : title;
    }

    public String getSubTitle() {
        return getParam("subTitle");
    }
}
