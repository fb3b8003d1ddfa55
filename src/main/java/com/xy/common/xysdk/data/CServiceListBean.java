/*
 * Holder for the customer-service list; each entry has a title, a button label and its details.
 */
package com.xy.common.xysdk.data;

import java.util.List;

/**
 * CServiceList reply: the service entries; details of the phone entry is a "tel://" URI.
 */
public class CServiceListBean {
    public List<Displaylist> list;

    public static class Displaylist {
        public String title;
        public String btnTitle;
        public String details;
    }
}
