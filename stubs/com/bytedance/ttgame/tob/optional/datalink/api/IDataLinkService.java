// Stand-in for the Douyin game SDK's IDataLinkService (com.bytedance.ttgame.tob).
package com.bytedance.ttgame.tob.optional.datalink.api;

public interface IDataLinkService {
    boolean onGameActive();

    boolean onAccountLogin(String account, long time);

    boolean onAccountRegister(String account);

    boolean onPay(String account, String productId, String orderNo, long amount, String currency, String payType, String extra);
}
