package com.huawei.rcs.hme;

import android.content.Context;

import com.huawei.hme.Audio;

public class HmeAudio {

    public static int setup(Context context) {

        Audio.onCreate(context);
        return 0;

    }
}
