/*
 * Tests DownloadReadFontService and UpgradeService against files served by the test server,
 * listening on EventBus for progress events. Only events at progress 100 are kept, in arrival
 * order, so the list shows which downloads finished and in what order. Start intents come from
 * each service's start helper and are taken back from the shadow application, then handed to
 * onStartCommand by hand.
 */
package com.telrato.lty;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.telrato.lty.base.BaseApplication;
import com.telrato.lty.bean.FontRead;
import com.telrato.lty.constant.BookRankUrls;
import com.telrato.lty.event.DownloadProgressEvent;
import com.telrato.lty.event.FontProgressEvent;
import com.telrato.lty.service.DownloadReadFontService;
import com.telrato.lty.service.UpgradeService;
import com.telrato.lty.utils.FileUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    /**
     * Font events add the font name and download events add the URL.
     */
    private final List<String> finished = new ArrayList<>(); // 进度为 100 的事件

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // Registered per test and unregistered in tearDown, so a finished test instance stops
        // receiving events.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onFontProgress(FontProgressEvent event) {
        if (event.progress == 100) {
            finished.add(event.fontRead.name);
        }
    }

    @Subscribe
    public void onDownloadProgress(DownloadProgressEvent event) {
        if (event.progress == 100) {
            finished.add(event.url);
        }
    }

    @Test
    public void downloadsQueuedFontsOneAfterAnother() throws Exception {
        // Random bytes of a fixed size are served so that the saved files can be compared byte for
        // byte.
        byte[] song = serve("song.ttf", 10000);
        byte[] kai = serve("kai.ttf", 5000);
        DownloadReadFontService.cancelDownloads(); // 之前的取消不拦下之后的下载
        DownloadReadFontService service = Robolectric.buildService(DownloadReadFontService.class).create().get();
        service.onStartCommand(fontIntent(font(1, "宋体", "song.ttf")), 0, 1);
        service.onStartCommand(fontIntent(font(2, "楷体", "kai.ttf")), 0, 2);
        // The third start repeats font 1, yet only one completion per font is expected.
        service.onStartCommand(fontIntent(font(1, "宋体", "song.ttf")), 0, 3);
        assertEquals("下载中", ShadowToast.getTextOfLatestToast());

        // Both completions must arrive in start order, with song before kai, and the downloadQueue
        // must be empty.
        TestServer.waitFor(() -> finished.size() == 2 && service.downloadQueue.isEmpty());
        assertEquals(List.of("宋体", "楷体"), finished);
        // Each font is expected to be saved as <name>.ttf inside its own font directory.
        assertArrayEquals(song, Files.readAllBytes(new File(FileUtil.getFontDir("宋体"), "宋体.ttf").toPath()));
        assertArrayEquals(kai, Files.readAllBytes(new File(FileUtil.getFontDir("楷体"), "楷体.ttf").toPath()));
        assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void upgradeDownloadsTheApkOrSaysItFailed() throws Exception {
        byte[] apk = serve("app.apk", 20000);
        // upgrade() builds the service and runs a first start for app.apk; the next line starts
        // the same URL again with id 2.
        UpgradeService service = upgrade(BookRankUrls.BASE_URL + "files/app.apk");
        service.onStartCommand(upgradeIntent(BookRankUrls.BASE_URL + "files/app.apk"), 0, 2);
        assertEquals("正在升级中...", ShadowToast.getTextOfLatestToast());
        // The service is expected to log once under the tag installApk. The file at getApkFile
        // must match the served bytes, and despite two starts only one completion event must carry
        // the URL.
        TestServer.waitFor(() -> ShadowLog.getLogsForTag("installApk").size() == 1);
        assertArrayEquals(apk, Files.readAllBytes(FileUtil.getApkFile().toPath()));
        assertEquals(List.of(BookRankUrls.BASE_URL + "files/app.apk"), finished);

        // A URL with no file behind it must end in the update-failed toast.
        service.onStartCommand(upgradeIntent(BookRankUrls.BASE_URL + "files/missing.apk"), 0, 3);
        TestServer.waitFor(() -> "更新失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static UpgradeService upgrade(String url) {
        return Robolectric.buildService(UpgradeService.class, upgradeIntent(url)).create().startCommand(0, 1).get();
    }

    /**
     * Under Robolectric a started service is only recorded, so the intent is taken back and the
     * test delivers it itself.
     */
    private static Intent upgradeIntent(String url) {
        Application app = BaseApplication.getInstance();
        UpgradeService.startUpgrade(app, url);
        return shadowOf(app).getNextStartedService();
    }

    private static byte[] serve(String name, int size) throws Exception {
        byte[] bytes = new byte[size];
        // Seeding Random with the size makes the bytes repeat across runs.
        new java.util.Random(size).nextBytes(bytes);
        Files.write(new File(TestServer.files, name).toPath(), bytes);
        return bytes;
    }

    private static FontRead font(int id, String name, String file) {
        FontRead font = new FontRead();
        font.id = id;
        font.name = name;
        font.url = BookRankUrls.BASE_URL + "files/" + file;
        return font;
    }

    private static Intent fontIntent(FontRead font) {
        DownloadReadFontService.startDownload(BaseApplication.getInstance(), font);
        return shadowOf(BaseApplication.getInstance()).getNextStartedService();
    }
}
