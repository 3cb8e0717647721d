/*
 * Helpers for the local filesystem and the app's bundled assets: creating a directory tree,
 * reading one asset as a UTF-8 string, and copying an asset to a file path. The methods are
 * independent static calls with no shared state. copyFromAssets opens the target with
 * FileOutputStream, so the target's parent directory must already exist, which makeDir can ensure.
 */
package com.raldezo.xpdlbc.baidu.util;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件帮助类
 */
public class FileUtil {
    /**
     * 创建目录
     *
     * @param dirPath 目录名
     * @return boolean
     */
    public static boolean makeDir(String dirPath) {
        File dir = new File(dirPath);
        // An existing path counts as success without checking that it is a directory; mkdirs also
        // creates missing parents and returns false if the directory could not be made.
        if (!dir.exists()) {
            return dir.mkdirs();
        }
        return true;
    }

    /**
     * 获取assets里的文件内容为String
     *
     * @param am       assetManager
     * @param fileName 文件名
     * @return 文件内容
     */
    public static String getContentFromAssetsFile(AssetManager am, String fileName) {
        String content = "";
        try (InputStream is = am.open(fileName)) {
            // The buffer is sized from available() and filled by one read; any IOException,
            // including a missing asset, is printed and the method returns the empty string
            // instead of throwing.
            int length = is.available();
            byte[] buffer = new byte[length];
            is.read(buffer);
            // Decodes as UTF-8; the stream is closed when the block ends.
            content = new String(buffer, "utf8");

        } catch (IOException e) {
            e.printStackTrace();
        }

        return content;
    }

    /**
     * 从assets中拷贝文件至指定路径
     *
     * @param assetManager assets.
     * @param sourceFile   assets里的文件
     * @param targetFile   目标文件路径
     * @param isCover      是否覆盖已有文件
     * @return boolean
     */
    public static boolean copyFromAssets(AssetManager assetManager, String sourceFile, String targetFile,
                                         boolean isCover) throws IOException {
        boolean res = false;
        File file = new File(targetFile);
        // Copies when overwriting is allowed or when the target does not exist yet; otherwise the
        // file is left alone and false is returned.
        if (isCover || (!isCover && !file.exists())) {
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                is = assetManager.open(sourceFile);
                fos = new FileOutputStream(targetFile);
                byte[] buffer = new byte[1024];
                int size = 0;
                // Loops until read returns -1 at end of stream and writes only the bytes read in
                // each pass, so a 2500-byte asset is written as 1024, 1024 and 452.
                while ((size = is.read(buffer, 0, 1024)) >= 0) {
                    fos.write(buffer, 0, size);
                }
                res = true;
            } finally {
                // Both streams are closed even when open, read or write throws; the IOException
                // then propagates to the caller instead of returning false.
                if (fos != null) {
                    fos.close();
                }
                if (is != null) {
                    is.close();
                }
            }
        }
        return res;
    }
}
