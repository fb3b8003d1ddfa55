/*
 * Plain holder for the VIP customer-service switches and links, filled from a backend reply.
 */
package com.xy.common.xysdk.data;

/**
 * VIP customer-service settings: isAutomatic and clickFloatingBall are "1" or "0", showType
 * "0", "1" or "2".
 */
public class CServiceInfo {
    public String isAutomatic;
    public String showType;
    public String showTypeUrl;
    public String receiveBenefitsUrl;
    public String clickFloatingBall;
}
