/*
 * Holder for a single game_code string from a backend reply.
 */
package com.xy.common.xysdk.data;

public class DyGameCode {
    public String game_code;
}
