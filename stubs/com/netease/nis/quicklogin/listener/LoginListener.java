// Stand-in for the NetEase Yidun one-click login SDK's LoginListener (com.netease.nis.quicklogin).
package com.netease.nis.quicklogin.listener;

import android.widget.Button;
import android.widget.TextView;

public class LoginListener {

    /**
     * Called when login is tapped before the privacy terms are agreed; false lets the SDK handle it.
     */
    public boolean onDisagreePrivacy(TextView privacyView, Button loginButton) {
        return false;
    }
}
