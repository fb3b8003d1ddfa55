// Stand-in for the SDK's sign-in and game backend (the maker's servers, not available here): the
// routes of account security and recovery: phone binding, password check, change and reset,
// finding accounts by phone (with the real name), the blacklist and the risk check before a login
// (anti-cheat configuration, token and captcha verdicts, the risk SMS); the account's status, real
// name and play time are in ServiceRoutes. Each answer is worked out from the request and the
// store; a change needs the proof (verifyId) a passed check left on the account.
package com.xy.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.xy.common.xysdk.util.AesCipher;
import com.xy.common.xysdk.util.StringUtils;

import java.util.Map;

public class SecurityRoutes implements BackendServer.Route {

    private static final String[] PATHS = {
            "/sdkv3/profile/authCode", "/sdkv3/profile/bindMobileV2", "/sdkv3/profile/verifyCode",
            "/sdkv3/profile/verifyPwd", "/sdkv3/profile/pwdEdit", "/sdkv3/profile/getUserMobile",
            "/sdkv3/profile/pwdSet", "/sdkv3/forgotaccount/forgotAccountSendMobileCode",
            "/sdkv3/forgotaccount/forgotAccountVerifyCode", "/sdkv3/forgotaccount/forgotAccountInfo",
            "/sdkv3/forgotaccount/forgotAccountVerifyRealName", "/sdkv3/blacklist/unbindMoblie",
            "/sdkv3/account/riskSendMobileCode", "/sdkv3/account/riskMobileHandle", "/sdkv3/account/riskControl",
            "/sdkv3/account/captchaVerify", "/sdkv3/sdkrisk/ydGetConf"};

    private final String path;

    private SecurityRoutes(String path) {
        this.path = path;
    }

    public static void addTo(Map<String, BackendServer.Route> routes) {
        for (String path : PATHS) {
            routes.put(path, new SecurityRoutes(path));
        }
    }

