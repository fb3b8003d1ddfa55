/*
 * Downloads an update APK through the system DownloadManager into the app's external
 * "apkDownloads" folder, checks its MD5, then opens the package installer. The constructor saves
 * the fixed file name and registers a completion receiver. startDownload cancels any earlier
 * tracked download, enqueues a new one and stores its id through PrefsHelper. When a completion
 * broadcast carries that stored id with a successful status, the receiver forgets the id,
 * unregisters itself, and compares computeMd5 of the file with expectedMd5. On a match it calls
 * installApk on API 24+ (content URI) or installFromPath below it (file URI).
 */
package com.xy.common.xysdk;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.SharedPreferencesUtil;
import com.xy.common.xysdk.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public class ApkDownloader {

	private DownloadManager downloadManager;
	private Context context;
	private DownloadCompleteReceiver completeReceiver;
	private String downloadUrl;
	private String title;
	private String description;
	/**
	 * 更新包  MD5
	 */
	private String expectedMd5;

	/**
	 * The receiver registered here stays registered until a matching successful download arrives.
	 * Setting "apkDownloadName" to the fixed name gives the receiver a non-empty name to install.
	 */
	public ApkDownloader(Context context, String downloadUrl, String title,
			String description, String expectedMd5) {
		super();
		this.context = context;
		this.downloadUrl = downloadUrl;
		this.title = title;
		this.description = description;
		this.expectedMd5 = expectedMd5;
		SharedPreferencesUtil.setParam(context, "apkDownloadName", "demoToken.apk");

		downloadManager = (DownloadManager) context
				.getSystemService(Context.DOWNLOAD_SERVICE);

		completeReceiver = new DownloadCompleteReceiver();
		/** register download success broadcast **/
		context.registerReceiver(completeReceiver, new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	}

	class DownloadCompleteReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra defaults to 0, while PrefsHelper.getLong returns -1 when no id is
			// stored, so a broadcast without an id never matches an empty slot.
			long downloadId = intent.getLongExtra(
					DownloadManager.EXTRA_DOWNLOAD_ID, 0);
			long currentId = PrefsHelper.getLong(ApkDownloader.this.context,
					"apkDownloadId");

			// Only the download enqueued by startDownload is handled; any other id is ignored, and
			// the receiver stays registered.
			if (downloadId == currentId) {
				int status = queryDownloadStatus(
						ApkDownloader.this.downloadManager, currentId);
				if (status == DownloadManager.STATUS_SUCCESSFUL) {

					// Same folder and fixed name that startDownload passes to
					// setDestinationInExternalFilesDir.
					String filePath = new StringBuilder()
							.append(context.getExternalFilesDir("apkDownloads")
									.getAbsolutePath()).append(File.separator)
							.append("demoToken.apk").toString();
					/** remove id after downloading complete **/
					PrefsHelper.removeKey(ApkDownloader.this.context,
							"apkDownloadId");
					/** unregister receiver after download success **/
					ApkDownloader.this.context
							.unregisterReceiver(ApkDownloader.this.completeReceiver);
					// An empty name means there is nothing to install; it is cleared again after
					// an install is started.
					String fileName = (String) SharedPreferencesUtil.getParam(context, "apkDownloadName", "");

						if (!com.xy.common.xysdk.util.StringUtils
								.isEmpty(fileName)) {

							Logger.logDetail("old:"+computeMd5(new File(filePath))+"||new :"+ApkDownloader.this.expectedMd5);
							// computeMd5 returns null when the file can't be read, and
							// equals(null) is false, so a read failure takes the else branch. Both
							// sides are compared case-sensitively, so expectedMd5 must be 32
							// lowercase hex digits.
							if (ApkDownloader.this.expectedMd5.equals(
									computeMd5(new File(filePath)))) {
								if (android.os.Build.VERSION.SDK_INT >= 24) {
									ApkDownloader.this
											.installApk(ApkDownloader.this.context,
													fileName);
								} else {
									String path = new StringBuilder()
											.append(context
													.getExternalFilesDir("apkDownloads")
													.getAbsolutePath())
											.append(File.separator)
											.append(fileName).toString();

									ApkDownloader.this.installFromPath(
											ApkDownloader.this.context, path);
								}
								SharedPreferencesUtil.setParam(context, "apkDownloadName", "");
							} else {
								StringUtils.toastActivity(
										ApkDownloader.this.context, "下载文件有误，已删除");
							}

						}

				}
			}
		}
	}

	/**
	 * Returns a DownloadManager STATUS_* value for the id, or -1 when no row matches. The cursor
	 * is closed in finally on both paths.
	 */
	public static int queryDownloadStatus(DownloadManager downloadManager,
			long downloadId) {
		DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
		Cursor c = null;
		try {
			c = downloadManager.query(query);
			if (c != null && c.moveToFirst()) {
				return c.getInt(c
						.getColumnIndex(DownloadManager.COLUMN_STATUS));
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return -1;
	}

	/**
	 * A stored id other than -1 means an earlier download was never completed successfully; it is
	 * removed from DownloadManager and forgotten before a new one starts.
	 */
	public void startDownload() {
		/** check if earlier id hasn't remove **/
		long lastDownloadId = PrefsHelper.getLong(context, "apkDownloadId");
		if (lastDownloadId != -1L) {
			downloadManager.remove(lastDownloadId);
			PrefsHelper.removeKey(context, "apkDownloadId");
		}
		String applicationName = "demoToken.apk";

		// create request
		DownloadManager.Request request = new DownloadManager.Request(
				Uri.parse(downloadUrl));

		// set download info
		request.setTitle(title);
		request.setDescription(description);

		// set download network type
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
				| DownloadManager.Request.NETWORK_WIFI);

		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

		/**
		 * set whether download process visible in Download Manager UI. true if
		 * download process is visible in Download Manager UI
		 **/
		request.setVisibleInDownloadsUi(false);

		// Emptying the folder first means the fixed path the receiver reads belongs to this
		// download and not to an older file.
		File file = context
				.getExternalFilesDir("apkDownloads");
		if (file.exists() && file.isDirectory()) {
			deleteRecursive(file);
			
		} else {
			// 创建文件夹
			file.mkdirs();

		}
		request.setDestinationInExternalFilesDir(context, "apkDownloads",
				applicationName);
		
		// The type comes from the URL's extension, e.g. ".../game.apk" gives "apk" and then
		// "application/vnd.android.package-archive"; a URL without a known extension yields null.
		request.setMimeType(MimeTypeMap.getSingleton()
				.getMimeTypeFromExtension(
						MimeTypeMap.getFileExtensionFromUrl(downloadUrl)));

		// start download, save download id

		long myID = downloadManager.enqueue(request);
		// The receiver compares incoming broadcasts against this stored id.
		PrefsHelper.putLong(context, "apkDownloadId", myID);
	}

	/**
	 * Depth first: files are deleted, subfolders recurse, then the emptied folder itself is
	 * deleted. A null, missing or plain-file argument is left alone.
	 */
	public void deleteRecursive(File fileOrDirectory) {
		 if (fileOrDirectory != null && fileOrDirectory.exists() && fileOrDirectory.isDirectory() ) {
	            for (File child : fileOrDirectory.listFiles()) {
	            	if (child.isFile()) {
						child.delete();

	            		
					}else if (child.isDirectory()) {

						deleteRecursive(child);
					}
	            }
		 fileOrDirectory.delete();
		 }
	}

	@SuppressWarnings("deprecation")
	public boolean installApk(Context context, String fileName) {
		String path = new StringBuilder()
				.append(context
						.getExternalFilesDir("apkDownloads"))
				.append(File.separator).append(fileName).toString();
		File file = new File(path);

		Intent installIntent = new Intent(Intent.ACTION_VIEW);
		installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Lets the installer read the content URI granted through the intent.
		installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// The authority must be the package name plus ".fileprovider", and that provider's paths
		// must cover the apkDownloads folder, or getUriForFile throws IllegalArgumentException.
		Uri apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider",file);
		installIntent.setDataAndType(apkUri,
				"application/vnd.android.package-archive");
		context.startActivity(installIntent);
		// Always returns true once startActivity returns.
		return true;
	}

	public boolean installFromPath(Context context, String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		File targetFile = new File(path);
		// length() is 0 for a missing file too, so an empty or absent file returns false without
		// starting anything.
		if (targetFile.length() > 0L) {
			if (targetFile.exists()) {
				if (targetFile.isFile()) {
					intent.setDataAndType(Uri.parse("file://" + path),
							"application/vnd.android.package-archive");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 获取文件md5串
	 */
	public static String computeMd5(File file) {
		FileInputStream fis = null;
		// Stays null if opening, mapping or hashing throws.
		String value = null;
		try {
			fis = new FileInputStream(file);
			// The whole file is memory-mapped read-only and hashed in one update call.
			MappedByteBuffer byteBuffer = fis.getChannel().map(
					FileChannel.MapMode.READ_ONLY, 0, file.length());
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(byteBuffer);
			// Signum 1 keeps the digest positive, and %032x pads leading zeros, e.g. a digest
			// starting 0x0a prints "0a…" rather than "a…".
			BigInteger bi = new BigInteger(1, md5.digest());
			value = String.format("%032x", bi);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return value;
	}

}
