package com.huawei.rcs.call.provider;

import android.net.Uri;

/**
 * Constants of the call log provider.
 */
public class CallLogConsts {

    /**
     * The calls table. CONTENT_URI takes the provider's authority when the class is first used,
     * which is after CallApi.setProviderAuth has set it.
     */
    public static final class Calls {

        public static final Uri CONTENT_URI = Uri.parse("content://" + CallLogsProvider.getAuthority() + "/"
                + CallLogsProvider.TABLE_CALLS);
    }
}
