// Stand-in for the SDK's sign-in and game backend (the maker's servers, not available here) and for
// the pay service behind it: the pay routes (the user's pay channel, the real-name check before
// paying, the order, the order's state). The pay service itself is not here: an order gets no pay
// page and is never paid, so its state always answers unpaid. A route for a user needs the uid and
// token that login issued.
package com.xy.backend;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PayRoutes implements BackendServer.Route {

    private static final String[] PATHS = {"/sdkv3/pay/getPayUser", "/sdkv3/pay/checkRealName",
            "/sdkv3/pay/payOrder", "/sdkv3/pay/orderStatus"};

    private final String path;
    /** The orders sent, by the game's order id: uid, money, productname, paytype. */
    private final Map<String, Map<String, String>> orders;

    private PayRoutes(String path, Map<String, Map<String, String>> orders) {
        this.path = path;
        this.orders = orders;
    }

    public static void addTo(Map<String, BackendServer.Route> routes) {
        Map<String, Map<String, String>> orders = new ConcurrentHashMap<String, Map<String, String>>();
        for (String path : PATHS) {
            routes.put(path, new PayRoutes(path, orders));
        }
    }

    @Override
    public BackendServer.Reply handle(Map<String, String> params, BackendStore store) {
        JsonObject payload = new JsonObject();
        if (path.equals("/sdkv3/pay/getPayUser")) {
            // Asked with the uid alone; the one channel here is the web pay page. The result is
            // the channel itself, not encrypted.
            if (store.accountByUid(params.get("uid")) == null) {
                return BackendServer.Reply.fail("1", "用户不存在");
            }
            payload.addProperty("paychannel", "alipay");
            payload.addProperty("pay_entrance", params.get("rechargeMode"));
            return BackendServer.Reply.plain(payload);
        }
        BackendStore.Account user = AccountRoutes.signedIn(params, store);
        if (user == null) {
            return BackendServer.Reply.fail("1", "登录已失效，请重新登录");
        }
        switch (path) {
            case "/sdkv3/pay/checkRealName":
                // usertype: 2 an adult; a minor 3 under 8, 4 under 16, 5 under 18.
                if (user.realcard.isEmpty()) {
                    return BackendServer.Reply.fail("1", "请先完成实名认证");
                }
                int age = ServiceRoutes.age(user.realcard);
                payload.addProperty("status", "0");
                payload.addProperty("age", age);
                payload.addProperty("usertype", age >= 18 ? 2 : age < 8 ? 3 : age < 16 ? 4 : 5);
                return BackendServer.Reply.ok(payload);
            case "/sdkv3/pay/payOrder":
                String orderid = params.get("orderid");
                double money;
                try {
                    money = Double.parseDouble(params.get("money"));
                } catch (Exception e) {
                    money = 0;
                }
                if (orderid == null || orderid.isEmpty() || money <= 0) {
                    return BackendServer.Reply.fail("1", "订单信息有误");
                }
                orders.put(orderid, params);
                payload.addProperty("orderid", orderid);
                payload.addProperty("payUrl", "");
                return BackendServer.Reply.ok(payload);
            case "/sdkv3/pay/orderStatus":
                Map<String, String> order = orders.get(params.get("orderid"));
                if (order == null || !user.uid.equals(order.get("uid"))) {
                    return BackendServer.Reply.fail("1", "订单不存在");
                }
                payload.addProperty("orderid", params.get("orderid"));
                payload.addProperty("status", "0");
                return BackendServer.Reply.ok(payload);
        }
        return BackendServer.Reply.fail("1", "no such path: " + path);
    }
}
