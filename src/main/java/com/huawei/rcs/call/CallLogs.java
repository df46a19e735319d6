package com.huawei.rcs.call;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;

import com.huawei.rcs.call.provider.CallLogConsts;
import com.huawei.rcs.log.LogApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The call log store over CallLogsProvider's calls table. A row's type is the session's details
 * type: 1 audio incoming, 2 audio outgoing, 3 audio missed, 4 video incoming, 5 video outgoing,
 * 6 video missed. "new" is 1 for a missed call not yet read.
 */
public class CallLogs {

    private static final String TAG = "CallLogs";

    private static CallLogs instance;

    private ContentResolver mContentResolver;

    private CallLogs(Context context) {
        mContentResolver = context.getContentResolver();
    }

    public static void createInstance(Context context) {
        instance = new CallLogs(context);
    }

    public static CallLogs getInstance() {
        return instance;
    }

    private static boolean isMissed(int type) {
        return 3 == type || 6 == type;
    }

    private Uri insert(ContentValues values) {
        Uri uri = mContentResolver.insert(CallLogConsts.Calls.CONTENT_URI, values);
        LogApi.d(TAG, "insert call log: " + uri);
        return uri;
    }

    private static ContentValues record(String number, String name, int type, int duration, long date) {
        ContentValues values = new ContentValues();
        values.put("number", number);
        values.put("name", name);
        values.put("type", type);
        values.put("duration", duration);
        values.put("date", date);
        values.put("new", isMissed(type) ? 1 : 0);
        values.put("is_read", isMissed(type) ? 0 : 1);
        return values;
    }

    public void insertCallLogRecord(String number, String name, int type, int duration, long date) {
        insert(record(number, name, type, duration, date));
    }

    public void insertCallLogRecord(String number, String name, String uri, int type, int duration, long date,
            String referredByUri, String historyInfo) {
        ContentValues values = record(number, name, type, duration, date);
        values.put("sip_uri", uri);
        values.put("pai_uri", referredByUri);
        values.put("information", historyInfo);
        insert(values);
    }

    public Uri insertCustomCallLog(String number, String displayName, String contactName, int type, int isRead,
            long date, String callerUri) {
        ContentValues values = new ContentValues();
        values.put("number", number);
        values.put("numberlabel", displayName);
        values.put("name", contactName);
        values.put("type", type);
        values.put("is_read", isRead);
        values.put("new", (isMissed(type) && 0 == isRead) ? 1 : 0);
        values.put("date", date);
        values.put("sip_uri", callerUri);
        return insert(values);
    }

    /**
     * CallLogApi.CALLLOG_TYPE_AUDIO / _VIDEO select the audio or video rows; any other value all.
     */
    private static String mediaSelection(int callLogType) {
        switch (callLogType) {
        case 1:
            return "type IN (1,2,3)";
        case 2:
            return "type IN (4,5,6)";
        default:
            return null;
        }
    }

    /**
     * CallLogApi.QUERY_FILTER_TYPE_ANSWERED / _OUTGOING / _MISSED; any other value all.
     */
    private static String filterSelection(int filterType) {
        switch (filterType) {
        case 1:
            return "type IN (1,4)";
        case 2:
            return "type IN (2,5)";
        case 3:
            return "type IN (3,6)";
        default:
            return null;
        }
    }

