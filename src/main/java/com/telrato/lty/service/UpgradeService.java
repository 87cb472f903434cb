/*
 * Downloads an APK from a URL and opens the system package installer. startUpgrade stores the
 * caller's context in a static field and passes the URL by Intent. onStartCommand starts
 * downloadApk unless an upgrade is already running. The AsyncTask writes the response to
 * FileUtil.getApkFile() and posts DownloadProgressEvent keyed by URL. On full success it starts an
 * ACTION_VIEW intent with the package-archive type through the stored context, then exits the
 * process.
 */
package com.telrato.lty.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.telrato.lty.api.ApiClient;
import com.telrato.lty.base.BaseApplication;
import com.telrato.lty.event.DownloadProgressEvent;
import com.telrato.lty.utils.ErrorLogger;
import com.telrato.lty.utils.FileUtil;
import com.telrato.lty.utils.NetUtils;
import com.telrato.lty.utils.StringUtil;
import com.telrato.lty.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class UpgradeService extends Service {
    /**
     * Set only in startUpgrade; finishDownload uses it to resolve and start the installer, so it
     * must be set before a download completes.
     */
    private static Context context;
    private static String urlExtraKey = "DOWM_URL";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private String url;
    /**
     * Assigned on the worker thread in doInBackground and read on the main thread in
     * finishDownload after the task completes.
     */
    File apkFile;
    /**
     * Blocks a second concurrent download; finishDownload clears it for every result.
     */
    private boolean upgrading = false;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // The field is overwritten before the upgrading check, and downloadFile and its
            // progress events read the field rather than the downloadApk argument.
            url = intent.getStringExtra(urlExtraKey);
            if (StringUtil.isNotEmpty(url)) {
                if (upgrading) {
                    ToastUtil.show("正在升级中...");
                } else {
                    upgrading = true;
                    downloadApk(url);
                }
            }

        }
        return super.onStartCommand(intent, flags, startId);
    }

    public static void startUpgrade(Context mContext, String url) {
        Intent intent = new Intent(mContext, UpgradeService.class);
        intent.putExtra(urlExtraKey, url);
        // Saved so the installer can be launched from finishDownload.
        context = mContext;
        mContext.startService(intent);
    }

    public void cancelUpgrade() {
        upgrading = true;
    }



    public synchronized void downloadApk(String url) {
        new AsyncTask<Integer, Integer, Integer>() {
            @Override
            protected Integer doInBackground(Integer... params) {
                // Without network the result is -1, which leads to the failure toast.
                if (!NetUtils.isNetworkConnected(BaseApplication.getContext())) {
                    markCancelled();
                    return -1;
                }
                apkFile=FileUtil.getApkFile();
                return downloadFile();
            }

            @Override
            protected void onPostExecute(Integer result) {

                finishDownload(result);
            }

            protected void finishDownload(Integer result) {
                super.onPostExecute(result);
                upgrading = false;

                // 100 means the whole stream was written; -1 or a partial percentage shows the
                // failure toast instead.
                if (result == 100) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);

                    Uri uri = getApkUri(apkFile);

                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    // From Android N on, the URI is a FileProvider content URI, so the installer
                    // needs a read grant to open it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    // Needed because the stored context may not be an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Starts the installer only if some app can handle the intent; the process
                    // exits only on that path.
                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(intent);
                        //杀死该应用进程
                        System.exit(0);
                    }else {
                        Log.e("installApk","自动安装失败，请手动安装");
                    }


                } else {
                  ToastUtil.show("更新失败");
                }
            }

            Void markCancelled() {
              return null;
            }

            /**
             * 下载文件
             */
            int downloadFile() {
                FileOutputStream outputStream = null;
                InputStream inputStream = null;
                int progress = 0;
                try {
                    ResponseBody response = ApiClient.getInstance().download(UpgradeService.this.url);

                    outputStream = new FileOutputStream(apkFile);
                    inputStream = response.byteStream();
                    long fileSize = response.contentLength();
                    long downloadedSize = 0;
                    byte[] buff = new byte[4096];
                    int byteCount;
                    while ((byteCount = inputStream.read(buff)) != -1) {
                        outputStream.write(buff, 0, byteCount);
                        downloadedSize += byteCount;
                        // Example: 3000 of 12000 bytes gives a ratio of 0.25 and progress 25.
                        float ratio = (downloadedSize*1f) / fileSize;
                        progress = (int) (ratio * 100);
                        EventBus.getDefault().post(new DownloadProgressEvent(UpgradeService.this.url, progress));
                    }
                    outputStream.flush();
                    return 100;
                } catch (Exception e) {
                 // The exception is logged and the current progress is returned, so finishDownload
                 // shows failure.
                 ErrorLogger.logError("aa",e.toString());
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
                return progress;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Returns the text after the last slash, e.g. "a/b/app.apk" gives "app.apk"; without a slash,
     * the whole string is returned.
     */
    private String getFileName(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }
    /**
     * The FileProvider authority must match a provider declared in the manifest; below N, a plain
     * file URI is used.
     */
    private Uri getApkUri(File file) {
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(BaseApplication.getContext(), "com.telrato.lty.fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

}
