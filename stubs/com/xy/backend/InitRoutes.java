// Stand-in for the SDK's sign-in and game backend (the maker's servers, not available here): the
// routes SDK init calls, which answer the game's configuration as the store holds it.
package com.xy.backend;

import com.google.gson.JsonObject;

import java.util.Map;

public class InitRoutes {

    public static void addTo(Map<String, BackendServer.Route> routes) {
        routes.put("/sdkv3/sdkinit/sdkConfig", new BackendServer.Route() {
            @Override
            public BackendServer.Reply handle(Map<String, String> params, BackendStore store) {
                return BackendServer.Reply.ok(store.config);
            }
        });
        routes.put("/sdkv3/sdkinit/sdkSettings", new BackendServer.Route() {
            @Override
            public BackendServer.Reply handle(Map<String, String> params, BackendStore store) {
                return BackendServer.Reply.ok(store.settings);
            }
        });
        routes.put("/cloudsdk/init/settings", new BackendServer.Route() {
            @Override
            public BackendServer.Reply handle(Map<String, String> params, BackendStore store) {
                return BackendServer.Reply.ok(store.cloudSettings);
            }
        });
        routes.put("/sdkv3/sdkinit/getPackagePem", new BackendServer.Route() {
            @Override
            public BackendServer.Reply handle(Map<String, String> params, BackendStore store) {
                String url = store.pemUrls.get(params.get("appid"));
                if (url == null) {
                    return BackendServer.Reply.fail("1", "无证书");
                }
                JsonObject pem = new JsonObject();
                pem.addProperty("url", url);
                return BackendServer.Reply.ok(pem);
            }
        });
    }
}
