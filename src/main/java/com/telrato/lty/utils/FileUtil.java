/*
 * Builds File paths under the app's private files directory for per-font folders and the upgrade
 * package; nothing is created on disk here.
 */
package com.telrato.lty.utils;

import com.telrato.lty.base.BaseApplication;

import java.io.File;

/**
 * 应用自己的存储目录下的文件
 */
public class FileUtil {

    /**
     * 字体 name 的存放目录
     */
    public static File getFontDir(String name) {

        return new File(BaseApplication.getContext().getFilesDir(), "fonts/" + name);
    }

    /**
     * 升级下载的安装包
     */
    public static File getApkFile() {

        return new File(BaseApplication.getContext().getFilesDir(), "upgrade.apk");
    }
}
