/*
 * Receives SciNab engine callbacks and routes them into NABApi's shared static state, where
 * service type 0 selects the NAB fields and 1 the CAB fields. Outcome callbacks check the running
 * and terminating flags under NABApi's locks, then clear the per-sync caches and broadcast the
 * result. Update callbacks queue NAB contact changes, and progress callbacks rescale percentages
 * before passing them on. A cancelled sync or rejected input usually yields 1, but an unknown type
 * in the failure and update callbacks still returns 0.
 */
package com.huawei.rcs.nab;

import com.huawei.rcs.log.LogApi;
import com.huawei.sci.SciNab;
import com.huawei.sci.SciNabCb;

import java.util.HashMap;

final class SciNabCallback implements SciNabCb.Callback {
    SciNabCallback() {
    }

    public int sciNabGetContactData(int iServiceType, long iLuId, SciNabCb.CONTACT_DATA[] stContactData) {
        return NABApi.saGetContactsData(iServiceType, iLuId, stContactData);
    }

    public long[] sciNabGetContactIdList(int iServiceType) {
        return NABApi.saGetContactsIDList(iServiceType);
    }

    public int sciNabSyncFailed(int iServiceType, int iRet, int iErrorCode) {
        if (iServiceType == 0) {
            LogApi.i("NABApi", "sciNabSyncFailed() NAB start");
            // The start lock is taken before the contacts-data lock, matching the order in the
            // sync-ok runnables.
            synchronized (NABApi.nabStartLock) {
                synchronized (NABApi.nabContactsDataLock) {
                    if (!NABApi.nabSyncIsRunning || NABApi.nabSyncIsTerminating) {
                        LogApi.d("NABApi", "sciNabSyncFailed() Sync operation is canceled.");
                        return 1;
                    }
                    // Discards the failed run's cached and pending contact changes before the
                    // failure is broadcast.
                    NABApi.nabContactsDataMap.clear();
                    NABApi.nabSaveContactDatas.clear();
                    NABApi.nabSaveWillUpdateContactLists.clear();
                    NABApi.broadcastSyncFailed(iServiceType, iRet, iErrorCode);
                    NABApi.nabSyncIsRunning = false;
                    LogApi.d("NABApi", " sciNabSyncFailed() set nabSyncIsRunning:false.");
                }
            }
        } else if (iServiceType == 1) {
            LogApi.i("NABApi", "sciNabSyncFailed() CAB start");
            synchronized (NABApi.cabStartLock) {
                synchronized (NABApi.cabContactsDataLock) {
                    if (NABApi.cabSyncIsRunning && !NABApi.cabSyncIsTerminating) {
                        // Error 508 with an available instance is not reported as a failure: the
                        // CAB sync is terminated and restarted with sync type 205, and the caches
                        // are left as they are. Without an instance, it falls through to the
                        // normal failure cleanup.
                        if (iErrorCode == 508) {
                            LogApi.d("NABApi", " sciNabSyncFailed enter, CONTACTSYNC_FAILED_CODE_SYNCML_DEVICE_CHANGE.");
                            if (NABApi.mInstance != null) {
                                NABApi.terminateSync(iServiceType);
                                NABApi.invokeCabSyncInThread(205);
                                return 0;
                            }
                            LogApi.d("NABApi", " sciNabSyncFailed enter, mInstance null point.");
                        }
                        NABApi.cabContactsDataMap.clear();
                        NABApi.cabContactIdList.clear();
                        NABApi.cabSaveContactDatas.clear();
                        NABApi.cabSaveWillUpdateContactLists.clear();
                        NABApi.broadcastSyncFailed(iServiceType, iRet, iErrorCode);
                        NABApi.cabSyncIsRunning = false;
                        LogApi.d("NABApi", " sciNabSyncFailed: @cabSyncIsRunning = false.");
                    } else {
                        LogApi.d("NABApi", "sciNabSyncFailed() Sync operation is canceled.");
                        return 1;
                    }
                }
            }
        } else {
            LogApi.d("NABApi", " sciNabSyncOk, invalid iServiceType %d.", Integer.valueOf(iServiceType));
        }
        return 0;
    }

    /**
     * Hands completion to nabSyncOKInThread for type 0 or cabSyncOKInThread for type 1, and
     * returns 1 only for any other type.
     */
    public int sciNabSyncOk(int iServiceType) {
        LogApi.i("NABApi", "sciNabSyncOk() start");
        if (iServiceType == 0) {
            LogApi.d("NABApi", " sciNabSyncOk   nabSaveContactDatas.SIZE()" + NABApi.nabSaveContactDatas.size());
            NABApi.nabSyncOKInThread();
        } else if (iServiceType == 1) {
            LogApi.d("NABApi", " sciNabSyncOk   cabSaveContactDatas.SIZE()" + NABApi.cabSaveContactDatas.size());
            NABApi.cabSyncOKInThread();
        } else {
            LogApi.d("NABApi", " sciNabSyncOk, invalid iServiceType %d.", Integer.valueOf(iServiceType));
            return 1;
        }
        return 0;
    }

