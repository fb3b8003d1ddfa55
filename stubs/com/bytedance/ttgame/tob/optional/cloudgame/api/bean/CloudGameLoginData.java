// Stand-in for the Douyin game SDK's CloudGameLoginData (com.bytedance.ttgame.tob).
package com.bytedance.ttgame.tob.optional.cloudgame.api.bean;

public class CloudGameLoginData {
}
