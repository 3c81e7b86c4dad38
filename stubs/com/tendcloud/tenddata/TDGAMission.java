/*
 * Stand-in for TalkingData's missions: records each call (see TalkingDataGA).
 */
package com.tendcloud.tenddata;

/**
 * Missions are only logged, never reported as the real SDK does.
 */
public class TDGAMission {

    public static void onBegin(String missionId) {
        TalkingDataGA.record("TDGAMission.onBegin", missionId);
    }

    public static void onCompleted(String missionId) {
        TalkingDataGA.record("TDGAMission.onCompleted", missionId);
    }

    public static void onFailed(String missionId, String cause) {
        TalkingDataGA.record("TDGAMission.onFailed", missionId, cause);
    }
}
