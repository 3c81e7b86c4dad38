package com.telderia.tank;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户在游戏中点击某个按钮的时候，你的代码一定要调用TalkingDataGA.onEvent(“按钮ID”,”KEY-VALUE map”);来表示某个按钮被点击了 <br>
 * ●  << 何时开始和结束新手引导（或教程）? >> <br>
 * TKGame.onBegin(miss1);<br>
 * TKGame.onCompleted(miss1);<br>
 */

public class TKGame {
    public static final String TDGA_APP_ID = "YOUR_TALKINGDATA_APP_ID"; // TalkingData应用 App ID;
    public static final String TDGA_CHANNEL_ID = "chJhNew_client"; // 渠道ID
    
    private static TDGAAccount account;
    
    /**
     * 关卡开始时调用此函数。<br>
     * 参数Stage同: {@link #onCompleted(String)} 相同<br>
     * 
     * @param data
     *            <ul>
     *            <li>String stage: 关卡名或关卡Id
     *            </ul>
     */
    public static void onBegin(String data) throws JSONException {
        JSONObject obj = new JSONObject(data);
        String stage = obj.getString("stage");
        TDGAMission.onBegin(stage);
    }
    
    /**
     * 在客户端生成订单时，向服务器提交订单相关信息时调用此函数。<br>
     * 注意: 此方法调用前应确定 TDGAAccount.setAccount() 已调用。<br>
     * 成功后监听思路：可在产生充值金额的地方调用埋点接口，待确定支付成功后（支付回调函数内）调用onChargeSuccess()函数。<br>
     * 
     * @param data
     *            <ul>
     *            <li>String orderId 必填，订单ID。<br>
     *            <li>String iapId 必填 充值的物品名称或ID。<br>
     *            <li>double currencyAmount 必填 充值金额<br>
     *            <li>String currencyType 必填 充值的货币类型。<br>
     *            <li>double virtualCurrencyAmount 必填 所对应的游戏内的虚拟币的数量。
     *            <li>String paymentType 必填 支付方式标识。
     *            </ul>
     */
    public static void onChargeRequest(String data) throws JSONException {
        JSONObject obj = new JSONObject(data);
        String orderId = obj.getString("orderId");
        
        String iapId = obj.getString("iapId");
        
        String strCurrencyAmount = obj.getString("currencyAmount");
        double currencyAmount = Double.parseDouble(strCurrencyAmount);
        String currencyType = obj.getString("currencyType");
        
        String strVirtualCurrencyAmount = obj.getString("virtualCurrencyAmount");
        double virtualCurrencyAmount = Double.parseDouble(strVirtualCurrencyAmount);
        
        String paymentType = obj.getString("paymentType");
        
        System.out.println("onChargeRequest====" + obj.toString());
        TDGAVirtualCurrency.onChargeRequest(orderId, iapId, currencyAmount, currencyType, virtualCurrencyAmount, paymentType);
    }
    
    /**
     * 充值成功时调用此函数<br>
     * 
     * @param data
     *            <ul>
     *            <li>String orderId 必填。与 onChargeRequest 中的订单ID一致
     *            </ul>
     */
    public static void onChargeSuccess(String data) throws JSONException {
        JSONObject obj = new JSONObject(data);
        String orderId = obj.getString("orderId");
        
        System.out.println("onChargeSuccess====" + obj.toString());
        TDGAVirtualCurrency.onChargeSuccess(orderId);
    }
    
    /**
     * 关卡完成时调用此函数，此方法调用前应确保 onBegin 已调用。<br>
     * 
     * @param data
     *            <ul>
     *            <li>String stage: 关卡名或关卡Id
     *            </ul>
     */
    public static void onCompleted(String data) throws JSONException {
        JSONObject obj = new JSONObject(data);
        String stage = obj.getString("stage");
        TDGAMission.onCompleted(stage);
    }
    