    @Override
    public BackendServer.Reply handle(Map<String, String> params, BackendStore store) throws Exception {
        String name = path.substring(path.lastIndexOf('/') + 1);
        String mobile = AccountRoutes.value(params, "mobile");
        switch (name) {
            case "forgotAccountSendMobileCode":
            case "riskSendMobileCode":
                return AccountRoutes.sendCode(store, mobile);
            case "riskMobileHandle":
                if (!store.checkCode(mobile, AccountRoutes.value(params, "code"))) {
                    return BackendServer.Reply.fail("1", "验证码错误");
                }
                return new BackendServer.Reply("0", "验证成功", new JsonObject());
            case "riskControl":
            case "captchaVerify":
            case "ydGetConf":
                return risk(name, params, store);
            case "forgotAccountVerifyCode": {
                if (!store.checkCode(mobile, AccountRoutes.value(params, "code"))) {
                    return BackendServer.Reply.fail("1", "验证码错误");
                }
                // Every account the phone logs in or guards; the code is the proof for each.
                JsonArray list = new JsonArray();
                for (BackendStore.Account account : store.accounts.values()) {
                    if (mobile.equals(account.mobile) || mobile.equals(account.securePhone)) {
                        account.verifyId = store.newId();
                        JsonObject item = new JsonObject();
                        item.addProperty("uid", account.uid);
                        item.addProperty("aes_account", AesCipher.encryptAes(account.account, StringUtils.AES_KEY, account.uid));
                        item.addProperty("account", mask(account.account));
                        list.add(item);
                    }
                }
                JsonObject payload = new JsonObject();
                payload.add("accountList", list);
                return BackendServer.Reply.ok(payload);
            }
            case "forgotAccountInfo":
            case "forgotAccountVerifyRealName": {
                String uid = AccountRoutes.value(params, "uid");
                String accountName = AesCipher.decryptAes(AccountRoutes.value(params, "account"), StringUtils.AES_KEY, uid);
                BackendStore.Account found = accountName == null ? null : store.accounts.get(accountName);
                if (found == null || !found.uid.equals(uid) || found.verifyId.isEmpty()) {
                    return BackendServer.Reply.fail("1", "请重新验证手机");
                }
                JsonObject payload = new JsonObject();
                if (name.equals("forgotAccountVerifyRealName")) {
                    if (!found.realname.equals(AccountRoutes.value(params, "name"))
                            || !found.realcard.equalsIgnoreCase(AccountRoutes.value(params, "idNumber"))) {
                        return BackendServer.Reply.fail("1", "姓名或身份证号错误");
                    }
                    payload.addProperty("account", found.account);
                    return BackendServer.Reply.ok(payload);
                }
                // A real-named account is shown once its owner types the rest of the name and the
                // last four of the ID number.
                boolean named = !found.realcard.isEmpty();
                payload.addProperty("realNameStatus", named ? "1" : "0");
                payload.addProperty("account", named ? mask(found.account) : found.account);
                payload.addProperty("name", named ? found.realname.substring(0, found.realname.length() - 1) : "");
                payload.addProperty("idNumber", named ? found.realcard.substring(0, found.realcard.length() - 4) : "");
                return BackendServer.Reply.ok(payload);
            }
            case "getUserMobile": {
                BackendStore.Account found = store.accounts.get(AccountRoutes.decode(AccountRoutes.value(params, "account")));
                if (found == null) {
                    return BackendServer.Reply.fail("1", "账号不存在");
                }
                String phone = found.securePhone.isEmpty() ? found.mobile : found.securePhone;
                if (phone.isEmpty()) {
                    return BackendServer.Reply.fail("204", "该账号未绑定手机");
                }
                JsonObject payload = new JsonObject();
                payload.addProperty("mobile", phone);
                return BackendServer.Reply.ok(payload);
            }
            case "authCode": {
                // Forgotten password: the code to the account's phone allows one pwdSet.
                BackendStore.Account found = store.accounts.get(AccountRoutes.value(params, "account"));
                if (found == null) {
                    return BackendServer.Reply.fail("1", "账号不存在");
                }
                if (!mobile.equals(found.mobile) && !mobile.equals(found.securePhone)) {
                    return BackendServer.Reply.fail("1", "该手机号未绑定此账号");
                }
                if (!store.checkCode(mobile, AccountRoutes.value(params, "code"))) {
                    return BackendServer.Reply.fail("1", "验证码错误");
                }
                found.verifyId = store.newId();
                return new BackendServer.Reply("0", "验证成功", AccountRoutes.check("0", found.verifyId));
            }
            case "pwdSet": {
                BackendStore.Account found = store.accounts.get(AccountRoutes.value(params, "account"));
                if (found == null || found.verifyId.isEmpty()) {
                    return BackendServer.Reply.fail("1", "请先验证手机");
                }
                return setPassword(store, found, AccountRoutes.decode(AccountRoutes.value(params, "password")));
            }
            default:
                break;
        }

        // The rest act for a signed-in user.
        BackendStore.Account user = AccountRoutes.signedIn(params, store);
        if (user == null) {
            return BackendServer.Reply.fail("1", "登录已失效，请重新登录");
        }
        switch (name) {
            case "bindMobileV2": {
                // type 2 binds the security phone; any other the login phone, which no other
                // account may log in with.
                boolean login = !AccountRoutes.value(params, "type").equals("2");
                BackendStore.Account other = store.accountByMobile(mobile);
                if (login && other != null && other != user) {
                    return BackendServer.Reply.fail("1", "该手机号已绑定其他账号");
                }
                if (!store.checkCode(mobile, AccountRoutes.value(params, "code"))) {
                    return BackendServer.Reply.fail("1", "验证码错误");
                }
                if (login) {
                    user.mobile = mobile;
                } else {
                    user.securePhone = mobile;
                }
                JsonObject payload = AccountRoutes.check("0", "");
                payload.addProperty("islogin", login ? "1" : "0");
                return new BackendServer.Reply("0", "绑定成功", payload);
            }
            case "verifyCode":
            case "verifyPwd": {
                // Either check lets the following pwdEdit through.
                if (name.equals("verifyPwd")) {
                    if (user.password.isEmpty() || !user.password.equals(AccountRoutes.decode(AccountRoutes.value(params, "password")))) {
                        return BackendServer.Reply.fail("1", "密码错误");
                    }
                } else if (!mobile.equals(user.mobile) && !mobile.equals(user.securePhone)) {
                    return BackendServer.Reply.fail("1", "该手机号未绑定此账号");
                } else if (!store.checkCode(mobile, AccountRoutes.value(params, "verifyToken"))) {
                    return BackendServer.Reply.fail("1", "验证码错误");
                }
                user.verifyId = store.newId();
                return new BackendServer.Reply("0", "验证成功", AccountRoutes.check("0", user.verifyId));
            }
            case "pwdEdit": {
                if (user.verifyId.isEmpty() || !user.verifyId.equals(AccountRoutes.value(params, "verifyId"))) {
                    return BackendServer.Reply.fail("1", "验证已过期，请重新验证");
                }
                return setPassword(store, user, AccountRoutes.decode(AccountRoutes.value(params, "password")));
            }
            default: {
                // unbindMoblie (the path's spelling): the phone leaves the blacklisted account, so it
                // can start a new one.
                if (!user.blacklisted) {
                    return BackendServer.Reply.fail("1", "账号未被封禁");
                }
                user.mobile = "";
                user.securePhone = "";
                return new BackendServer.Reply("0", "解绑成功", new JsonObject());
            }
        }
    }

