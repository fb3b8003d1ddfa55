// Stand-in for the SDK's sign-in and game backend (the maker's servers, not available here): what
// the server keeps in memory. The game's configuration (config, settings) can be changed before
// the SDK asks for it; accounts, phone codes and risk verdicts come only from requests.
package com.xy.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class BackendStore {

    public static class Account {
        public final String uid;
        public final String account;
        public String password;
        /** The login phone: phone-code login finds the account by it. */
        public String mobile = "";
        /** The security phone, for password recovery. */
        public String securePhone = "";
        public String realname = "";
        public String realcard = "";
        /** The extra check asked at login: "0" none, "2" or "3" real name, "4" the token app's code. */
        public String status = "0";
        public boolean blacklisted = false;
        /** Proof of the last passed check (code, password), which the following change sends back. */
        public String verifyId = "";
        public long loginTime;
        /** The devices (imei) the account usually logs in from; another one is an unusual location. */
        public final Set<String> devices = new HashSet<String>();
        /** A device that passed the unusual-location code and may be made a usual one. */
        public String verifiedDevice = "";
        /** The Douyin open id that signs in to this account, empty for none. */
        public String douyinOpenId = "";
        public String token = UUID.randomUUID().toString().replace("-", "");

        public Account(String uid, String account, String password) {
            this.uid = uid;
            this.account = account;
            this.password = password;
        }
    }

    /** Accounts by account name. */
    public final Map<String, Account> accounts = new HashMap<String, Account>();
    /** The last code sent to each phone number (or, by uid, the code the token app shows), until it is used. */
    public final Map<String, String> codes = new HashMap<String, String>();
    /** The sdkConfig payload. */
    public final JsonObject config = new JsonObject();
    /** The sdkSettings payload. */
    public final JsonObject settings = new JsonObject();
    /** The cloud-phone settings payload. */
    public final JsonObject cloudSettings = new JsonObject();
    /** The OAID certificate's URL by the game's appid; none is held unless a run puts one. */
    public final Map<String, String> pemUrls = new HashMap<String, String>();
    /** The risk level each risk verdict gave, by its request id (a captcha answers the verdict). */
    public final Map<String, String> riskRequests = new HashMap<String, String>();
    /** Gifts, customer service, reports and the rest of the in-game services. */
    public final ServiceStore service = new ServiceStore();

    private int nextUid = 10001;
    private final Random random = new Random();

    public BackendStore() {
        // No ad or report channel is set up, and the SDK asks for no IMEI or storage permission.
        config.addProperty("permission_strategy", "3");
        for (String name : new String[]{"tappid", "tappname", "gdtappid", "gdtappname", "ucappid", "ucappname",
                "kappid", "kappname", "baiduappid", "baiduappname", "baidusosoappid", "baidusosoappname", "ydappid"}) {
            config.addProperty(name, "");
        }

        // The default theme, no agreement or notice popup, no risk control and no one-tap login.
        settings.addProperty("XYTheme", "xy3default");
        settings.addProperty("agreementSet", "0");
        settings.addProperty("agreementVersion", "1");
        settings.addProperty("agreementUrl", "");
        settings.addProperty("privacyUrl", "");
        settings.add("agreement_list", new JsonArray());
        settings.addProperty("cancel_account_url", "");
        settings.addProperty("config_id", "");
        settings.add("floatSwitchSet", new JsonArray());
        settings.addProperty("game_age_notice", "0");
        settings.addProperty("is_show_gm", "0");
        settings.addProperty("logoIconSet", "");
        settings.addProperty("nonage_limit_pay", "0");
        settings.addProperty("notice_show", "0");
        settings.addProperty("notice_url", "");
        settings.addProperty("public_show", "0");
        settings.add("trigger", new JsonArray());
        settings.addProperty("risk_control_status", "0");
        settings.addProperty("risk_control_select", "[]");
        settings.addProperty("shareUrl", "");
        settings.addProperty("wchat_link", "");
        settings.addProperty("yd_autologin", "0");
        JsonObject ydRiskInit = new JsonObject();
        for (String name : new String[]{"gamekey", "productid", "register_businessid", "login_businessid",
                "union_businessid", "report_businessid", "captch_businessid", "verify_type"}) {
            ydRiskInit.addProperty(name, "");
        }
        settings.add("yd_risk_init", ydRiskInit);
        cloudSettings.addProperty("cloud_status", 0);
    }

    public Account addAccount(String account, String password) {
        Account added = new Account(String.valueOf(nextUid++), account, password);
        accounts.put(account, added);
        return added;
    }

    public Account accountByUid(String uid) {
        for (Account account : accounts.values()) {
            if (account.uid.equals(uid)) {
                return account;
            }
        }
        return null;
    }

    /** The account whose login phone this is. */
    public Account accountByMobile(String mobile) {
        for (Account account : accounts.values()) {
            if (account.mobile.equals(mobile)) {
                return account;
            }
        }
        return null;
    }

    /** The account a Douyin open id signs in to. */
    public Account accountByDouyin(String openId) {
        for (Account account : accounts.values()) {
            if (!account.douyinOpenId.isEmpty() && account.douyinOpenId.equals(openId)) {
                return account;
            }
        }
        return null;
    }

    /** A new random token or verifyId. */
    public String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The code last sent to the phone and not used yet (it goes by SMS), or null. */
    public String lastCode(String mobile) {
        return codes.get(mobile);
    }

    /** A new six-digit code for the phone; it replaces any earlier one. */
    public String sendCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        return code;
    }

    /** True once for the code last sent to the phone. */
    public boolean checkCode(String mobile, String code) {
        if (code != null && code.equals(codes.get(mobile))) {
            codes.remove(mobile);
            return true;
        }
        return false;
    }
}
