/*
 * Runs the native TV audio setup, then Audio.onCreate with the context; setup always returns 0.
 */
package com.huawei.rcs.hme;

import android.content.Context;

import com.huawei.hme.Audio;
import com.huawei.sci.SciHmeAudioTV;

public class HmeAudioTV {

    public static int setup(Context context) {
        
        SciHmeAudioTV.setup();
        Audio.onCreate(context);
        return 0;
        
    }
}
