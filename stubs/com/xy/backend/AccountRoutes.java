// Stand-in for the SDK's sign-in and game backend (the maker's servers, not available here): the
// routes of device activation, register, login (account, phone code, one-click, saved token, second
// check) and the unusual-location check. Each answer is worked out from the request and the store:
// an account exists only once registered or once its phone logged in, a token is issued at login
// and checked by auto-login, a phone code is checked against the one last sent, and a one-click
// token must carry this game's ydappid and the number its access code carries.
package com.xy.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.util.Base64;
import java.util.Calendar;
import java.util.Map;
import java.util.Random;

public class AccountRoutes implements BackendServer.Route {

    private static final String[] PATHS = {
            "/sdkv3/sdkinit/activeSecond", "/sdkv3/sdkinit/getVerifyCodeImages",
            "/sdkv3/account/getRegAccount", "/sdkv3/account/register", "/sdkv3/account/login",
            "/sdkv3/account/sendMobileCode", "/sdkv3/account/mobileLogin", "/sdkv3/account/sdkAutoLogin",
            "/sdkv3/account/secureLogin", "/sdkv3/account/security", "/sdkv3/account/loginMessage",
            "/sdkv3/account/authNotice", "/sdkv3/remotelogin/riskControl", "/sdkv3/remotelogin/sendMobileCode",
            "/sdkv3/remotelogin/differentPlaceLoginVerify", "/sdkv3/remotelogin/setCommonLoginLocations",
            "/sdkapi/autoLogin/getAuthUserInfo"};

    private final String path;
    private final Random random = new Random();

    private AccountRoutes(String path) {
        this.path = path;
    }

    public static void addTo(Map<String, BackendServer.Route> routes) {
        for (String path : PATHS) {
            routes.put(path, new AccountRoutes(path));
        }
    }

