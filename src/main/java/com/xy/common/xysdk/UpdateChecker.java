/*
 * Fetches version JSON on a background thread and posts the parsed fields to a Handler, which then
 * requests storage permission or starts the APK download.
 */
package com.xy.common.xysdk;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.HttpUtils;
import com.xy.common.xysdk.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateChecker {
	private Context context;
	private ApkDownloader downloader;
	

	public UpdateChecker(Context context) {
		super();
		this.context = context;
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread constructing UpdateChecker, so it
	 * must be created on a thread with a Looper, normally the main thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only message 1 (parsed response) is acted on; message 2, sent for an empty response,
			// falls through.
			if (msg.what == 1) {
				Bundle bundle = msg.getData();
				bundle.getInt("versionCode");
				// Stored in static StringUtils fields, where downloadOrRequestPermission reads
				// them.
				StringUtils.downloadUrl = bundle.getString("downloadUrl");
				StringUtils.fileMd5 = bundle.getString("fileMd5");
				bundle.getBoolean("important");
				Logger.logDetail("-------"+StringUtils.downloadUrl);
			
				downloadOrRequestPermission();

			}
		}

	};
	private void downloadOrRequestPermission() {
        // On API 23+ this only asks for permission with request code 200 and starts no download;
        // context must be an Activity for this cast.
        if(Build.VERSION.SDK_INT >=23)
          {
        	((Activity) context).requestPermissions(StringUtils.permissionsREAD, 200);
        	
          }else {
  			// One downloader is kept per checker and reused on later calls.
  			if (this.downloader == null) {
  				this.downloader = new ApkDownloader(context,
  						StringUtils.downloadUrl, "Demo游戏会员", "",
  						StringUtils.fileMd5);		
  			}
  		this.downloader.startDownload();

		}
    }
	public void checkUpdate() {
		new Thread() {
			@Override
			public void run() {
				String url = "http://www.update-server.example/mobile/version";
				String ret = HttpUtils.httpGet(url);
				// An empty response sends message 2 instead of parsing.
				if (!StringUtils.isEmpty(ret)) {
					try {
						JSONObject json = new JSONObject(ret);
						int vcode = Integer.valueOf(json
								.getString("versionCode"));
						String downloadUrl = json.getString("download");
						String fileMd5 = json.getString("fileMd5");
						String versionName = json.getString("versionName");
						String fileName = json.getString("fileName");

						boolean important = json.getBoolean("important");

						Message msg = new Message();
						msg.what = 1;
						Bundle data = new Bundle();
						data.putInt("versionCode", vcode);
						data.putString("versionName", versionName);
						data.putString("downloadUrl", downloadUrl);
						data.putString("fileMd5", fileMd5);
						data.putString("fileName", fileName);
						data.putBoolean("important", important);
						msg.setData(data);
						handler.sendMessage(msg);
					} catch (JSONException e) {
						// A missing or mistyped field ends here with no message sent.
						e.printStackTrace();
					}
				} else {
					handler.sendEmptyMessage(2);
				}
			}
		}.start();
	}
}