    private List<ContentValues> queryRows(String selection, String[] selectionArgs) {
        List<ContentValues> rows = new ArrayList<ContentValues>();
        Cursor cursor = mContentResolver.query(CallLogConsts.Calls.CONTENT_URI, null, selection, selectionArgs,
                "date DESC, _id DESC");
        if (null == cursor) {
            return rows;
        }
        try {
            while (cursor.moveToNext()) {
                ContentValues row = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(cursor, row);
                rows.add(row);
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    private static CallLoProcessor newProcessor(ContentValues row, HashMap richCallLogs) {
        return new CallLoProcessor(row.getAsString("_id"), row.getAsString("name"), row.getAsString("number"),
                row.getAsString("sip_uri"), row.getAsString("date"), row.getAsInteger("type"), row.getAsString("new"),
                row.getAsString("duration"), richCallLogs);
    }

    private static void addRow(CallLoProcessor processor, ContentValues row) {
        processor.increaseTimes(row.getAsString("_id"), row.getAsString("date"), row.getAsInteger("type"),
                row.getAsString("new"), row.getAsString("duration"));
    }

    /**
     * Groups the rows by number (CallLoProcessor.equals), newest first, at most maxCount groups.
     */
    private List<CallLogUISummary> summarize(List<ContentValues> rows, int maxCount) {
        List<CallLoProcessor> processors = new ArrayList<CallLoProcessor>();
        HashMap richCallLogs = new HashMap();
        for (ContentValues row : rows) {
            String number = row.getAsString("number");
            CallLoProcessor found = null;
            for (CallLoProcessor processor : processors) {
                if (processor.equals(number)) {
                    found = processor;
                    break;
                }
            }
            if (null != found) {
                addRow(found, row);
            } else if (processors.size() < maxCount) {
                processors.add(newProcessor(row, richCallLogs));
            }
        }
        List<CallLogUISummary> summaries = new ArrayList<CallLogUISummary>();
        for (CallLoProcessor processor : processors) {
            summaries.add(processor.getCallLogSummary());
        }
        return summaries;
    }

    public List getCallLogsByType(int callLogType, int maxCount) {
        return summarize(queryRows(mediaSelection(callLogType), null), maxCount);
    }

    public List getAllCallLogsByType(int filterType, int maxCount) {
        return summarize(queryRows(filterSelection(filterType), null), maxCount);
    }

    /**
     * The rows themselves (column name to value), newest first.
     */
    public List getAllCallLogsList(int callLogType, int maxCount) {
        List<ContentValues> rows = queryRows(mediaSelection(callLogType), null);
        return rows.size() > maxCount ? new ArrayList<ContentValues>(rows.subList(0, maxCount)) : rows;
    }

    public List getCallLogIdListByType(int callLogType) {
        List ids = new ArrayList();
        for (ContentValues row : queryRows(mediaSelection(callLogType), null)) {
            ids.add(row.getAsLong("_id"));
        }
        return ids;
    }

    /**
     * Newest first; a run of missed calls from one number in a row is one entry.
     */
    public List getCallLogsCombineMissedWithLimit(int maxCount) {
        List result = new ArrayList();
        HashMap richCallLogs = new HashMap();
        CallLoProcessor missedRun = null;
        for (ContentValues row : queryRows(null, null)) {
            boolean missed = isMissed(row.getAsInteger("type"));
            if (missed && null != missedRun && missedRun.equals(row.getAsString("number"))) {
                addRow(missedRun, row);
                continue;
            }
            if (null != missedRun) {
                result.add(missedRun.getCallLogSummary().getContactCallLog());
                missedRun = null;
            }
            if (result.size() >= maxCount) {
                return result;
            }
            CallLoProcessor processor = newProcessor(row, richCallLogs);
            if (missed) {
                missedRun = processor;
            } else {
                result.add(processor.getCallLogSummary().getContactCallLog());
            }
        }
        if (null != missedRun && result.size() < maxCount) {
            result.add(missedRun.getCallLogSummary().getContactCallLog());
        }
        return result;
    }

    public List getCallLogDetailByNumber(String number) {
        List details = new ArrayList();
        for (ContentValues row : queryRows("number = ?", new String[] {number})) {
            details.add(new CallLogUIDetail(row));
        }
        return details;
    }

    public String getLastOutGoingCallNumber() {
        List<ContentValues> rows = queryRows(filterSelection(2), null);
        return rows.isEmpty() ? null : rows.get(0).getAsString("number");
    }

    public void deleteAllCalllogs() {
        mContentResolver.delete(CallLogConsts.Calls.CONTENT_URI, null, null);
    }

    /**
     * Deletes the rows of the selection whose number summarize groups with this one
     * (CallLoProcessor.equals), every form of the number.
     */
    private void deleteByGroupedNumber(String number, String selection) {
        CallLoProcessor processor = new CallLoProcessor(null, null, number, null, "0", 0, null, null, new HashMap());
        for (ContentValues row : queryRows(selection, null)) {
            if (processor.equals(row.getAsString("number"))) {
                mContentResolver.delete(CallLogConsts.Calls.CONTENT_URI, "_id = ?", new String[] {row.getAsString("_id")});
            }
        }
    }

    public void deleteAllCalllogByContact(String number) {
        deleteByGroupedNumber(number, null);
    }

    /**
     * type: CallLogApi.CALLLOG_TYPE_DELETE_INCOMING / _OUTGOING / _MISSED.
     */
    public void deleteCalllogByNumberAndType(String number, int type) {
        deleteByGroupedNumber(number, filterSelection(type));
    }

    public void updateUnreadMissCallRecords() {
        ContentValues values = new ContentValues();
        values.put("new", 0);
        values.put("is_read", 1);
        mContentResolver.update(CallLogConsts.Calls.CONTENT_URI, values, "new = 1", null);
    }

    public void updateUnreadMissCallRecordsByNumber(String number) {
        ContentValues values = new ContentValues();
        values.put("new", 0);
        values.put("is_read", 1);
        mContentResolver.update(CallLogConsts.Calls.CONTENT_URI, values, "new = 1 AND number = ?",
                new String[] {number});
    }
}
