/*
 * Serializable, together with PlayerInfo, so that the whole reply can travel in an Intent or
 * Bundle.
 */
package com.xy.common.xysdk.data;

import java.io.Serializable;

/**
 * getMiniGameInfo reply: the mini-game openId and the role last played there and here.
 */
public class MiniGameInfoResp implements Serializable {
    public String openId;
    public PlayerInfo miniPlayerInfo;
    public PlayerInfo playerInfo;

    public static class PlayerInfo implements Serializable {
        public String rName;
        public String loginTime;
    }
}
