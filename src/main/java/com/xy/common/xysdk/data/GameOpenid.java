/*
 * Empty type with no fields.
 */
package com.xy.common.xysdk.data;

public class GameOpenid {
}
