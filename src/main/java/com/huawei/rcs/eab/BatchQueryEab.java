/*
 * Runs on its own thread, asking the SciAdapter singleton to batch-query each group name in list
 * order at normal priority and pausing half a second between groups; an interrupted pause is
 * logged and the loop goes on to the next group.
 */
package com.huawei.rcs.eab;

import com.huawei.rcs.log.LogApi;

import java.util.List;

class BatchQueryEab implements Runnable {
    private List groupNameList;
    final NotifyCallbackImpl notifyCallbackImpl;

    public BatchQueryEab(NotifyCallbackImpl notifyCallbackImpl, List groupNameList) {
        this.notifyCallbackImpl = notifyCallbackImpl;
        this.groupNameList= groupNameList;
    }

    public void run() {
        for (String groupName:(List<String>)groupNameList) {
            SciAdapter.getInstance().batchGetContactInfo(groupName, SciAdapter.EAB_TASK_PRIORITY_NORMAL);
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                LogApi.e("EAB_SciEabCbImpl", "thread sleep exception" + e.getMessage());
            }
        }
    }
}
