// Stand-in for the iFlytek speech SDK's SpeechUtility: createUtility keeps the one instance with its init parameters.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;
    private final Context context;
    private final String params;

    private SpeechUtility(Context context, String params) {
        this.context = context;
        this.params = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (utility == null) utility = new SpeechUtility(context.getApplicationContext(), params);
        return utility;
    }
}
