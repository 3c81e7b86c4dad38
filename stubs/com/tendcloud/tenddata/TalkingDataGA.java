/*
 * Stand-in for the TalkingData game analytics SDK, which no registry serves: only the members the
 * game calls. Nothing is sent anywhere; each call is recorded in CALLS as "Class.method[values]"
 * and logged.
 */
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class TalkingDataGA {

    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

    static void record(String call, Object... values) {
        String entry = call + Arrays.asList(values);
        Log.d("TalkingDataGA", entry);
        CALLS.add(entry);
    }

    public static void init(Context context, String appId, String channelId) {
        record("TalkingDataGA.init", appId, channelId);
    }

    public static void onResume(Activity activity) {
        record("TalkingDataGA.onResume");
    }

    public static void onPause(Activity activity) {
        record("TalkingDataGA.onPause");
    }

    public static void onEvent(String eventId, Map<String, Object> eventData) {
        record("TalkingDataGA.onEvent", eventId, eventData);
    }
}
