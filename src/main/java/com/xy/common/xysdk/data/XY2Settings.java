/*
 * Gson holder for SDK settings. Most switches stay strings and are compared as text by their
 * readers. risk_control_select needs a second JSON parse before it can be used as a list. Nested
 * holders describe the agreement links and the risk-service ids.
 */
package com.xy.common.xysdk.data;

import java.util.List;

/**
 * sdkSettings reply: theme, agreement, notice, float-ball menu and risk-control switches.
 * risk_control_select is a string holding JSON array text, e.g. "[\"1\",\"3\"]".
 */
public class XY2Settings {
    public String XYTheme;
    public String agreementSet;
    public String agreementVersion;
    public String agreementUrl;
    public String privacyUrl;
    public List<PrivateBean> agreement_list;
    public String cancel_account_url;
    public String config_id;
    /**
     * Arrives as a real JSON array, unlike risk_control_select, so Gson fills it directly.
     */
    public List<String> floatSwitchSet;
    public String game_age_notice;
    public String is_show_gm;
    public String logoIconSet;
    public String nonage_limit_pay;
    public String notice_show;
    public String notice_url;
    public String public_show;
    public List<String> trigger;
    public String risk_control_status;
    /**
     * Gson leaves this as one string; for example "[\"1\",\"3\"]" has to be parsed again to get
     * "1" and "3".
     */
    public String risk_control_select;
    public String shareUrl;
    public String wchat_link;
    public String yd_autologin;
    /**
     * Null when the reply has no yd_risk_init object, so readers must check it before use.
     */
    public YdRiskInit yd_risk_init;

    /**
     * One entry of the agreement list: a title, its text and the page it opens.
     */
    public static class PrivateBean {
        public String title;
        public String content;
        public String url;
    }

    /**
     * Ids for the anti-cheat and captcha services; verify_type becomes RiskManager.riskStatus.
     */
    public static class YdRiskInit {
        public String gamekey;
        public String productid;
        public String register_businessid;
        public String login_businessid;
        public String union_businessid;
        public String report_businessid;
        public String captch_businessid;
        public String verify_type;
    }
}
