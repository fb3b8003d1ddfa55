/*
 * Maps each network event to the request path it is sent to, held in the public functionName
 * field. Several events share one path, such as the get-code and submit steps of mobile login,
 * registration, password recovery and mobile binding. The path alone therefore does not tell those
 * steps apart; the constant does. allActions repeats every constant in declaration order.
 */
package com.xy.common.xysdk.util;

public enum NetWorkAction {
	EVENT_CHECK_LOGIN("/account/checkLogin"),
	EVENT_LOGIN("/account/login"),
	EVENT_CHECK_MOBILE("/account/checkMobile"),
	EVENT_MOB_LOGIN_GET_CODE("/account/mobLogin"),
	EVENT_MOB_LOGIN("/account/mobLogin"),
	EVENT_MOB_REG_GET_CODE("/account/reg"),
	EVENT_GET_MOB_CODE("/account/getMobileCode"),
	EVENT_MOB_REG("/account/reg"),
	EVENT_NEW_MOB_REG("/account/reg"),
	EVENT_PWD_REG("/account/reg"),
	EVENT_GET_RANDOM_LOGIN("/account/getRandomLogin"),
	EVENT_FIND_PWD_GET_CODE("/account/findPassword"),
	EVENT_FIND_PWD_RESET("/account/findPassword"),
	EVENT_GET_RESOURCE_ID("/inapi/gamePayInfo/"),
	EVENT_GET_SDK_AD_IMG("/inapi/getSdkAdImg"),
	EVENT_CHANGE_NICK("/account/changeNick"),
	EVENT_GET_ACCOUNT_INFO("/account/getAccountInfo"),
	EVENT_CHANGE_PWD("/account/changePassword"),
	EVENT_BOUND_MOBILE("/account/boundMobile"),
	EVENT_BOUND_MOBILE_GET_CODE("/account/boundMobile"),
	/**
	 * The two payment entries are query-string paths on the root rather than account routes.
	 */
	EVENT_ALIPAY("/?action=alipaymobile"),
	EVENT_WEIXING_PAY("/?action=swiftpassmg"),
	EVENT_BIND_IDCARD("/account/bindIDcard"),
	EVENT_GET_UNAME_BY_EQUIP("/account/getUnameByEquip"),
	EVENT_FLOAT_WINDOW("/account/useFloatWindow");

	/**
	 * Only a path beginning with a slash; it carries no scheme or host.
	 */
	public final String functionName;
	
	NetWorkAction(String functionName) {
		this.functionName = functionName;
	}

	private final static NetWorkAction[] allActions = {
		EVENT_CHECK_LOGIN, EVENT_LOGIN, EVENT_CHECK_MOBILE,
		EVENT_MOB_LOGIN_GET_CODE, EVENT_MOB_LOGIN, EVENT_MOB_REG_GET_CODE,
		EVENT_GET_MOB_CODE, EVENT_MOB_REG, EVENT_NEW_MOB_REG,
		EVENT_PWD_REG, EVENT_GET_RANDOM_LOGIN, EVENT_FIND_PWD_GET_CODE,
		EVENT_FIND_PWD_RESET, EVENT_GET_RESOURCE_ID,EVENT_GET_SDK_AD_IMG,
		EVENT_CHANGE_NICK, EVENT_GET_ACCOUNT_INFO, EVENT_CHANGE_PWD, EVENT_BOUND_MOBILE,
		EVENT_BOUND_MOBILE_GET_CODE, EVENT_ALIPAY, EVENT_WEIXING_PAY,EVENT_BIND_IDCARD,
		EVENT_GET_UNAME_BY_EQUIP,EVENT_FLOAT_WINDOW
	};
}
