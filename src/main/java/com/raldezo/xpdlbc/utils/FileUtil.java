/*
 * Turns a Uri into an absolute file path by resolving it to a File through the utilcode library's
 * UriUtils.
 */
package com.raldezo.xpdlbc.utils;

import android.content.Context;
import android.net.Uri;

import com.blankj.utilcode.util.UriUtils;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * 相册选中的图片 Uri 转成文件路径; 取不到时返回 null
     */
    public static String getFilePathByUri(Context context, Uri uri) {
        File file = UriUtils.uri2File(uri);
        return file == null ? null : file.getAbsolutePath();
    }
}
