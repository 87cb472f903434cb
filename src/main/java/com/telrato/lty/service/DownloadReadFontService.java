/*
 * Downloads fonts one at a time from an in-memory queue and saves each as a .ttf file.
 * startDownload sends a FontRead to the service. onStartCommand wraps it in a DownFontQueue and
 * hands it to addToDownloadQueue, which also receives DownFontQueue objects posted on EventBus.
 * That method rejects names already queued, appends the entry, and starts executeDownload on the
 * head when nothing is running. The AsyncTask streams the file and posts FontProgressEvent per
 * chunk. When it ends it removes the head, then either posts an empty DownFontQueue to start the
 * next entry or clears the queue if cancelDownloads was called.
 */
package com.telrato.lty.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.telrato.lty.api.ApiClient;
import com.telrato.lty.base.BaseApplication;
import com.telrato.lty.bean.DownFontQueue;
import com.telrato.lty.bean.FontRead;
import com.telrato.lty.event.FontProgressEvent;
import com.telrato.lty.utils.FileUtil;
import com.telrato.lty.utils.LogUtil;
import com.telrato.lty.utils.NetUtils;
import com.telrato.lty.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadReadFontService extends Service {
    private static Context context;
    /**
     * Intent extra key shared by startDownload and onStartCommand; the FontRead is read back with
     * getSerializableExtra and cast.
     */
    private static String fontExtraKey = "DOWNFONT";
    private FontRead currentFont;

    public static void startDownload(Context mContext, FontRead fontRead) {
        Intent intent = new Intent(mContext, DownloadReadFontService.class);
        intent.putExtra(fontExtraKey, fontRead);
        mContext.startService(intent);
    }


    /**
     * Static so cancelDownloads can set it without a service instance; read before each download
     * starts and after each finishes, and reset to false whenever addToDownloadQueue starts a new
     * run.
     */
    public static boolean cancelled = false;

    /**
     * True while a download task is in flight, so addToDownloadQueue starts at most one task at a
     * time.
     */
    public boolean downloading = false;

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registration lets posted DownFontQueue events reach addToDownloadQueue, which is how
        // finished downloads chain into the next one.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * First in, first out: index 0 is the entry being downloaded, and it is removed only when its
     * task finishes.
     */
    public List<DownFontQueue> downloadQueue = new ArrayList<>();


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // A null intent leaves currentFont holding the font from the previous start, which is
            // then submitted again.
            currentFont = (FontRead) intent.getSerializableExtra(fontExtraKey);
        }
        //判断对列是否存在
        if (currentFont != null) {
            if (downloadQueue.contains(currentFont)) {
                ToastUtil.show("下载中");
            } else {
                addToDownloadQueue(new DownFontQueue(currentFont));
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Runs on the main thread for posted events and is also called directly from onStartCommand.
     * An empty DownFontQueue (null mFontRead) skips the add step and only tries to start the
     * current head.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void addToDownloadQueue(DownFontQueue queue) {

        //判断多线程处理时候，重复的问题
        if (queue.mFontRead != null) {
            if (queue.mFontRead.id > 0) {
                duplicate = false;
            }
            for (int i = 0; i < downloadQueue.size(); i++) {
                DownFontQueue data = downloadQueue.get(i);
                // Matching is by font name, the same value used for the directory and file name on
                // disk.
                if (data.mFontRead.name.equals(queue.mFontRead.name)) {
                    LogUtil.debug("addToDownloadQueue:exists");
                    duplicate = true;
                    break;
                }
            }
            if (duplicate) {
                ToastUtil.show("下载中");
                return;
            }
            // Only positive ids are appended; a non-positive id is dropped here but can still
            // start an already queued head below.
            if (queue.mFontRead.id > 0) {
                downloadQueue.add(queue);
                LogUtil.debug("addToDownloadQueue:" + queue.mFontRead.name);
            }
        }

        // Example: A arrives while idle and starts at once; B arrives while A runs and is
        // appended, but this check fails, so B waits for the event posted when A finishes.
        if (downloadQueue.size() > 0 && !downloading) {
            ToastUtil.show("开始下载");
            downloading = true;
            // Clearing the flag here means a cancel issued while idle does not affect the new run.
            cancelled = false;
            executeDownload(downloadQueue.get(0));
        }
    }


    private boolean duplicate;

    public synchronized void executeDownload(final DownFontQueue queue) {
        new AsyncTask<Integer, Integer, Integer>() {
            FontRead fontRead = queue.mFontRead;

            @Override
            protected Integer doInBackground(Integer... params) {
                // Cancellation is only checked before streaming; a download already in progress
                // runs to its end.
                if (cancelled) {
                    return -1;
                }
                if (!NetUtils.isNetworkConnected(BaseApplication.getContext())) {
                    // No network marks only this entry as cancelled and yields -1; the static flag
                    // stays false, so the chain moves on to the next entry.
                    markCancelled();
                    return -1;
                }
                return downloadFont();
            }

            @Override
            protected void onPostExecute(Integer result) {

                finishDownload(result);
            }

            protected void finishDownload(Integer result) {
                super.onPostExecute(result);
                queue.isFinish = true;
                // The entry is removed before the next event is posted, so the following entry
                // becomes index 0.
                downloadQueue.remove(queue);
                downloading = false;
                // 100 is returned only after the whole stream is written; -1 means skipped, and
                // any other value is the progress reached before an exception.
                if (result == 100) {
                    ToastUtil.show("下载完成");
                } else if (result > 0) {
                }
                if (!cancelled) {
                    // 递归调用自身、连续下载
                    postQueueEvent(new DownFontQueue());
                } else {
                    //清空队列
                    downloadQueue.clear();
                }

            }

            Void markCancelled() {
                queue.isCancel = true;
                return null;
            }

            /**
             * 下载文件
             */
            int downloadFont() {
                OutputStream outputStream = null;
                InputStream inputStream = null;
                int progress = 0;
                try {
                    ResponseBody response = ApiClient.getInstance().download(queue.mFontRead.url);
                    // Path and name come from the queue head rather than the queue parameter; they
                    // match because only the head is ever running.
                    File fontDir = FileUtil.getFontDir(downloadQueue.get(0).mFontRead.name);
                    if (!fontDir.exists()) {
                        fontDir.mkdirs();
                    }
                    String fileName = downloadQueue.get(0).mFontRead.name + ".ttf";
                    File fontFile = new File(fontDir, fileName);
                    long fileSize = response.contentLength();
                    long downloadedSize = 0;
                    byte[] buff = new byte[4096];
                    int byteCount;
                    inputStream = response.byteStream();
                    outputStream = new FileOutputStream(fontFile);
                    while ((byteCount = inputStream.read(buff)) != -1) {
                        outputStream.write(buff, 0, byteCount);
                        downloadedSize += byteCount;
                        // Integer percent, e.g. 2048 of 8192 bytes gives 204800 / 8192 = 25,
                        // posted after every chunk of up to 4096 bytes.
                        progress = (int) ((downloadedSize * 100) / fileSize);
                        EventBus.getDefault().post(new FontProgressEvent(downloadQueue.get(0).mFontRead, progress));
                    }
                    outputStream.flush();
                    return 100;
                } catch (Exception e) {
                    // The exception is logged and swallowed, and the partly written file is left
                    // in place.
                    Log.e("字体下载", e.toString());
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Reached only after an exception, returning the last computed percentage.
                return progress;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Takes effect at the next doInBackground check or finishDownload, where the rest of the queue
     * is cleared.
     */
    public static void cancelDownloads() {
        cancelled = true;
    }

    /**
     * Lets other components enqueue work; it only has an effect while the service is created and
     * registered.
     */
    public static void postQueueEvent(DownFontQueue queue) {
        EventBus.getDefault().post(queue);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
