// Stand-in for the SDK's sign-in and game backend (the maker's servers, not available here): the
// routes SDK init calls, which answer the game's configuration as the store holds it.
package com.xy.backend;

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
    }
}
