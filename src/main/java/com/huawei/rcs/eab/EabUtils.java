/*
 * Time helpers for the contact cache: the current time as a decimal millisecond string, and a test
 * of whether a stored time is old enough to refresh.
 */
package com.huawei.rcs.eab;

public class EabUtils {
    public static final String TAG = "EAB_EabUtils";

    public static String getCurrentSysTime() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * A null time on either side means refresh. A gap exactly equal to the limit still counts as
     * fresh.
     */
    public static boolean isNeedFresh(String lastFreshTime, String currentTime) {
        boolean nb = EabManager.getIsSuptPrvEab();

        boolean isNeedFresh = true;
        if (!(lastFreshTime == null || currentTime == null)) {
            long diff = Long.valueOf(currentTime).longValue() - Long.valueOf(lastFreshTime).longValue();
            // one hour with private EAB support, otherwise one day
            long temp = nb ? 3600000 : 86400000;
            isNeedFresh = diff <= temp ? false : true;
        }
        return isNeedFresh;
    }
}
