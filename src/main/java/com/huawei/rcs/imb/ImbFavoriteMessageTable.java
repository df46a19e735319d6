package com.huawei.rcs.imb;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.huawei.rcs.message.FavoriteMessage;
import com.huawei.rcs.message.FavoriteMessageTable;
import com.huawei.rcs.message.provider.MessageProvider;

/**
 * Writes restored favourites into Favorite_message_temp.
 */
public class ImbFavoriteMessageTable {
    public static final Uri CONTENT_URI = Uri.withAppendedPath(MessageProvider.CONTENT_URI, "imb/favoritemessage");

    public static void addFavoriteMessage(ContentResolver cr, Context context, ContentValues values,
            FavoriteMessage message) {
        FavoriteMessageTable.fillValues(values, message);
        cr.insert(CONTENT_URI, values);
    }
}