    /**
     * The risk check of a login, register or phone login (user_action 2, 1, 3), with the ids of the
     * settings' yd_risk_init: the anti-cheat module's configuration for its product, then the
     * verdict on its token: the account's own device passes, another asks for the risk SMS, to the
     * account's phone or, with none, to a phone the player gives and confirms with the captcha.
     * A captcha with no verdict before it passes.
     */
    private static BackendServer.Reply risk(String name, Map<String, String> params, BackendStore store) throws Exception {
        JsonObject ids = store.settings.getAsJsonObject("yd_risk_init");
        String productId = ids.get("productid").getAsString();
        JsonObject payload = new JsonObject();
        if (name.equals("ydGetConf")) {
            if (productId.isEmpty() || !productId.equals(AccountRoutes.unbase64(AccountRoutes.value(params, "sdkData")))) {
                return BackendServer.Reply.fail("1", "未知的产品");
            }
            payload.addProperty("configData", AccountRoutes.base64(productId + ":" + ids.get("gamekey").getAsString()));
            return BackendServer.Reply.ok(payload);
        }
        String level;
        if (name.equals("riskControl")) {
            String action = AccountRoutes.value(params, "user_action");
            String business = action.equals("1") ? "register_businessid" : action.equals("3") ? "union_businessid" : "login_businessid";
            if (!AccountRoutes.unbase64(AccountRoutes.value(params, "yd_token")).equals(productId + ":" + ids.get(business).getAsString())) {
                return BackendServer.Reply.fail("1", "安全校验失败，请重新再试");
            }
            String account = AccountRoutes.value(params, "account");
            BackendStore.Account found = store.accounts.containsKey(account) ? store.accounts.get(account) : store.accountByMobile(account);
            String phone = found == null ? "" : found.securePhone.isEmpty() ? found.mobile : found.securePhone;
            level = found == null || found.devices.contains(AccountRoutes.value(params, "imei")) ? "PASS"
                    : phone.isEmpty() ? "MOBILE_VERIFY" : "BIND_MOBILE_VERIFY";
            String requestId = store.newId();
            store.riskRequests.put(requestId, level);
            payload.addProperty("requestId", requestId);
            payload.addProperty("bindMobile", level.equals("BIND_MOBILE_VERIFY") ? phone : "");
        } else {
            String captchaId = ids.get("captch_businessid").getAsString();
            String lastReq = AccountRoutes.value(params, "last_req");
            String asked = lastReq.isEmpty() ? "VERIFY" : store.riskRequests.get(lastReq);
            if (captchaId.isEmpty() || !AccountRoutes.unbase64(AccountRoutes.value(params, "validate")).equals("captcha:" + captchaId)) {
                return BackendServer.Reply.fail("1", "验证失败，请重新再试");
            }
            if (!"VERIFY".equals(asked) && !"MOBILE_VERIFY".equals(asked)) {
                return BackendServer.Reply.fail("1", "验证已过期，请重新登录");
            }
            level = asked.equals("VERIFY") ? "PASS" : "MOBILE_VERIFY_SUCCESS";
        }
        payload.addProperty("riskLevel", level);
        payload.addProperty("message", "");
        return BackendServer.Reply.ok(payload);
    }

    /**
     * A new password ends the earlier sessions: the new token comes back as access_token.
     */
    private static BackendServer.Reply setPassword(BackendStore store, BackendStore.Account account, String password) {
        if (password.length() < 6 || password.length() > 20) {
            return BackendServer.Reply.fail("1", "密码格式错误，需6~20位字母数字符号");
        }
        account.password = password;
        account.verifyId = "";
        account.token = store.newId();
        JsonObject payload = AccountRoutes.check("0", "");
        payload.addProperty("access_token", account.token);
        return new BackendServer.Reply("0", "密码设置成功", payload);
    }

    /**
     * "abcdefgh" as "ab****gh".
     */
    private static String mask(String account) {
        return account.length() <= 4 ? account.charAt(0) + "***" : account.substring(0, 2) + "****" + account.substring(account.length() - 2);
    }
}
