/*
 * Stand-in for TalkingData's account: records each call (see TalkingDataGA).
 */
package com.tendcloud.tenddata;

/**
 * Calls are only logged and kept in memory; the real TalkingData SDK reports account data to its
 * service.
 */
public class TDGAAccount {

    private final String accountId;

    private TDGAAccount(String accountId) {
        this.accountId = accountId;
    }

    public static TDGAAccount setAccount(String accountId) {
        TalkingDataGA.record("TDGAAccount.setAccount", accountId);
        return new TDGAAccount(accountId);
    }

    public void setGameServer(String gameServer) {
        TalkingDataGA.record("TDGAAccount.setGameServer", accountId, gameServer);
    }

    public void setAccountName(String accountName) {
        TalkingDataGA.record("TDGAAccount.setAccountName", accountId, accountName);
    }

    public void setLevel(int level) {
        TalkingDataGA.record("TDGAAccount.setLevel", accountId, level);
    }
}
