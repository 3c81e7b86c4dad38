/*
 * Stand-in for TalkingData's virtual currency: records each call (see TalkingDataGA).
 */
package com.tendcloud.tenddata;

/**
 * Charges and rewards are only logged, never reported as the real SDK does.
 */
public class TDGAVirtualCurrency {

    public static void onChargeRequest(String orderId, String iapId, double currencyAmount, String currencyType,
                                       double virtualCurrencyAmount, String paymentType) {
        TalkingDataGA.record("TDGAVirtualCurrency.onChargeRequest", orderId, iapId, currencyAmount, currencyType,
                virtualCurrencyAmount, paymentType);
    }

    public static void onChargeSuccess(String orderId) {
        TalkingDataGA.record("TDGAVirtualCurrency.onChargeSuccess", orderId);
    }

    public static void onReward(double virtualCurrencyAmount, String reason) {
        TalkingDataGA.record("TDGAVirtualCurrency.onReward", virtualCurrencyAmount, reason);
    }
}
