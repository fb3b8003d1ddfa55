/*
 * Reads and writes long values in the private "VersionUpdate" preferences file (mode 0 is
 * MODE_PRIVATE). getLong returns -1 for a missing key, which ApkDownloader treats as no download
 * pending. Writes use commit, so they are stored before returning its success flag.
 */
package com.xy.common.xysdk;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
	public static String prefsName = "VersionUpdate";
	
  public static long getLong(Context context, String key)
  {
    return getLongOrDefault(context, key, -1L);
  }
  
  public static long getLongOrDefault(Context context, String key, long defaultValue)
  {
    SharedPreferences prefs = context.getSharedPreferences(prefsName, 0);
    return prefs.getLong(key, defaultValue);
  }
  
  public static boolean removeKey(Context context, String key)
  {
    SharedPreferences.Editor localEditor = context.getSharedPreferences(prefsName, 0).edit();
    localEditor.remove(key);
    return localEditor.commit();
  }
  
  public static boolean putLong(Context context, String key, long value)
  {
    SharedPreferences.Editor localEditor = context.getSharedPreferences(prefsName, 0).edit();
    localEditor.putLong(key, value);
    return localEditor.commit();
  }
  
}
