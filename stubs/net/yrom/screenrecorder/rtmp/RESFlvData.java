// Stand-in for the screen recorder's RESFlvData (net.yrom.screenrecorder.rtmp): the capture settings.
package net.yrom.screenrecorder.rtmp;

public class RESFlvData {
    public static int FPS;
    public static int VIDEO_WIDTH;
    public static int VIDEO_HEIGHT;
}
