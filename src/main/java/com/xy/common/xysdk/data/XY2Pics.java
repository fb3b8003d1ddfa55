package com.xy.common.xysdk.data;

public class XY2Pics {
}
