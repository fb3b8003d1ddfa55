/*
 * Holder for one url string from a backend reply.
 */
package com.xy.common.xysdk.data;

public class Pem {
    public String url;
}
