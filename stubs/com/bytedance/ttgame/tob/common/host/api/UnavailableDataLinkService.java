// Part of the stand-in for the Douyin game SDK (com.bytedance.ttgame.tob): the data-link service,
// which reports nothing, so every report answers false.
package com.bytedance.ttgame.tob.common.host.api;

import com.bytedance.ttgame.tob.optional.datalink.api.IDataLinkService;

class UnavailableDataLinkService implements IDataLinkService {

    @Override
    public boolean onGameActive() {
        return false;
    }

    @Override
    public boolean onAccountLogin(String account, long time) {
        return false;
    }

    @Override
    public boolean onAccountRegister(String account) {
        return false;
    }

    @Override
    public boolean onPay(String account, String productId, String orderNo, long amount, String currency, String payType, String extra) {
        return false;
    }
}
