/*
 * Starts the SDK when the game's activity is created, passes each later lifecycle step to
 * XYSdkPresenter with this same activity, and asks for a login. Each of the five login callback
 * outcomes is only written to the log under TAG.
 */
package com.xy.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.ui.XYLoginCallback;
import com.xy.common.xysdk.ui.XYSdkPresenter;

/**
 * A short game: it starts the SDK, passes its lifecycle on and logs in, logging what the SDK
 * answers under the tag "ExampleGame".
 */
public class ExampleGameActivity extends Activity {
    /**
     * Package-visible so that ExampleRun can read the log entries written under this tag.
     */
    static final String TAG = "ExampleGame";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order here is init, then onCreate, then login; init gets the application while the
        // later calls get the activity.
        XYSdkPresenter.init(getApplication(), "1000", true);
        XYSdkPresenter.onCreate(this);
        XYSdkPresenter.login(this, new XYLoginCallback() {
            @Override
            public void onLoginSuccess(XYUserInfo userInfo) {
                Log.i(TAG, "onLoginSuccess uid=" + userInfo.id + " account=" + userInfo.account + " token=" + userInfo.token);
            }

            @Override
            public void onLoginError(String msg) {
                Log.i(TAG, "onLoginError " + msg);
            }

            @Override
            public void onLoginCancel() {
                Log.i(TAG, "onLoginCancel");
            }

            @Override
            public void indexWeb() {
                Log.i(TAG, "indexWeb");
            }

            @Override
            public void refresh() {
                Log.i(TAG, "refresh");
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle override calls super first and then hands the same activity to the
        // presenter.
        XYSdkPresenter.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        XYSdkPresenter.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        XYSdkPresenter.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        XYSdkPresenter.onDestroy(this);
    }
}
