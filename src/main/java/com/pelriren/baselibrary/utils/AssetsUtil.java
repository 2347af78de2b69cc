/*
 * Reads bundled asset files: one copies an asset byte for byte to a file on disk, the other
 * decodes an asset into a Bitmap. Both catch any exception, log its stack trace and report failure
 * as false or null instead of throwing.
 */
package com.pelriren.baselibrary.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pelriren.baselibrary.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * assets 文件工具
 */
public class AssetsUtil {

    /**
     * 把 assets 中的文件复制到 target（相对路径放在应用的下载目录 FileUtil.DOWNLOAD_PATH 下）
     *
     * @return 是否复制成功
     */
    public static boolean copyFile(String assetName, String target) {
        try {
            // An absolute target is used as is; a relative one such as "a/b.txt" becomes
            // FileUtil.DOWNLOAD_PATH/a/b.txt.
            File file = target.startsWith("/") ? new File(target) : new File(FileUtil.DOWNLOAD_PATH, target);
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                // Missing parent folders are created first; an existing file at the target is
                // overwritten by the stream below.
                dir.mkdirs();
            }
            InputStream in = BaseApplication.application.getAssets().open(assetName);
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            // Copies in 8 KB chunks until read returns -1 at the end of the asset.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.close();
            in.close();
            return true;
        } catch (Exception e) {
            LogUtil.i(ExceptionUtil.getExceptionTraceString(e));
            return false;
        }
    }

    /**
     * 读取 assets 中的图片
     */
    public static Bitmap getImageFromAssetsFile(Context context, String fileName) {
        try {
            InputStream in = context.getAssets().open(fileName);
            // decodeStream returns null for data it cannot decode, so a null result may mean
            // either a missing asset or an unreadable image.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            LogUtil.i(ExceptionUtil.getExceptionTraceString(e));
            return null;
        }
    }
}
