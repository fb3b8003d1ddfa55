/*
 * Robolectric tests for the screens around login and upkeep: the agreement dialog and notice, the
 * agreement pages and filings list, the permission explanation, the update check, and the
 * token-app download and install. start points the JVM's plain-http proxy at the backend's port so
 * the SDK's http requests to the update server reach this backend; stop sets the port back and
 * clears the static user. Tests write backend settings and then call loadSettings, or init and
 * onCreate, before the SDK reads them. Callback results go into heard as short strings and are
 * checked as a whole list.
 */
package com.xy.common.xysdk.ui;

import static com.xy.common.xysdk.ui.JobTestSupport.click;
import static com.xy.common.xysdk.ui.JobTestSupport.entry;
import static com.xy.common.xysdk.ui.JobTestSupport.idle;
import static com.xy.common.xysdk.ui.JobTestSupport.loadSettings;
import static com.xy.common.xysdk.ui.JobTestSupport.next;
import static com.xy.common.xysdk.ui.JobTestSupport.startBackend;
import static com.xy.common.xysdk.ui.JobTestSupport.stopBackend;
import static com.xy.common.xysdk.ui.JobTestSupport.view;
import static com.xy.common.xysdk.ui.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.xy.backend.BackendServer;
import com.xy.common.xysdk.Interface.ResultCallback;
import com.xy.common.xysdk.Interface.XYUpdateCallback;
import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.util.AppInfo;
import com.xy.common.xysdk.util.PermissionManager;
import com.xy.common.xysdk.util.PreferenceUtils;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Notice, agreements, the permission explanation and the update checks, against the stand-in
 * backend and its update server.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceScreensTest {
    private BackendServer server;
    private Activity game;
    /**
     * One log shared by the permission, agreement and update callbacks in a test; its order is
     * asserted.
     */
    private final List<String> heard = new ArrayList<String>();

    @Before
    public void start() throws Exception {
        server = startBackend();
        // The update server is reached by plain http through the JVM's proxy setting.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", server.baseUrl().substring(server.baseUrl().lastIndexOf(':') + 1));
        game = Robolectric.buildActivity(Activity.class).setup().get();
        StringUtils.gameActivity = game;
    }

    @After
    public void stop() {
        XYSdkPresenter.userInfo = null;
        // Back to the build's setting (pom.xml): plain http goes to a closed port on this machine.
        System.setProperty("http.proxyPort", "9");
        stopBackend(server);
    }

    /**
     * A grant adds "granted"; a refusal adds the code and message, e.g. "-1 denied".
     */
    private final ResultCallback permissionCallback = new ResultCallback() {
        @Override
        public void onSuccess(String data) {
            heard.add("granted");
        }

        @Override
        public void onFail(int code, String msg) {
            heard.add(code + " " + msg);
        }
    };

    @Test
    public void agreementThenNoticeThenLogin() throws Exception {
        // The agreement setting and the notice switch and URL are stored before loadSettings, so
        // the agreement dialog comes first and the notice follows it.
        server.store.settings.addProperty("agreementSet", "2");
        server.store.settings.addProperty("notice_show", "1");
        server.store.settings.addProperty("notice_url", "https://notice.example/today");
        loadSettings(game);

        XYSdkPresenter.showUserArengt(game, "");
        AlertDialog agreement = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button is agreeing; idle() lets the notice screen start.
        agreement.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        XYAnnouncementActivity notice = next(game, XYAnnouncementActivity.class);
        assertEquals("https://notice.example/today", shadowOf((WebView) view(notice, "web_noticeActivity")).getLastLoadedUrl());
        // Closing the notice goes on to the login screen.
        click(notice, "xyyou_iv_close");
        assertEquals(XYLoginThemeActivity.class.getName(), shadowOf(notice).getNextStartedActivity().getComponent().getClassName());

        // Agreed once, the game's own agreement call goes straight on.
        XYSdkPresenter.showUserAgrement(game, () -> heard.add("agreed"));
        assertEquals("[agreed]", heard.toString());
    }

    @Test
    public void aNewAgreementVersionIsAskedForOnTheNextStart() throws Exception {
        // The player agreed to version "5" while the backend now offers "6".
        PreferenceUtils.setUserAgreem(game, true);
        PreferenceUtils.setAgreementVersion(game, "5");
        server.store.settings.addProperty("agreementSet", "2");
        server.store.settings.addProperty("agreementVersion", "6");
        // Settings are cleared and isSdkSettings set false, so init and onCreate fetch them again,
        // and the wait passes only on this new load.
        XYSdkPresenter.setSettings(null);
        XYSdkPresenter.isSdkSettings = false;
        XYSdkPresenter.init(RuntimeEnvironment.getApplication(), "1000", false);
        XYSdkPresenter.onCreate(game);
        waitFor("settings", () -> XYSdkPresenter.isSdkSettings);

        XYSdkPresenter.showUserArengt(game, "");
        AlertDialog agreement = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("用户协议与隐私政策", shadowOf(agreement).getTitle().toString());
        // Agreeing to the new version stores "6" as the accepted version.
        agreement.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("6", PreferenceUtils.getAgreementVersion(game));
    }

    @Test
    public void agreementPagesAndTheFilingsList() throws Exception {
        server.store.settings.addProperty("agreementUrl", "https://agree.example/user");
        server.store.settings.addProperty("privacyUrl", "https://agree.example/privacy");
        JsonArray pages = new JsonArray();
        pages.add(entry("title", "用户协议", "content", "", "url", "https://agree.example/user"));
        server.store.settings.add("agreement_list", pages);
        // The filing is keyed by the app's own name, so the filings list finds it for this app.
        server.store.service.filings.put(AppInfo.getAppName(game), entry("filings_url", "https://beian.example/1", "filings_name", "备案-1"));
        loadSettings(game);

        XYSdkPresenter.showUserAgreementPrivac(game);
        XYUserAgreementPrivacyActivity both = next(game, XYUserAgreementPrivacyActivity.class);
        WebView web = view(both, "web_agreementActivity");
        // The screen opens on the user agreement URL; tapping the privacy label loads the privacy
        // URL in the same web view.
        assertEquals("https://agree.example/user", shadowOf(web).getLastLoadedUrl());
        click(both, "xyyou_tv_privacy_agreement");
        assertEquals("https://agree.example/privacy", shadowOf(web).getLastLoadedUrl());

        game.startActivity(new Intent(game, XYPrivatDescriptionActivity.class));
        final XYPrivatDescriptionActivity list = next(game, XYPrivatDescriptionActivity.class);
        final ListView entries = view(list, "lv_private");
        // The list reaches two rows once loaded; row 1 is the filing, and a tap starts a view of
        // its filings_url. The view argument is null because only the position is used here.
        waitFor("the filing", () -> entries.getAdapter().getCount() == 2);
        entries.performItemClick(null, 1, 1);
        assertEquals("https://beian.example/1", shadowOf(list).getNextStartedActivity().getData().toString());
    }

    @Test
    public void aRefusedPermissionReachesTheCallbackWhetherRefusedInTheExplanationOrTheSystemAsk() throws Exception {
        PermissionManager.getInstance().requestPermission(game, Manifest.permission.READ_PHONE_STATE, 4097, permissionCallback);
        XYPermisonActivity explain = next(game, XYPermisonActivity.class);
        // Refusing in the explanation screen reports the first "-1 denied".
        click(explain, "xyyou_tv_permission_disagree");

        PermissionManager.getInstance().requestPermission(game, Manifest.permission.READ_PHONE_STATE, 4097, permissionCallback);
        explain = next(game, XYPermisonActivity.class);
        click(explain, "xyyou_tv_permission_agree");
        RequestWithExplainActivity ask = next(explain, RequestWithExplainActivity.class);
        // The permissions the ask screen requested are passed back with one grant and one denial;
        // a single denial is enough to report "-1 denied" a second time.
        String[] asked = shadowOf(ask).getLastRequestedPermission().requestedPermissions;
        ask.onRequestPermissionsResult(XYSdkPresenter.XYYOU_PERMISSIONS_REQUEST_READ_PHONE_STATE, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("[-1 denied, -1 denied]", heard.toString());
    }

    @Test
    public void checkUpdateTellsTheGameOfANewerVersionOrOfNone() throws Exception {
        XYUpdateCallback callback = new XYUpdateCallback() {
            @Override
            public void onUpdate(String versionName, String downloadUrl, boolean important) {
                // Only the part from "/download" on is kept, so the check does not depend on the
                // backend's host and port.
                heard.add(versionName + " " + downloadUrl.substring(downloadUrl.indexOf("/download")) + " " + important);
            }

            @Override
            public void onNoUpdate() {
                heard.add("none");
            }
        };
        XYSdkPresenter.setUpdateCallBack(callback);
        XYSdkPresenter.gameId = "g100";
        XYSdkPresenter.checkUpdate(game);
        // The game id has no version stored yet, so the first check reports no update; the wait
        // counts entries because the reply arrives later.
        waitFor("no update", () -> heard.size() == 1);

        JsonObject version = new JsonObject();
        version.addProperty("versionCode", "2");
        version.addProperty("versionName", "2.0");
        // Version "2.0" marked important, with an APK stored for g100, is offered as
        // /download/game/g100.apk with important = true.
        version.addProperty("important", true);
        server.store.service.gameVersions.put("g100", version);
        server.store.service.gameApps.put("g100", new byte[]{1, 2});
        XYSdkPresenter.checkUpdate(game);
        waitFor("the update", () -> heard.size() == 2);
        assertEquals("[none, 2.0 /download/game/g100.apk true]", heard.toString());
    }

    @Test
    public void theTokenAppIsOfferedDownloadedFromTheStandInAndHandedToTheInstaller() throws Exception {
        // An app whose MD5 starts with a zero: the check compares all 32 hex digits.
        server.store.service.tokenApp = "token app 4".getBytes("UTF-8");
        // A user with an id is set directly, without a login.
        XYSdkPresenter.userInfo = new XYUserInfo();
        XYSdkPresenter.userInfo.id = "10001";
        final XYDynamicPaswActivity screen = Robolectric.buildActivity(XYDynamicPaswActivity.class).setup().get();
        click(screen, "xyyou_bt_get_pasw");
        Dialog offer = ShadowDialog.getLatestDialog();
        offer.findViewById(ResourceUtils.getResId(game, "id", "tv_ok")).performClick();
        // Tapping ok closes the offer; the download then asks for read and write storage first,
        // with the backend's /download/token.apk as the download URL.
        assertFalse(offer.isShowing());
        waitFor("the storage permission asked", () -> shadowOf(screen).getLastRequestedPermission() != null);
        assertEquals(server.baseUrl() + "/download/token.apk", StringUtils.downloadUrl);
        assertEquals("[" + Manifest.permission.READ_EXTERNAL_STORAGE + ", " + Manifest.permission.WRITE_EXTERNAL_STORAGE + "]",
                java.util.Arrays.toString(shadowOf(screen).getLastRequestedPermission().requestedPermissions));

        shadowOf(screen.getApplication()).grantPermissions(StringUtils.permissionsREAD);
        // After both permissions are granted, a result for request 200 with two grants starts the
        // download; its id is kept under "apkDownloadId".
        screen.onRequestPermissionsResult(200, StringUtils.permissionsREAD, new int[]{0, 0});
        android.app.DownloadManager downloads = (android.app.DownloadManager) screen.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        long id = com.xy.common.xysdk.PrefsHelper.getLong(screen, "apkDownloadId");
        org.robolectric.shadows.ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(id));
        assertEquals(StringUtils.downloadUrl, request.getUri().toString());
        // The download manager's part: fetch the served file to the asked place, then report success.
        java.io.File apk = new java.io.File(request.getDestination().getPath());
        // Fetches the served file from the backend into the download's destination, marks the
        // request successful and broadcasts completion for that id.
        java.nio.file.Files.copy(new java.net.URL(StringUtils.downloadUrl).openStream(), apk.toPath());
        request.setStatus(android.app.DownloadManager.STATUS_SUCCESSFUL);
        screen.sendBroadcast(new Intent(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(android.app.DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idle();
        Intent install = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The finished download is handed on as an ACTION_VIEW intent whose data is the
        // FileProvider URI of that same file under the SDK's authority.
        assertEquals(androidx.core.content.FileProvider.getUriForFile(screen, "com.xy.common.xysdk.fileprovider", apk), install.getData());
    }

    @Test
    public void aDownloadReportedDoneWhoseFileIsGoneIsToldAsAFaultyFile() throws Exception {
        server.store.service.tokenApp = "token app".getBytes("UTF-8");
        loadSettings(game);
        XYSdkPresenter.userInfo = new XYUserInfo();
        final XYDynamicPaswActivity screen = Robolectric.buildActivity(XYDynamicPaswActivity.class).setup().get();
        click(screen, "xyyou_bt_get_pasw");
        ShadowDialog.getLatestDialog().findViewById(ResourceUtils.getResId(game, "id", "tv_ok")).performClick();
        waitFor("the storage permission asked", () -> shadowOf(screen).getLastRequestedPermission() != null);
        shadowOf(screen.getApplication()).grantPermissions(StringUtils.permissionsREAD);
        screen.onRequestPermissionsResult(200, StringUtils.permissionsREAD, new int[]{0, 0});
        // Here the file is never written to the destination, so only the success status and the
        // completion broadcast reach the SDK.
        long id = com.xy.common.xysdk.PrefsHelper.getLong(screen, "apkDownloadId");
        // The download manager reports success, but the file is no longer in the download folder.
        shadowOf(shadowOf((android.app.DownloadManager) screen.getSystemService(android.content.Context.DOWNLOAD_SERVICE)).getRequest(id))
                .setStatus(android.app.DownloadManager.STATUS_SUCCESSFUL);
        screen.sendBroadcast(new Intent(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(android.app.DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idle();
        // With the file missing, the SDK shows the toast that the downloaded file is faulty and
        // has been deleted, instead of starting an install.
        assertEquals("下载文件有误，已删除", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
