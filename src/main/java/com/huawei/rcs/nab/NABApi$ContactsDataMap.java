package com.huawei.rcs.nab;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

class NABApi$ContactsDataMap {
    protected HashMap mCache = null;
    protected boolean mIsBuildOk = false;

    public NABApi$ContactsDataMap() {
        this.mCache = new HashMap();
        this.mIsBuildOk = true;
    }

    public boolean isBuildOk() {
        return this.mIsBuildOk;
    }

    public void addCache(Long luId, Object object) {
        // Keeps the first value for a key; use updateCache to replace it.
        if (luId != null && object != null && this.mCache != null && !this.mCache.containsKey(luId)) {
            this.mCache.put(luId, object);
        }
    }

    public void updateCache(Long luId, Object object) {
        if (luId != null && object != null && this.mCache != null) {
            if (this.mCache.containsKey(luId)) {
                this.mCache.remove(luId);
            }
            this.mCache.put(luId, object);
        }
    }

    public void updateCache(Long luId) {
        if (luId != null && this.mCache != null && this.mCache.containsKey(luId)) {
            // Keeps the key but nulls its value, so isExistKey stays true while getFromCache
            // returns null.
            this.mCache.remove(luId);
            this.mCache.put(luId, null);
        }
    }

    public void removeFromCache(Long luId) {
        if (luId != null && this.mCache != null && this.mCache.containsKey(luId)) {
            this.mCache.remove(luId);
        }
    }

    public Object getFromCache(Long luId) {
        if (luId != null && this.mCache != null && this.mCache.containsKey(luId)) {
            return this.mCache.get(luId);
        }
        return null;
    }

    /**
     * After clear the instance is unusable: adds and updates are no-ops, getSize is 0,
     * getContactIDList returns null and isBuildOk is false.
     */
    public void clear() {
        if (this.mCache != null) {
            this.mCache.clear();
            this.mCache = null;
        }
        this.mIsBuildOk = false;
    }

    public boolean isExistKey(Long luId) {
        return this.mCache == null ? false : this.mCache.containsKey(luId);
    }

    public int getSize() {
        return this.mCache == null ? 0 : this.mCache.size();
    }

    /**
     * Returns a fresh copy of the keys in HashMap order, which is unspecified. The result is null,
     * not an empty list, once cleared.
     */
    public List getContactIDList() {
        if (this.mCache == null) {
            return null;
        }
        List list = new ArrayList();
        for (Long value : (Set<Long>) this.mCache.keySet()) {
            list.add(value);
        }
        return list;
    }
}
