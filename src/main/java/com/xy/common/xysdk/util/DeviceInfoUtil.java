/*
 * Collects device identifiers. The MAC address comes from the Wi-Fi connection info or, failing
 * that, from the output of a busybox ifconfig shell command. The telephony device ID comes from
 * TelephonyManager. getMacFromShell relies on execAndFindLine to pick out the first output line
 * containing HWaddr.
 */
package com.xy.common.xysdk.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class DeviceInfoUtil {


    private static String getMacFromShell() {
        String result = execAndFindLine("busybox ifconfig", "HWaddr");
        if (result != null) {
            if (result.length() > 0 && result.contains("HWaddr")) {
                int index = result.indexOf("HWaddr");
                // Takes the text after "HWaddr" up to, but not including, the line's last
                // character. For example, "eth0 HWaddr ab:cd " yields " ab:cd", which is
                // lowercased and then trimmed to "ab:cd". If that piece is one character or
                // shorter, the whole raw line is kept instead.
                String mac = result.substring(index + 6, result.length() - 1);
                if (mac.length() > 1) {
                    result = mac.toLowerCase();
                }
            }
        } else {
            // A null result means no output line matched, and it becomes an empty string. A failed
            // command already returns an empty string.
            result = "";
        }
        return result.trim();
    }

    /**
     * Falls back to the shell only when Wi-Fi reports an empty address. If the shell also finds
     * nothing, the fixed placeholder is used.
     */
    public static String getMacAddress(Context context) {
        //先找wifi
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        String macAddress = info.getMacAddress();
        if (StringUtils.isEmpty(macAddress)) {
            //没有获取到就从shell找
            macAddress = getMacFromShell();
            //shell也找不到 就给个默认值
            if (StringUtils.isEmpty(macAddress)) {
                macAddress = "00-00-00-00-00-00";
            }
        }
        return macAddress;
    }


    // 返回第一行包含 strPattern 的输出，找不到时返回 null，出错时返回空串
    public static String execAndFindLine(String command, String strPattern) {
        String line;
        try {
            Process p = Runtime.getRuntime().exec(command);
            InputStreamReader inputStreamReader = new InputStreamReader(p.getInputStream());
            BufferedReader inputStreamBufferedReader = new BufferedReader(inputStreamReader);
            // Output is read only until the first match. The process is then destroyed, so any
            // remaining output is discarded.
            while ((line = inputStreamBufferedReader.readLine()) != null) {
                if (line.contains(strPattern)) {
                    break;
                }
            }
            inputStreamBufferedReader.close();
            p.destroy();
        } catch (Exception ex) {
            ex.printStackTrace();
            line = "";
        }
        return line;
    }

    /**
     * Returns an empty string when the device has no telephony service. Otherwise it returns
     * whatever TelephonyManager reports, which may be null.
     */
    public static String getDeviceId(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if(null == tm)
        {
            return "";
        }
        return tm.getDeviceId();
    }

}
