/*
 * Calls one SOAP method in the background and reports the outcome to a SoapCallback. The
 * constructor reads the endpoint URL and namespace from string resources and builds the request
 * and envelope. onPreExecute calls onStart, doInBackground sends the envelope through
 * HttpTransport, and onPostExecute passes the reply or null, together with any stored exception,
 * to onComplete. As an AsyncTask, each instance can be executed only once.
 */
package com.zaldatia.util;

import android.content.Context;
import android.os.AsyncTask;

import com.talktalk.R;

import com.zaldatia.net.HttpTransport;

import java.util.List;

import org.apache.http.NameValuePair;
import org.ksoap2v.serialization.PropertyInfo;
import org.ksoap2v.serialization.SoapObject;
import org.ksoap2v.serialization.SoapSerializationEnvelope;

public class SoapTask extends AsyncTask<String, Object, Object> {

    private Exception error;
    private SoapCallback listener;

    private SoapSerializationEnvelope envelope;
    private String url;
    private String action;
    private SoapObject request;

    public SoapTask(Context activity, String method, List<NameValuePair> nameValue, SoapCallback listener) {

        url = activity.getString(R.string.main_url);
        error = null;
        String NAMESPACE = activity.getString(R.string.namespace);

        request = new SoapObject(NAMESPACE, method);
        // The action passed to the transport is "/ims/rcs#" plus the method name, e.g.
        // "/ims/rcs#GetBalance".
        action = "/ims/rcs" + "#" + method;

        int NumberOfProperty = nameValue.size();
        this.listener = listener;

        // Each name-value pair becomes one request property, in list order.
        for (int idx = 0; idx < NumberOfProperty; idx++) {
            PropertyInfo prob = new PropertyInfo();

            try {
                prob.setName(nameValue.get(idx).getName());
                prob.setValue(nameValue.get(idx).getValue());
            } catch (java.lang.ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            request.addProperty(prob);
        }

        // The envelope is built once here and reused by doRequest.
        envelope = buildEnvelope(request);
    }

    private final HttpTransport createTransport() {
        HttpTransport ht = new HttpTransport(url);
        ht.debug = true;
        return ht;
    }

    private final SoapSerializationEnvelope buildEnvelope(SoapObject request) {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(100);
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        envelope.skipNullProperties = true;
        envelope.setAddAdornments(false);
        envelope.setOutputSoapObject(request);
        return envelope;
    }

    /**
     * params are ignored; everything the call needs was fixed by the constructor.
     */
    protected SoapObject doRequest(String... params) {
        final HttpTransport ht = createTransport();

        SoapObject so;
        try {
            ht.call(action, envelope);
            // A reply body that is not a SoapObject makes this cast throw, which ends up as the
            // reported error.
            SoapObject response = (SoapObject) envelope.bodyIn;
            so = response;

            // fails when the reply carries no status
            SoapObject replyStatus = (SoapObject) so.getProperty("replyStatus");
            replyStatus.getProperty(0).toString();

            return so;
        } catch (Exception e) {
            // Any failure, including a missing replyStatus, is stored in error and null is
            // returned, so onComplete receives null with the exception.
            error = e;
        }
        return null;
    }

    protected void onResult(SoapObject result) {
        if (listener != null) {
            // error is written in the background and read here; AsyncTask runs doInBackground
            // before onPostExecute.
            listener.onComplete(result, error);
        }
        super.onPostExecute(result);
    }

    @Override
    protected Object doInBackground(String... params) {
        return doRequest(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onResult((SoapObject) result);
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onStart();
        }
        super.onPreExecute();
    }

}
