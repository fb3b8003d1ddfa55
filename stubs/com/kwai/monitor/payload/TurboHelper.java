// Stand-in for the Kuaishou Turbo SDK's channel reader TurboHelper (com.kwai.monitor.payload): finds no channel.
package com.kwai.monitor.payload;

import android.content.Context;

public class TurboHelper {

    public static String getChannel(Context context) {
        return null;
    }
}
