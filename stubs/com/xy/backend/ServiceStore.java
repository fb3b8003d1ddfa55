// Stand-in for the SDK's sign-in and game backend (the maker's servers, not available here): what
// the server keeps for the in-game services and the reports. The game's offer (gifts, login gifts,
// customer service, filings, the token app) can be set before the SDK asks for it; claims,
// not-remind marks, online times and reports come only from requests.
package com.xy.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ServiceStore {

    /** The gift list: objects with giftId, giftName, giftdesc, gift_type, sid. */
    public final JsonArray gifts = new JsonArray();
    /** The gifts shown after login: objects with id (the VIP screen "1".."6"), giftId, imgUrl, jumpUrl, title, context. */
    public final JsonArray loginGifts = new JsonArray();
    /** The getCServiceInfo payload. */
    public final JsonObject serviceInfo = new JsonObject();
    /** Gift images by file name, served at /images/<name> (a login gift's imgUrl names one). */
    public final Map<String, byte[]> images = new HashMap<String, byte[]>();
    /** The customer service entries: objects with title, btnTitle, details. */
    public final JsonArray serviceList = new JsonArray();
    /** Filings by the game's shown name: objects with filings_url, filings_name. */
    public final Map<String, JsonObject> filings = new HashMap<String, JsonObject>();
    /** The game's Douyin app id, empty when the game has none. */
    public String dyAppId = "";
    /** Membership level by uid, empty for a user who is not a member. */
    public final Map<String, String> membershipLevels = new HashMap<String, String>();
    /** The WeChat mini-game side by uid: openId and miniPlayerInfo {rName, loginTime}. */
    public final Map<String, JsonObject> miniGames = new HashMap<String, JsonObject>();
    /** Minutes a minor may play in a day. */
    public int minorMinutes = 60;
    /** The token app the update server offers, null for none. */
    public byte[] tokenApp;
    public String tokenAppVersionCode = "1";
    public String tokenAppVersionName = "1.0";
    /** The game versions the update server offers, by game id: objects with versionCode, versionName, important. */
    public final Map<String, JsonObject> gameVersions = new HashMap<String, JsonObject>();
    /** Each offered game version's app, by game id. */
    public final Map<String, byte[]> gameApps = new HashMap<String, byte[]>();

    /** Gift codes claimed, by uid and then giftId. */
    public final Map<String, Map<String, String>> claims = new HashMap<String, Map<String, String>>();
    /** The kinds of login gift (their "id") each uid asked not to be reminded of. */
    public final Map<String, Set<String>> notRemind = new HashMap<String, Set<String>>();
    /** The role each uid's role reports last named: rName and loginTime (seconds). */
    public final Map<String, JsonObject> roles = new HashMap<String, JsonObject>();
    /** Order ids whose purchase was already sent on to the media. */
    public final Set<String> paySent = new HashSet<String>();
    /** Since when each uid is online (milliseconds), and how long it played before that. */
    final Map<String, Long> onlineSince = new HashMap<String, Long>();
    final Map<String, Long> played = new HashMap<String, Long>();
    /** Every report's parameters, by path, in the order they came. */
    private final Map<String, List<Map<String, String>>> reports = new ConcurrentHashMap<String, List<Map<String, String>>>();

    public ServiceStore() {
        serviceInfo.addProperty("isAutomatic", "0");
        serviceInfo.addProperty("showType", "0");
        serviceInfo.addProperty("showTypeUrl", "");
        serviceInfo.addProperty("receiveBenefitsUrl", "");
        serviceInfo.addProperty("clickFloatingBall", "0");
    }

    /** The parameters of each request sent to path, oldest first. */
    public List<Map<String, String>> reports(String path) {
        reports.putIfAbsent(path, new CopyOnWriteArrayList<Map<String, String>>());
        return reports.get(path);
    }
}
