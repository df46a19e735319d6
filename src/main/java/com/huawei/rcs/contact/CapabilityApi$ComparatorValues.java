package com.huawei.rcs.contact;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Orders by the capability's last check time, oldest first. Using comparisons rather than
 * subtraction avoids long overflow.
 */
final class CapabilityApi$ComparatorValues implements Serializable, Comparator<BO_Recommend> {
    private static final long serialVersionUID = 1;

    public int compare(BO_Recommend src, BO_Recommend dest) {
        long srcData = src.getCapability().getLastCheckTime();
        long destData = dest.getCapability().getLastCheckTime();
        if (srcData > destData) {
            return 1;
        }
        if (srcData < destData) {
            return -1;
        }
        return 0;
    }
}
