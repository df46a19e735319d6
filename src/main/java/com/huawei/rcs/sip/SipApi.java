package com.huawei.rcs.sip;

import java.util.HashMap;
import java.util.Map;

/**
 * Read and change a SIP message while SipApiCb hands it to the application. A message is known by
 * its handle; its text (request line, headers, blank line, body) is kept in sipMsgs while it is
 * out to the hooks.
 */
public class SipApi {

    static final Map<Long, String> sipMsgs = new HashMap<Long, String>();

    /**
     * SipApiCb forwards to its callback whenever one is set, so there is nothing to switch.
     */
    public static void setSupSipOpen(boolean open) {
    }

    /**
     * The method of a request ("INVITE", "MESSAGE"...), or null for a response or an unknown handle.
     */
    public static synchronized String getMethod(long msgHdl) {
        String msg = sipMsgs.get(msgHdl);
        if (msg == null || msg.startsWith("SIP/")) {
            return null;
        }
        int end = msg.indexOf(' ');
        return end > 0 ? msg.substring(0, end) : null;
    }

    /**
     * Adds "name: value" as the last header.
     */
    public static synchronized void addHeader(long msgHdl, String name, String value) {
        String msg = sipMsgs.get(msgHdl);
        if (msg == null) {
            return;
        }
        int end = msg.indexOf("\r\n\r\n");
        if (end < 0) {
            end = msg.length();
        }
        sipMsgs.put(msgHdl, msg.substring(0, end) + "\r\n" + name + ": " + value + msg.substring(end));
    }

    /**
     * Removes every header called name (case does not matter).
     */
    public static synchronized void rmvHeader(long msgHdl, String name) {
        String msg = sipMsgs.get(msgHdl);
        if (msg == null) {
            return;
        }
        int end = msg.indexOf("\r\n\r\n");
        String head = end < 0 ? msg : msg.substring(0, end);
        StringBuilder sb = new StringBuilder();
        for (String line : head.split("\r\n")) {
            int colon = line.indexOf(':');
            if (sb.length() > 0 && colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase(name)) {
                continue;
            }
            sb.append(sb.length() > 0 ? "\r\n" : "").append(line);
        }
        sipMsgs.put(msgHdl, sb + (end < 0 ? "" : msg.substring(end)));
    }
}
