// Stand-in for the cloud-phone SDK's SDKLoginResultBean (com.xqhy.cloudphone.bean).
package com.xqhy.cloudphone.bean;

public class SDKLoginResultBean {
}
