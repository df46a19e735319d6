/*
 * Shows the caller ID confirmation layout; clicking the send-code button opens SendingPin and
 * finishes this activity, so Back does not return here.
 */
package com.zaldatia.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talktalk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * This Activity will display the Caller Id confirmation screen.
 * */
public class ConfirmCLI extends Activity {
    List callerIdNumbers = new ArrayList();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_confirmcli);

        // Two fixed numbers are appended on each creation.
        callerIdNumbers.add("+447700900001");
        callerIdNumbers.add("+447700900002");

    }

    public void onClickSendSMSCode(View v) {
    	Intent sendingPinIntent = new Intent(getApplicationContext(),SendingPin.class);
    	startActivity( sendingPinIntent );
        finish();
    }

 }
