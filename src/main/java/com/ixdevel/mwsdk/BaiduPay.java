/*
 * The Baidu pay plugin (type 2 in the plugin settings): hands each order to BaiduSdk.
 */
package com.ixdevel.mwsdk;

import com.ixdevel.mwsdk.internal.IPay;

public class BaiduPay implements IPay {

    @Override
    public void pay(PayParams params) {
        BaiduSdk.getInstance().pay(params);
    }
}