    /**
     * 自定义事件。<br>
     * 
     * @param data
     *            <ul>
     *            <li>String event：事件ID
     *            <li>String map：可选，键值对 JSON 字符串
     *            </ul>
     */
    public static void onEvent(String data) throws JSONException {
        JSONObject eventObj = new JSONObject(data);
        if (eventObj.has("event")) {
            String event = eventObj.getString("event");
            if (eventObj.has("map")) {
                JSONObject kv = new JSONObject(eventObj.getString("map"));
                Map map = new HashMap();
                String key;
                Iterator it = kv.keys();
                while (it.hasNext()) {
                    key = it.next().toString();
                    map.put(key, kv.getString(key));
                }
                TalkingDataGA.onEvent(event, map);
            } else {
                TalkingDataGA.onEvent(event, new HashMap());
            }
        }
    }
    
    /**
     * 关卡失败时调用此函数。<br>
     * 此函数传递两个参数，第一个参数表示关卡名或关卡ID， 第二个参数表示失败原因信息。<br>
     * 
     * @param data
     *            <ul>
     *            <li>String stage: 关卡名或关卡Id
     *            <li>String failInfo : 失败原因
     *            </ul>
     */
    public static void onFailed(String data) throws JSONException {
        JSONObject obj = new JSONObject(data);
        String stage = obj.getString("stage");
        String failInfo = obj.getString("failInfo");
        TDGAMission.onFailed(stage, failInfo);
    }
    
    /**
     * 虚拟币消费时调用<br>
     * 游戏玩家使用虚拟币购买虚拟物品。
     * 
     * @param data
     *            <ul>
     *            <li>String item 物品名称或ID，非空字符串，如item名称或ID等
     *            <li>int count 物品数量，非空整型，数值大于0
     *            <li>double price 物品价格
     *            </ul>
     */
    public static void onPurchase(String data) throws JSONException {
        JSONObject obj = new JSONObject(data);
        String item = obj.getString("item");
        int count = obj.getInt("count");
        
        double price = obj.getDouble("price");
        
        TDGAItem.onPurchase(item, count, price);
    }
    
    /**
     * [虚拟币赠送时调用]<br>
     * 游戏得到系统赠送获得虚拟币时时调用
     * 
     * @param data
     *            <ul>
     *            <li>int amount 虚拟币数量，非空整型
     *            <li>String origin 来源，非空字符串，玩家获得虚拟币方式的标识
     *            </ul>
     */
    public static void onReward(String data) throws JSONException {
        JSONObject obj = new JSONObject(data);
        int amount = obj.getInt("amount");
        String origin = obj.getString("origin");
        
        TDGAVirtualCurrency.onReward(amount, origin);
    }
    
    /**
     * [物品使用时调用]<br>
     * 游戏玩家使用虚拟物品
     * 
     * @param data
     *            <ul>
     *            <li>String item 物品名称或ID，非空字符串，如item名称或ID等
     *            <li>int count 物品数量，非空整型，数值大于0
     *            </ul>
     */
    public static void onUse(String data) throws JSONException {
        JSONObject obj = new JSONObject(data);
        String item = obj.getString("item");
        int count = obj.getInt("count");
        TDGAItem.onUse(item, count);
    }
    
    /**
     * [TD注册账号]<br>
     * 此处需要注册账号，所玩游戏服务器ID，游戏登陆时调用，注册一个默认的账户
     * 
     * @param data
     *            <ul>
     *            <li>String account 账号ID
     *            <li>String area 游戏服ID
     *            </ul>
     */
    public static void setAccount(String data) throws JSONException {
        JSONObject obj = new JSONObject(data);
        String account_ = obj.getString("account");
        account = TDGAAccount.setAccount(account_);
        String area = obj.getString("area");
        account.setGameServer(area);
    }
    
    /**
     * [设置账户账号]<br>
     * 此处传入的是我们自己账号系统中的账户ID
     * 
     * @param data
     *            <ul>
     *            <li>String accountName 账户账号ID
     *            </ul>
     */
    public static void setAccountName(String data) throws JSONException {
        JSONObject obj = new JSONObject(data);
        String accountName = obj.getString("accountName");
        account.setAccountName(accountName);
    }
    
    /**
     * [级别发生变化]<br>
     * 玩家等级变化时调用
     * 
     * @param data
     *            <ul>
     *            <li>int level 当前等级,非空整型，玩家当前等级或分数
     *            </ul>
     */
    public static void setLevel(String data) throws JSONException {
        JSONObject obj = new JSONObject(data);
        int level = obj.getInt("level");
        account.setLevel(level);
    }
    
}
