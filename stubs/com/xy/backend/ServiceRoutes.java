// Stand-in for the SDK's sign-in and game backend (the maker's servers, not available here): the
// routes of the in-game services (user status and real name, gifts, VIP and login gifts, customer
// service, filings, online time, the Douyin and WeChat mini-game lookups), and the plain files of
// the update server (version file, token app) and the gift images. Each answer comes from the
// request and the store; a route for a user needs the uid and token that login issued. Douyin
// sign-in maps the auth code to a Douyin user and open id and that to its account; the Douyin
// cloud game and live routes answer that they are not available (those are host programs).
package com.xy.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class ServiceRoutes implements BackendServer.Route {

    private static final String[] PATHS = {"/sdkv3/profile/getUserStatus", "/sdkv3/profile/bindIDcard",
            "/sdkv3/profile/getGameOnlineTime", "/sdkv3/profile/giftList", "/sdkv3/profile/harvestGift",
            "/sdkv3/cdk/mobileCdkTip", "/sdkv3/profile/afterLoginShowList", "/sdkv3/profile/giftNotRemind",
            "/sdkv3/profile/getCServiceInfo", "/sdkv3/profile/CServiceList", "/sdkv3/sdkinit/getFilings",
            "/sdkv3/dyminisdk/getDyAppid", "/sdkv3/zdapi/getMiniGameInfo"};
    private static final List<String> DOUYIN_SIGN_IN = Arrays.asList("/sdkv3/dyminisdk/getDyLoginOpenid",
            "/sdkv3/dyminisdk/dylogin");
    private static final List<String> DOUYIN_HOSTED = Arrays.asList("/sdkv3/dycloudgame/login",
            "/sdkv3/dycloudgame/getDyGameCode", "/sdkv3/dyzbauth/getOpenidAndToken");

    private final String path;
    private final Random random = new Random();

    private ServiceRoutes(String path) {
        this.path = path;
    }

    public static void addTo(Map<String, BackendServer.Route> routes) {
        for (String path : PATHS) {
            routes.put(path, new ServiceRoutes(path));
        }
        for (String path : DOUYIN_SIGN_IN) {
            routes.put(path, new ServiceRoutes(path));
        }
        for (String path : DOUYIN_HOSTED) {
            routes.put(path, new ServiceRoutes(path));
        }
    }

    /**
     * Plain HTTP files: the gift images, and the update server's version file naming the token app
     * the store holds, and the app itself (UpdateChecker reads them through util/HttpUtils and
     * DownloadManager), or with a gameid the game's own (GameUpdateChecker); with no app in the store
     * there is no version file.
     */
    public static void addFilesTo(HttpServer server, final BackendStore store) {
        server.createContext("/images/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] image = store.service.images.get(exchange.getRequestURI().getPath().substring("/images/".length()));
                send(exchange, image == null ? 404 : 200, image == null ? new byte[0] : image);
            }
        });
        server.createContext("/mobile/version", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // With a gameid (GameUpdateChecker) the file is that game's, else the token app's.
                String gameId = BackendServer.split(exchange.getRequestURI().getRawQuery()).get("gameid");
                byte[] app = gameId == null ? store.service.tokenApp : store.service.gameApps.get(gameId);
                JsonObject game = gameId == null ? null : store.service.gameVersions.get(gameId);
                if (app == null || (gameId != null && game == null)) {
                    send(exchange, 404, new byte[0]);
                    return;
                }
                String file = gameId == null ? "token.apk" : "game/" + gameId + ".apk";
                JsonObject version = new JsonObject();
                version.addProperty("versionCode", gameId == null ? store.service.tokenAppVersionCode : game.get("versionCode").getAsString());
                version.addProperty("versionName", gameId == null ? store.service.tokenAppVersionName : game.get("versionName").getAsString());
                version.addProperty("download", "http://127.0.0.1:" + exchange.getLocalAddress().getPort() + "/download/" + file);
                version.addProperty("fileName", file.substring(file.lastIndexOf('/') + 1));
                version.addProperty("fileMd5", md5(app));
                version.addProperty("important", gameId != null && game.get("important").getAsBoolean());
                send(exchange, 200, version.toString().getBytes("UTF-8"));
            }
        });
        server.createContext("/download/game/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String name = exchange.getRequestURI().getPath().substring("/download/game/".length());
                byte[] app = store.service.gameApps.get(name.replace(".apk", ""));
                send(exchange, app == null ? 404 : 200, app == null ? new byte[0] : app);
            }
        });
        server.createContext("/download/token.apk", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] app = store.service.tokenApp;
                send(exchange, app == null ? 404 : 200, app == null ? new byte[0] : app);
            }
        });
    }

    @Override
    public BackendServer.Reply handle(Map<String, String> params, BackendStore store) throws Exception {
        ServiceStore service = store.service;
        if (DOUYIN_HOSTED.contains(path)) {
            return BackendServer.Reply.fail("1", "抖音登录暂不可用");
        }
        if (DOUYIN_SIGN_IN.contains(path)) {
            return douyinSignIn(params, store);
        }
        JsonObject payload = new JsonObject();
        if (path.equals("/sdkv3/dyminisdk/getDyAppid")) {
            payload.addProperty("dyappid", service.dyAppId);
            return BackendServer.Reply.ok(payload);
        }
        if (path.equals("/sdkv3/sdkinit/getFilings")) {
            JsonObject filing = service.filings.get(params.get("game_show_name"));
            return filing == null ? BackendServer.Reply.fail("1", "未找到备案信息") : BackendServer.Reply.ok(filing);
        }

        BackendStore.Account user = AccountRoutes.signedIn(params, store);
        if (user == null) {
            return BackendServer.Reply.fail("1", "登录已失效，请重新登录");
        }
        String uid = user.uid;
        boolean verified = !user.realcard.isEmpty();
        Map<String, String> claimed = service.claims.get(uid);
        if (claimed == null) {
            claimed = new HashMap<String, String>();
            service.claims.put(uid, claimed);
        }
        switch (path) {
            case "/sdkv3/profile/getUserStatus":
                payload.addProperty("isbang", verified ? "1" : "0");
                payload.addProperty("realname", user.realname);
                payload.addProperty("realcard", user.realcard);
                payload.addProperty("loginMobile", user.mobile);
                payload.addProperty("bindPhone", user.securePhone);
                payload.addProperty("pwdPhone", user.securePhone);
                payload.addProperty("islogin", user.mobile.isEmpty() ? "0" : "1");
                payload.addProperty("isetpass", user.password == null || user.password.isEmpty() ? "0" : "1");
                payload.addProperty("membershipLevel", level(service, uid));
                payload.addProperty("agestatus", AccountRoutes.isChild(user) ? "1" : "0");
                return BackendServer.Reply.ok(payload);
            case "/sdkv3/profile/bindIDcard":
                String name = params.get("realname");
                String card = params.get("realcard");
                if (name == null || name.isEmpty() || card == null || !card.matches("\\d{17}[\\dXx]")) {
                    return BackendServer.Reply.fail("1", "身份信息有误，请重新输入");
                }
                user.realname = name;
                user.realcard = card;
                return BackendServer.Reply.ok(payload);
            case "/sdkv3/profile/getGameOnlineTime":
                // Only a minor has a daily limit; the played minutes count the reported online times.
                Long since = service.onlineSince.get(uid);
                Long played = service.played.get(uid);
                long millis = (played == null ? 0 : played) + (since == null ? 0 : System.currentTimeMillis() - since);
                int limit = verified && age(user.realcard) < 18 ? service.minorMinutes : 0;
                int minutes = (int) (millis / 60000);
                payload.addProperty("duration", minutes);
                payload.addProperty("numduration", limit);
                payload.addProperty("isvaild", verified ? 1 : 0);
                payload.addProperty("isOnline", limit == 0 || minutes < limit ? 1 : 0);
                payload.addProperty("limitDay", 0);
                return BackendServer.Reply.ok(payload);
            case "/sdkv3/profile/giftList":
                JsonArray gifts = new JsonArray();
                for (JsonElement element : service.gifts) {
                    JsonObject gift = element.getAsJsonObject().deepCopy();
                    String code = claimed.get(gift.get("giftId").getAsString());
                    gift.addProperty("giftStatus", code == null ? "1" : "2");
                    gift.addProperty("giftCode", code == null ? "" : code);
                    gifts.add(gift);
                }
                payload.add("giftList", gifts);
                payload.addProperty("cdk_tips", "");
                return BackendServer.Reply.ok(payload);
            case "/sdkv3/profile/harvestGift":
                String giftId = params.get("giftId");
                if (find(service.gifts, giftId) == null && find(service.loginGifts, giftId) == null) {
                    return BackendServer.Reply.fail("1", "礼包不存在");
                }
                if (claimed.containsKey(giftId)) {
                    return BackendServer.Reply.fail("1", "您已领取过该礼包");
                }
                String code = giftId + "-" + Long.toString(Math.abs(random.nextLong()) % 2821109907456L, 36).toUpperCase();
                claimed.put(giftId, code);
                payload.addProperty("cdk", code);
                return new BackendServer.Reply("0", "领取成功", payload);
            case "/sdkv3/cdk/mobileCdkTip":
                // "1" while a gift of type 7 is still to be claimed.
                String tips = "0";
                for (JsonElement element : service.gifts) {
                    JsonObject gift = element.getAsJsonObject();
                    if ("7".equals(gift.get("gift_type").getAsString()) && !claimed.containsKey(gift.get("giftId").getAsString())) {
                        tips = "1";
                    }
                }
                payload.addProperty("tips", tips);
                return BackendServer.Reply.ok(payload);
            case "/sdkv3/profile/afterLoginShowList":
                Set<String> notRemind = service.notRemind.get(uid);
                JsonArray list = new JsonArray();
                for (JsonElement element : service.loginGifts) {
                    String id = element.getAsJsonObject().get("giftId").getAsString();
                    String kind = element.getAsJsonObject().get("id").getAsString();
                    if (!claimed.containsKey(id) && (notRemind == null || !notRemind.contains(kind))) {
                        list.add(element);
                    }
                }
                payload.add("list", list);
                return BackendServer.Reply.ok(payload);
            case "/sdkv3/profile/giftNotRemind":
                // The screens send the kind of login gift (its "id"): no gift of that kind is shown again.
                if (!kinds(service.loginGifts).contains(params.get("giftId"))) {
                    return BackendServer.Reply.fail("1", "礼包不存在");
                }
                if (!service.notRemind.containsKey(uid)) {
                    service.notRemind.put(uid, new HashSet<String>());
                }
                service.notRemind.get(uid).add(params.get("giftId"));
                return BackendServer.Reply.ok(payload);
            case "/sdkv3/profile/getCServiceInfo":
                return BackendServer.Reply.ok(service.serviceInfo);
            case "/sdkv3/profile/CServiceList":
                payload.add("list", service.serviceList);
                return BackendServer.Reply.ok(payload);
            default:
                // getMiniGameInfo: the WeChat mini-game side as the store holds it, and the role
                // this game's role reports last named.
                JsonObject miniGame = service.miniGames.get(uid);
                payload.addProperty("openId", miniGame == null ? "" : miniGame.get("openId").getAsString());
                payload.add("miniPlayerInfo", miniGame == null ? role("", "0") : miniGame.get("miniPlayerInfo"));
                payload.add("playerInfo", service.roles.containsKey(uid) ? service.roles.get(uid) : role("", "0"));
                return BackendServer.Reply.ok(payload);
        }
    }

    /**
     * getDyLoginOpenid: the auth code stands for a Douyin user, whose union id and open id are
     * digests of it, and lists the open id's account, made on its first sign-in; dylogin signs
     * that account in (isreg "1" the first time).
     */
    private BackendServer.Reply douyinSignIn(Map<String, String> params, BackendStore store) throws Exception {
        if (path.endsWith("/dylogin")) {
            BackendStore.Account found = store.accountByDouyin(params.get("openid"));
            if (found == null) {
                return BackendServer.Reply.fail("1", "账号不存在");
            }
            String isreg = found.loginTime == 0 ? "1" : "0";
            found.token = store.newId();
            JsonObject user = AccountRoutes.signIn(store, found, isreg);
            user.addProperty("thirdPlatOpenid", found.douyinOpenId);
            return new BackendServer.Reply("0", "登录成功", user);
        }
        String code = AccountRoutes.value(params, "code");
        if (code.isEmpty() || code.equals("null")) {
            return BackendServer.Reply.fail("1", "抖音授权失败");
        }
        String unionId = md5(code.getBytes("UTF-8"));
        String openId = "dy" + md5(("open:" + code).getBytes("UTF-8"));
        BackendStore.Account found = store.accountByDouyin(openId);
        if (found == null) {
            found = store.addAccount(openId, "");
            found.douyinOpenId = openId;
            found.devices.add(AccountRoutes.value(params, "imei"));
        }
        JsonObject item = new JsonObject();
        item.addProperty("openid", found.douyinOpenId);
        JsonArray list = new JsonArray();
        list.add(item);
        JsonObject payload = new JsonObject();
        payload.addProperty("unionid", unionId);
        payload.add("openid_list", list);
        return BackendServer.Reply.ok(payload);
    }

    static JsonObject role(String name, String loginTime) {
        JsonObject role = new JsonObject();
        role.addProperty("rName", name);
        role.addProperty("loginTime", loginTime);
        return role;
    }

    private static String level(ServiceStore service, String uid) {
        String level = service.membershipLevels.get(uid);
        return level == null ? "" : level;
    }

    private static Set<String> kinds(JsonArray loginGifts) {
        Set<String> kinds = new HashSet<String>();
        for (JsonElement element : loginGifts) {
            kinds.add(element.getAsJsonObject().get("id").getAsString());
        }
        return kinds;
    }

    private static JsonObject find(JsonArray gifts, String giftId) {
        for (JsonElement element : gifts) {
            if (element.getAsJsonObject().get("giftId").getAsString().equals(giftId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Whole years since the birth date in an 18-digit ID card number.
     */
    static int age(String card) {
        Calendar now = Calendar.getInstance();
        int today = now.get(Calendar.YEAR) * 10000 + (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH);
        return (today - Integer.parseInt(card.substring(6, 14))) / 10000;
    }

    /**
     * The MD5 of data as ApkDownloader.computeMd5 writes it.
     */
    private static String md5(byte[] data) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
