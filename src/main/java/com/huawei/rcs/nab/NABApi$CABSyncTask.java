package com.huawei.rcs.nab;

import android.os.AsyncTask;

class NABApi$CABSyncTask extends AsyncTask<Void, Void, Void> {
    NABApi$CABSyncTask() {
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected Void doInBackground(Void... params) {
        // Marks this automatic sync as not broadcasting status to the UI. It runs on the AsyncTask
        // background thread.
        NABApi.isBroadcastStatusToUI = false;
        NABApi.invokeCabSyncBySDK(220);
        return null;
    }

    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
    }
}
