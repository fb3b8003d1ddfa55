package com.xy.common.xysdk.util;

import android.content.Context;
import android.os.Build;

import java.io.File;

/**
 * Tells an emulator from a phone by the build fields emulators report and the files the qemu
 * pipes leave behind.
 */
public class SimulatorUtils {
    private static SimulatorUtils instance;

    public static SimulatorUtils getInstance() {
        if (instance == null) {
            instance = new SimulatorUtils();
        }
        return instance;
    }

    public boolean isSimulator(Context context, int type) {
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String model = String.valueOf(Build.MODEL);
        String hardware = String.valueOf(Build.HARDWARE);
        return fingerprint.startsWith("generic")
                || fingerprint.contains("vbox")
                || model.contains("google_sdk")
                || model.contains("Emulator")
                || model.contains("Android SDK built for x86")
                || hardware.contains("goldfish")
                || hardware.contains("ranchu")
                || String.valueOf(Build.MANUFACTURER).contains("Genymotion")
                || new File("/dev/qemu_pipe").exists()
                || new File("/dev/socket/qemud").exists();
    }
}
