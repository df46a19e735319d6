package com.huawei.rcs.eab;

/**
 * Pairs a "BatchQueryEab" buffer id with the number of contacts added to it. Both are passed to
 * SciEab.queryGroupEab.
 */
class BatchQuery {
    // member
    private long zBufId;
    private int memberCount;

    final SciAdapter sciAdapter;

    /**
     * constructor
     * @param sciAdapter      instance of SciAdapter
     * @param zBufId          id of zBuffer
     * @param memberCount     count of members in buffer
     */
    protected BatchQuery(SciAdapter sciAdapter, long zBufId, int memberCount) {
        super();
        this.sciAdapter = sciAdapter;
        this.zBufId = zBufId;
        this.memberCount = memberCount;
    }

    protected long getBufId() {
        return zBufId;
    }

    protected int getMemberCount() {
        return memberCount;
    }


}
