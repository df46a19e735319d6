/*
 * Orders conversations newest first, because it compares the second argument's getTime() value
 * against the first's.
 */
package com.huawei.rcs.message;

import java.util.Comparator;

final class ConversationTimeComparator implements Comparator<Conversation> {
    public int compare(Conversation object1, Conversation object2) {
        return (Long.valueOf(object2.getTime()).compareTo(Long
                .valueOf(object1.getTime())));
    }
}
