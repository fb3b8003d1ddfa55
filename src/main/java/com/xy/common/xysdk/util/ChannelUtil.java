/*
 * Finds the app's distribution channel by reading the installed APK file at the application's
 * sourceDir with ChannelReader.
 */
package com.xy.common.xysdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.leon.channel.reader.ChannelReader;

import java.io.File;

public class ChannelUtil {
    public static String getSourceDir(Context context) {

        // Stays null when the application info is unavailable or reading it throws.
        String sourceDir = null;
        try {
            final ApplicationInfo info = context.getApplicationInfo();
            if (info != null) {
                sourceDir = info.sourceDir;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return sourceDir;
    }

    /**
     * Tries ChannelReader's V2 lookup first and the V1 lookup only when V2 returns null. The
     * result is null when neither lookup finds a channel.
     */
    public static String getChannelFromFile(File sourceFile) {
        String ret = ChannelReader.getChannelByV2(sourceFile);
        if (ret == null) {
            ret = ChannelReader.getChannelByV1(sourceFile);
        }
        return ret;
    }

    public static String getChannel(Context context) {
        return getChannelFromFile(new File(getSourceDir(context)));
    }
}