    public int sciNabSyncProgress(int iServiceType, int iProgress, int iAlreadyNum, int iTotalNum) {
        if (iServiceType == 0) {
            // Sync type 203 passes NAB progress through unchanged. For other types, 75 becomes (25
            // / 5) + 50 = 55 and 100 becomes 60 under integer division.
            if (NABApi.nabSyncType == 203) {
                return NABApi.saSyncProgress(iServiceType, iProgress);
            } else if (iProgress <= 50) {
                return NABApi.saSyncProgress(iServiceType, iProgress);
            } else {
                // Progress above 50 is compressed into the 50..60 range
                return NABApi.saSyncProgress(iServiceType, ((iProgress - 50) / 5) + 50);
            }
        } else if (iServiceType == 1) {
            // CAB progress is halved by integer division, so 100 maps to 50 and 99 to 49.
            return NABApi.saSyncProgress(iServiceType, iProgress / 2);
        } else {
            LogApi.d("NABApi", " sciNabSyncProgress, invalid iServiceType %d.", Integer.valueOf(iServiceType));
            return 1;
        }
    }

    public int sciNabSyncServiceChange(int iServiceType, int iChangeValue) {
        LogApi.d("NABApi", "sciNabSyncServiceChange() entry ");
        // The stored choice picks the response: 1 lets the engine continue, -1 terminates through
        // the device-change path, and any other value ends the CAB sync and passes iChangeValue
        // on.
        if (NABApi.cabSyncDeviceChangeContinue == 1) {
            SciNab.syncContinue(iServiceType);
        } else if (NABApi.cabSyncDeviceChangeContinue == -1) {
            NABApi.terminateSyncWhenDeviceChange();
        } else {
            // The UI-broadcast flag is saved before terminating, and type 1 is terminated whatever
            // iServiceType the engine passed.
            NABApi.broadcastStatusWhenDeviceChangeContinue = NABApi.isBroadcastStatusToUI;
            NABApi.terminateSync(1);
            NABApi.saCabSyncServiceChange(iChangeValue);
        }
        return 0;
    }

    /**
     * Accepts updates only for NAB (type 0) while its sync is active. pcLuId is an output array
     * whose first slot receives a generated id when the update carries none.
     */
    public int sciNabUpdateContactData(int iServiceType, SciNabCb.CONTACT_DATA stContactData, String[] pcLuId) {
        LogApi.d("NABApi", "sciNabUpdateContactData enter");
        if (stContactData == null || pcLuId == null) {
            return 1;
        }
        if (iServiceType == 0) {
            synchronized (NABApi.nabContactsDataLock) {
                if (!NABApi.nabSyncIsRunning || NABApi.nabSyncIsTerminating) {
                    LogApi.d("NABApi", "sciNabUpdateContactData() NAB Sync operation is canceled.");
                    return 1;
                }
                if ("".equals(stContactData.pcLuId) || stContactData.pcLuId == null) {
                    pcLuId[0] = NABApi.createLuId(stContactData);
                }
                // Each queued entry holds the operation type under iOperType and the whole contact
                // record under data.
                HashMap<String, Object> map = new HashMap();
                map.put("iOperType", stContactData.iOperType);
                map.put("data", stContactData);
                // With the local-database switch at 1, only mobile and name are kept, in a Nabinfo
                // added to nabList instead of the save queue.
                if (NABApi.NAB_LOCAL_DATABASE_SWITCH == 1) {
                    LogApi.d("NABApi", "sciNabUpdateContactData NAB_LOCAL_DATABASE_SWITCH  1");
                    Nabinfo nabinfo = new Nabinfo("a", "b");
                    nabinfo.setMobile(stContactData.pcMobile);
                    nabinfo.setName(stContactData.pcName);
                    NABApi.nabList.add(nabinfo);
                    LogApi.e("NABApi", "getSyncContactData pcMobile" + stContactData.pcMobile + stContactData.pcName);
                } else {
                    NABApi.nabSaveContactDatas.add(map);
                }
            }
        } else {
            LogApi.d("NABApi", " sciNabUpdateContactData, invalid iServiceType %d.", Integer.valueOf(iServiceType));
        }
        return 0;
    }
}