    @Override
    public BackendServer.Reply handle(Map<String, String> params, BackendStore store) throws Exception {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("/sdkv3/remotelogin/")) {
            return remoteLogin(name, params, store);
        }
        switch (name) {
            case "getRegAccount": {
                // A free account name and a password for a trial account; register stores it.
                String account;
                do {
                    account = "xy" + (10000000 + random.nextInt(90000000));
                } while (store.accounts.containsKey(account));
                String password = "";
                for (int i = 0; i < 8; i++) {
                    password += "abcdefghijkmnpqrstuvwxyz23456789".charAt(random.nextInt(32));
                }
                JsonObject payload = check("0", "");
                payload.addProperty("account", account);
                payload.addProperty("password", password);
                return BackendServer.Reply.ok(payload);
            }
            case "register": {
                String account = value(params, "account");
                String password = decode(value(params, "password"));
                if (!account.matches("[A-Za-z0-9]{6,20}")) {
                    return BackendServer.Reply.fail("1", "账号格式错误，需6~20位字母数字");
                }
                if (password.length() < 6 || password.length() > 20) {
                    return BackendServer.Reply.fail("1", "密码格式错误，需6~20位字母数字符号");
                }
                if (store.accounts.containsKey(account)) {
                    return BackendServer.Reply.fail("1", "账号已存在");
                }
                BackendStore.Account added = store.addAccount(account, password);
                added.devices.add(value(params, "imei"));
                return new BackendServer.Reply("0", "注册成功", signIn(store, added, "1"));
            }
            case "login": {
                // The account screens send account; a saved legacy account is sent as uname.
                String account = params.containsKey("account") ? value(params, "account") : value(params, "uname");
                BackendStore.Account found = store.accounts.get(account);
                if (found == null) {
                    return BackendServer.Reply.fail("1", "账号不存在");
                }
                if (found.password.isEmpty() || !found.password.equals(decode(value(params, "password")))) {
                    return BackendServer.Reply.fail("1", "账号或密码错误");
                }
                found.token = store.newId();
                return new BackendServer.Reply("0", "登录成功", signIn(store, found, "0"));
            }
            case "sendMobileCode":
                return sendMobileCode(params, store);
            case "mobileLogin":
            case "getAuthUserInfo": {
                // One-click login (getAuthUserInfo) sends no code: its token proves the number.
                String mobile = name.equals("mobileLogin") ? value(params, "mobile") : oneClickNumber(params, store);
                if (mobile == null || (name.equals("mobileLogin") && !store.checkCode(mobile, value(params, "code")))) {
                    return BackendServer.Reply.fail("1", mobile == null ? "一键登录校验失败" : "验证码错误");
                }
                // A phone with no account yet gets a new one, named by the phone and without a
                // password.
                BackendStore.Account found = store.accountByMobile(mobile);
                String isreg = "0";
                if (found == null) {
                    found = store.addAccount(store.accounts.containsKey(mobile) ? "m" + mobile : mobile, "");
                    found.mobile = mobile;
                    found.securePhone = mobile;
                    found.devices.add(value(params, "imei"));
                    isreg = "1";
                }
                found.token = store.newId();
                return new BackendServer.Reply("0", "登录成功", signIn(store, found, isreg));
            }
            case "sdkAutoLogin": {
                BackendStore.Account found = signedIn(params, store);
                if (found == null) {
                    return BackendServer.Reply.fail("1", "登录已失效，请重新登录");
                }
                return new BackendServer.Reply("0", "登录成功", signIn(store, found, "0"));
            }
            case "secureLogin":
            case "security": {
                // The token app's code answers a login's check; secureLogin sends the token as
                // password and the code as code, security sends token and verifyToken.
                String token = name.equals("secureLogin") ? value(params, "password") : value(params, "token");
                String code = name.equals("secureLogin") ? value(params, "code") : value(params, "verifyToken");
                BackendStore.Account found = store.accountByUid(value(params, "uid"));
                if (found == null || !found.token.equals(token)) {
                    return BackendServer.Reply.fail("1", "登录已失效，请重新登录");
                }
                if (found.verifyId.isEmpty() || !found.verifyId.equals(value(params, "verifyId"))) {
                    return BackendServer.Reply.fail("1", "验证已过期，请重新登录");
                }
                if (!store.checkCode(found.uid, code)) {
                    return BackendServer.Reply.fail("1", "动态密码错误");
                }
                found.verifyId = "";
                JsonObject payload = check("0", "");
                payload.addProperty("access_token", found.token);
                return new BackendServer.Reply("0", "验证成功", payload);
            }
            case "loginMessage": {
                // The one message kept for a token: it was replaced by a later login.
                BackendStore.Account found = store.accountByUid(value(params, "uid"));
                boolean replaced = found != null && !found.token.equals(value(params, "token"));
                return new BackendServer.Reply("0", replaced ? "您的账号已在其他设备登录" : "", new JsonObject());
            }
            default:
                // activeSecond, getVerifyCodeImages and authNotice carry nothing to answer.
                return new BackendServer.Reply("0", "", new JsonObject());
        }
    }

    /**
     * type 1: a login or register phone; 2: the phone of the account whose password is set;
     * 4: a phone the signed-in user binds.
     */
    private static BackendServer.Reply sendMobileCode(Map<String, String> params, BackendStore store) {
        String mobile = value(params, "mobile");
        String type = value(params, "type");
        if (!mobile.matches("\\d{11}")) {
            return BackendServer.Reply.fail("1", "手机号格式错误");
        }
        if (type.equals("2")) {
            BackendStore.Account found = value(params, "uid").isEmpty() ? store.accounts.get(value(params, "account")) : signedIn(params, store);
            if (found == null) {
                return BackendServer.Reply.fail("1", "账号不存在");
            }
            if (!mobile.equals(found.mobile) && !mobile.equals(found.securePhone)) {
                return BackendServer.Reply.fail("1", "该手机号未绑定此账号");
            }
        } else if (type.equals("4") && signedIn(params, store) == null) {
            return BackendServer.Reply.fail("1", "登录已失效，请重新登录");
        }
        store.sendCode(mobile);
        return new BackendServer.Reply("0", "验证码已发送", check("0", ""));
    }

    /**
     * A new code to an 11-digit phone number.
     */
    static BackendServer.Reply sendCode(BackendStore store, String mobile) {
        if (!mobile.matches("\\d{11}")) {
            return BackendServer.Reply.fail("1", "手机号格式错误");
        }
        store.sendCode(mobile);
        return new BackendServer.Reply("0", "验证码已发送", new JsonObject());
    }

    /**
     * A password login from a device the account never used is an unusual location: the code to
     * its phone lets it in once, and setCommonLoginLocations makes that device a usual one.
     */
    private static BackendServer.Reply remoteLogin(String name, Map<String, String> params, BackendStore store) {
        String imei = value(params, "imei");
        if (name.equals("riskControl")) {
            JsonArray list = new JsonArray();
            BackendStore.Account found = store.accounts.get(value(params, "account"));
            if (found != null && !found.password.isEmpty() && found.password.equals(decode(value(params, "password")))
                    && !found.devices.isEmpty() && !found.devices.contains(imei)) {
                JsonObject item = new JsonObject();
                item.addProperty("type", "1");
                item.addProperty("uid", found.uid);
                item.addProperty("bindPhone", found.securePhone.isEmpty() ? found.mobile : found.securePhone);
                item.addProperty("setCommonLoginLocations", "1");
                list.add(item);
            }
            JsonObject payload = new JsonObject();
            payload.add("list", list);
            return BackendServer.Reply.ok(payload);
        }
        if (name.equals("sendMobileCode")) {
            return sendCode(store, value(params, "mobile"));
        }
        BackendStore.Account found = store.accountByUid(value(params, "uid"));
        if (found == null) {
            return BackendServer.Reply.fail("1", "账号不存在");
        }
        if (name.equals("differentPlaceLoginVerify")) {
            String mobile = value(params, "mobile");
            if (!mobile.equals(found.mobile) && !mobile.equals(found.securePhone)) {
                return BackendServer.Reply.fail("1", "该手机号未绑定此账号");
            }
            if (!store.checkCode(mobile, value(params, "code"))) {
                return BackendServer.Reply.fail("1", "验证码错误");
            }
            found.verifiedDevice = imei;
            return new BackendServer.Reply("0", "验证成功", new JsonObject());
        }
        // setCommonLoginLocations
        if (!imei.equals(found.verifiedDevice)) {
            return BackendServer.Reply.fail("1", "请先完成手机验证");
        }
        found.devices.add(imei);
        return new BackendServer.Reply("0", "设置成功", new JsonObject());
    }

    /**
     * The number a one-click login's access code carries, if its token was made for this game's
     * ydappid and that number; else null.
     */
    private static String oneClickNumber(Map<String, String> params, BackendStore store) {
        String mobile = unbase64(value(params, "ydauthCode"));
        boolean made = unbase64(value(params, "ydtoken")).equals(store.config.get("ydappid").getAsString() + ":" + mobile);
        return made && mobile.matches("\\d{11}") ? mobile : null;
    }

    /**
     * The user record a login answers. A second check asked by the account's status gets a new
     * verifyId, and for "4" the token app shows a new code.
     */
    static JsonObject signIn(BackendStore store, BackendStore.Account account, String isreg) {
        account.loginTime = System.currentTimeMillis();
        account.verifyId = account.status.equals("0") ? "" : store.newId();
        if (account.status.equals("4")) {
            store.sendCode(account.uid);
        }
        JsonObject user = check(account.status, account.verifyId);
        user.addProperty("id", account.uid);
        user.addProperty("token", account.token);
        user.addProperty("uname", account.account);
        user.addProperty("isreg", isreg);
        user.addProperty("mobile", account.mobile);
        user.addProperty("is_in_blacklist", account.blacklisted ? "1" : "0");
        user.addProperty("show_blacklist_guidance", account.blacklisted ? "1" : "0");
        user.addProperty("ischild", isChild(account) ? "1" : "0");
        return user;
    }

    static JsonObject check(String status, String verifyId) {
        JsonObject payload = new JsonObject();
        payload.addProperty("status", status);
        payload.addProperty("verifyId", verifyId);
        return payload;
    }

    /**
     * The account the request's uid and token belong to, or null.
     */
    static BackendStore.Account signedIn(Map<String, String> params, BackendStore store) {
        BackendStore.Account found = store.accountByUid(value(params, "uid"));
        return found != null && found.token.equals(value(params, "token")) ? found : null;
    }

    static String value(Map<String, String> params, String key) {
        String value = params.get(key);
        return value == null ? "" : value;
    }

    /**
     * The client URL-encodes the password (and getUserMobile's account); nothing else hides it.
     */
    static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }

    /**
     * URL-safe Base64 (how the sign-in services' tokens travel) to text, or "" if it is not that.
     */
    static String unbase64(String value) {
        try {
            return new String(Base64.getUrlDecoder().decode(value), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    static String base64(String text) throws Exception {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(text.getBytes("UTF-8"));
    }

    static boolean isChild(BackendStore.Account account) {
        int age = age(account.realcard);
        return age >= 0 && age < 18;
    }

    /**
     * Age from an 18-digit ID number whose check digit is right, or -1 for an unusable one
     * (GB 11643: weights 2^(17-i) mod 11, check characters "10X98765432").
     */
    static int age(String idNumber) {
        if (idNumber == null || !idNumber.matches("\\d{17}[0-9Xx]")) {
            return -1;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idNumber.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        }
        if ("10X98765432".charAt(sum % 11) != Character.toUpperCase(idNumber.charAt(17))) {
            return -1;
        }
        Calendar now = Calendar.getInstance();
        int year = Integer.parseInt(idNumber.substring(6, 10));
        int monthDay = Integer.parseInt(idNumber.substring(10, 14));
        int age = now.get(Calendar.YEAR) - year;
        if ((now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH) < monthDay) {
            age--;
        }
        return age;
    }
}
