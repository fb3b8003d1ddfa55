// Stand-in for the SDK's sign-in and game backend (the maker's servers, not available here): the
// report routes (purchase postbacks, role and event reports, clicks, online and offline, the
// register log and the SDK's error log, which comes as a plain query). Each
// keeps the request's parameters in the store (ServiceStore.reports(path)) so a test can read what
// was sent; role reports also name the user's role, and online reports count the play time.
package com.xy.backend;

import com.google.gson.JsonObject;

import java.util.Map;

public class ReportRoutes implements BackendServer.Route {

    /** XYJsonCallback's error report, sent in plain text. */
    static final String ERROR_LOG = "/sdkapi/insdk/anderrlog";
    private static final String[] PATHS = {"/sdkv3/mediapostback/paySend", "/sdkv3/mediapostback/sendLog",
            "/sdkv3/sdklog/roleLog", "/mgsdk/account/gameAction", "/sdkv3/dyminisdk/sdkadLog",
            "/sdkv3/sdklog/openisclick", "/sdkv3/sdklog/gameonlineout", "/sdkv3/sdklog/registerLog", ERROR_LOG};

    private final String path;

    private ReportRoutes(String path) {
        this.path = path;
    }

    public static void addTo(Map<String, BackendServer.Route> routes) {
        for (String path : PATHS) {
            routes.put(path, new ReportRoutes(path));
        }
    }

    @Override
    public BackendServer.Reply handle(Map<String, String> params, BackendStore store) {
        ServiceStore service = store.service;
        service.reports(path).add(params);
        String uid = params.get("uid");
        JsonObject payload = new JsonObject();
        if (path.equals("/sdkv3/mediapostback/paySend")) {
            // The purchase is sent on to the media once per order, for a logged-in user.
            if (AccountRoutes.signedIn(params, store) == null) {
                return BackendServer.Reply.fail("1", "登录已失效，请重新登录");
            }
            payload.addProperty("is_send", service.paySent.add(params.get("orderid")) ? "1" : "0");
            payload.addProperty("send_money", params.get("money"));
            payload.addProperty("pay_money", params.get("money"));
        } else if (path.equals("/sdkv3/sdklog/roleLog") && params.get("rolename") != null && !params.get("rolename").isEmpty()) {
            service.roles.put(uid, ServiceRoutes.role(params.get("rolename"), String.valueOf(System.currentTimeMillis() / 1000)));
        } else if (path.equals("/sdkv3/sdklog/gameonlineout")) {
            Long since = service.onlineSince.remove(uid);
            if (since != null) {
                Long played = service.played.get(uid);
                service.played.put(uid, (played == null ? 0 : played) + System.currentTimeMillis() - since);
            }
            if ("1".equals(params.get("state"))) {
                service.onlineSince.put(uid, System.currentTimeMillis());
            }
        }
        return BackendServer.Reply.ok(payload);
    }
}
