/*
 * Saves bitmaps as JPEG files under the app's external Pictures directory, downloads images and
 * videos, and can capture a laid-out View as an image. Files saved with showToast true are moved
 * into the shared Pictures/pelriren folder and handed to the media scanner. It also opens the
 * system image and video galleries and loads tall images into an ImageView by decoding them in
 * horizontal strips and stitching the strips back together. The static mPhotoFile keeps the last
 * file written by onlySaveBitmap. LONG_PICTURE_MAX_HEIGHT sets the strip height for both
 * loadLongPicture overloads.
 */
package com.pelriren.baselibrary.utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.pelriren.baselibrary.BaseApplication;
import com.pelriren.baselibrary.interfaces.videoDownLoadSuccess;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ImageUtil {
    /**
     * Strip height in pixels for both loadLongPicture overloads; an image 1000 pixels high is cut
     * into two 400-pixel strips plus a 200-pixel remainder.
     */
    private static int              LONG_PICTURE_MAX_HEIGHT = 400;
    /**
     * Static, so it is shared by every caller: it holds the file last written by onlySaveBitmap
     * until the next call or setPhotoFile replaces it.
     */
    private static File mPhotoFile;
    public static void setPhotoFile(File photoFile) {
        mPhotoFile = photoFile;
    }
    public static File getPhotoFile() {
        return mPhotoFile;
    }

    /***
     * 只保存到程序指定路径,不保存到系统相册
     * @param bmp
     * @param fileName 保存的文件名
     * @return
     */
    public static String onlySaveBitmap(Bitmap bmp, String fileName) {
        // 首先保存图片
        File appDir = BaseApplication.application.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        LogUtil.i("要保存的路径："+appDir.getAbsolutePath());
        // Creates the app's Pictures directory on first use, so the FileOutputStream below has a
        // parent to write into.
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        // The caller passes the name without an extension; for example "avatar" becomes
        // avatar.jpg.
        String fileNames=fileName+".jpg";
        File file = new File(appDir, fileNames);
        try {
            // Write failures are only printed, so the file is still recorded in mPhotoFile and its
            // path returned whether or not the write completed.
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        ImageUtil.setPhotoFile(file);
        return file.getAbsolutePath();


    }

    /***
     * 根据URL下载图片
     * @param bitmapURL
     * @param fileName 保存到本地的文件名
     * @return
     */
    public static boolean savePicFromUrl(String bitmapURL, String fileName) {
        // The cache check looks in the Pictures directory, where saveBitmap writes, using the name
        // exactly as given; a hit skips the network entirely.
        if (isPicExists(fileName)) {
            LogUtil.e("不进行下载","直接返回");
            return true;
        } else {//先删除所有文件
            // On a miss every file in the app's Downloads directory is deleted, including videos
            // saved by saveVideoFromUrl.
            File dir = new File(BaseApplication.application.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
            File[] files = dir.listFiles();
            for (int i = 0; i < files.length; i++) {
                files[i].delete();
            }
        }
        Bitmap bitmap = null;
        try {
            LogUtil.e("bitmapURL", bitmapURL);
            // openStream blocks on the network, so this must run off the main thread. Any
            // exception, or a stream that BitmapFactory cannot decode, leaves bitmap null and the
            // method returns false.
            URL url = new URL(bitmapURL);
            InputStream is = url.openStream();
            bitmap = BitmapFactory.decodeStream(is);// 错误提示： java.io.IOException: Can't decode stream
            is.close();// 记得释放输入流

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            return false;
        }
        LogUtil.e("bitmapSize",bitmap.getHeight() + "");
        // showToast false keeps the image in the app's Pictures directory: saveBitmap returns
        // right after writing, with no move and no media scan.
        boolean flag = saveBitmap(bitmap, fileName,false);
        return flag;
    }

    /**
     * 检查文件是否存在
     * @param fileName
     * @return
     */
    private static boolean isFileExists(String fileName) {
        boolean flag = false;
        // Checks the app's Downloads directory, the same directory that saveVideoFromUrl targets
        // through DownloadManager.
        String path = BaseApplication.application.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + fileName;
        File file = new File(path);
        if (file.exists()) {
            flag = true;
        }
        return flag;
    }
    private static boolean isPicExists(String fileName) {
        boolean flag = false;
        // Checks the app's Pictures directory, which is where saveBitmap writes.
        String path = BaseApplication.application.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + fileName;
        File file = new File(path);
        if (file.exists()) {
            flag = true;
        }
        return flag;
    }

    /**
     * 删除文件
     * @param fileName
     */
    private static boolean deleteFile(String fileName) {
        boolean flag = false;
        String path = BaseApplication.application.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + fileName;
        File file = new File(path);
        // File.delete returns false when the file is missing or cannot be removed, and that value
        // is returned unchanged.
        flag = file.delete();
        return flag;
    }
    /***
     * 根据视频URL下载视频
     * @param videoURL
     */
    public static boolean saveVideoFromUrl(String videoURL, String fileName, final videoDownLoadSuccess listener) {
        // A true result means only that the file already exists or the download was queued.
        // Completion is reported later, through the listener, and only on success.
        LogUtil.e("DIRECTORY_DOWNLOADS",BaseApplication.application.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
        if (isFileExists(fileName)) {
            LogUtil.e("不进行下载","直接返回");
            return true;
        } else {//先删除所有文件
            File dir = new File(BaseApplication.application.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
            File[] files = dir.listFiles();
            for (int i = 0; i < files.length; i++) {
                files[i].delete();
            }
        }
        // DownloadManager performs the transfer in the system service, so this method returns at
        // once. The target is the same Downloads directory that isFileExists checks.
        final DownloadManager.Request request = new DownloadManager.Request(Uri.parse(videoURL));
        request.setDestinationInExternalFilesDir(BaseApplication.application, Environment.DIRECTORY_DOWNLOADS,fileName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        final DownloadManager downloadManager = (DownloadManager)BaseApplication.application.getSystemService(Context.DOWNLOAD_SERVICE);
        // The id returned by enqueue is what both the status query and the broadcast filter below
        // match against.
        final long downloadId = downloadManager.enqueue(request);
        //监听下载完成
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The status is queried on every completion broadcast this receiver gets, before
                // the id comparison, so a broadcast for another download also triggers a query of
                // this one.
                ImageUtil.checkDownloadStatus(downloadManager, downloadId, listener);
                // This download is over (done or failed): the receiver is no longer needed.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == downloadId) {
                    BaseApplication.application.unregisterReceiver(this);
                }
            }
        };
        // Registered on the application context so that it outlives any activity. It is
        // unregistered only when the broadcast carrying this downloadId arrives.
        BaseApplication.application.registerReceiver(broadcastReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        return true;

    }

    /**
     * 检查文件下载状态
     * @param downloadManager
     * @param downloadId
     * @param listener
     */
    public static void checkDownloadStatus(DownloadManager downloadManager, long downloadId, videoDownLoadSuccess listener) {
        // Queries DownloadManager for this single id; when no row exists, moveToFirst is false and
        // nothing happens.
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor c = downloadManager.query(query);
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            // Only STATUS_SUCCESSFUL reaches the listener. Paused, pending, running and failed
            // states return silently, so the listener is never told about a failure.
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                case DownloadManager.STATUS_PENDING:
                case DownloadManager.STATUS_RUNNING:
                    {
                    break;
                }
                case DownloadManager.STATUS_SUCCESSFUL:
                    {
                    LogUtil.e("下载完成","下载完成");
                    listener.onSuccess();
                    break;
                }
                case DownloadManager.STATUS_FAILED:{
                    break;
                }
            }
        }
    }

    /**
     * 保存图片到相册中
     * @param bitmap
     * @param fileName 保存的文件名
     * */
    public static boolean saveBitmap(Bitmap bitmap, String fileName,Boolean showToast) {
        //创建一个文件夹
        File dirFile = BaseApplication.application.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        LogUtil.i("要保存的路径："+dirFile.getAbsolutePath());
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        //创建图片文件
        File savedFile = new File(dirFile, fileName);
        // Unlike onlySaveBitmap, fileName is used as is, with no extension added; an existing file
        // of that name is replaced.
        if (savedFile.exists()){
            savedFile.delete();
        }

        try {
            //向文件中填入数据
            FileOutputStream fos = new FileOutputStream(savedFile);
            // Quality 100 gives the largest JPEG. The gallery steps below run only when compress
            // reports success.
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                fos.flush();
                fos.close();

                // showToast also decides whether the image is published: false returns right here,
                // and true continues into the move and scan steps.
                if (showToast){
                    ToastUtil.showShort("图片已保存到相册");
                }

                //最后通知图库更新
                if (!showToast){
                    // Callers that pass false, such as savePicFromUrl, get the file only in the
                    // app-specific directory.
                    return true;
                }

                // Climbs five levels from the app's Pictures directory:
                // /storage/emulated/0/Android/data/<package>/files/Pictures goes up through files,
                // <package>, data, Android and reaches /storage/emulated/0.
                final String rootDir = dirFile.getParentFile().getParentFile().getParentFile().getParentFile().getParentFile().getAbsolutePath();//到sdcard这一层
                // For the example above the target is /storage/emulated/0/Pictures/pelriren.
                File corFile = new File(rootDir + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "pelriren");
                // Creates the shared Pictures/pelriren folder if it is missing, so that the rename
                // below has a destination directory.
                if(!corFile.exists()) {
                    corFile.mkdirs();
                }

                //移动到系统相册目录
                File rightFile = new File(corFile.getAbsolutePath() , fileName);
                // renameTo moves the file in place. If it fails, savedFile still points at the
                // app-directory copy, and that copy is the one scanned.
                boolean isSucc = savedFile.renameTo(rightFile);

                if (isSucc) {
                    savedFile = rightFile;
                }

                LogUtil.i("文件写入到 sdcard 相册中：" + isSucc);

                // On API 19 and higher the single file is scanned with the MIME type from
                // FileUtil; the callback only logs the scanned path and Uri.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4及以上
                    //扫描单个文件
                    String[] types = { FileUtil.getMimeType(savedFile) };
                    // scanFile runs asynchronously, so this method returns true before the gallery
                    // has indexed the file.
                    MediaScannerConnection.scanFile(BaseApplication.application, new String[]{savedFile.getAbsolutePath()}, types, new MediaScannerConnection.OnScanCompletedListener(){

                        @Override
                        public void onScanCompleted(final String path, Uri uri) {
                            LogUtil.i("图库更新完成1："+path);
                            LogUtil.i("图库更新完成2："+(uri == null ? null : uri.getPath()));
                        }
                    });
                }
                else {

                    // Below API 19 the scan is requested by broadcast. savedFile is a regular file
                    // here, so the scan-file branch with a content Uri is the one taken.
                    Intent scannerIntent;
                    if (savedFile.isDirectory()) {
                        scannerIntent = new Intent(Intent.ACTION_MEDIA_MOUNTED);
                        scannerIntent.setClassName("com.android.providers.media",
                                "com.android.providers.media.MediaScannerReceiver");
                        scannerIntent.setData(Uri.fromFile(Environment
                                .getExternalStorageDirectory()));
                    } else {
                        scannerIntent = new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        scannerIntent.setData(getImageContentUri(savedFile.getAbsolutePath()));
                        LogUtil.i("4.4以下触发这里:" + scannerIntent.getDataString());
                    }
                    BaseApplication.application.sendBroadcast(scannerIntent);
                }

            }
        } catch (Exception e) {
            LogUtil.i(ExceptionUtil.getExceptionTraceString(e));
            return false;
        }
        return true;
    }
    /**
     * The view must already be laid out: a zero width or height makes Bitmap.createBitmap throw
     * before saveBitmap's try block is reached.
     */
    public static boolean saveView(View view,String fileName) {
        // Always passes showToast true, so the view image is moved to Pictures/pelriren and
        // scanned.
        return saveBitmap(convertViewToBitmap(view), fileName,true);
    }

    /**
     * 保存图片并刷新图库
     */
    public static void saveBitmapAndRefreshGallery(Context context, Bitmap bitmap, String fileName) {
        // MediaStore writes the bitmap into the shared gallery itself and uses fileName as the
        // title, so no file is written or scanned by this class.
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, fileName, null);
        ToastUtil.showShort("图片保存成功");
    }

    /**
     * 把一个view转为图片
     * @param view
     * @return
     */
    private static Bitmap convertViewToBitmap(View view){
        // Renders the view at its current pixel size into a new ARGB_8888 bitmap through a Canvas;
        // the bitmap is not scaled.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(),view.getHeight(),Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    // 将file路径转化为content://Uri
    public static Uri getImageContentUri(final String filePath) {
        // Finds the MediaStore image row whose DATA column equals the given absolute path.
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[] { MediaStore.Images.Media._ID };
        String selection = MediaStore.Images.Media.DATA + "=? ";
        String[] selectionArgs = new String[] { filePath };
        Cursor cursor = BaseApplication.application.getContentResolver().query(uri,
                projection, selection, selectionArgs, null);
        // On a match the row id is appended to the collection Uri; for example, id 42 gives the
        // external images collection Uri ending in /42.
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.MediaColumns._ID));
            return Uri.withAppendedPath(uri, "" + id);
        } else {
            // With no matching row, a new row holding only the path is inserted for an existing
            // file; a path with no file returns null.
            if (new File(filePath).exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return BaseApplication.application.getContentResolver().insert(uri, values);
            } else {
                return null;
            }
        }
    }

    /***
     * 打开本地图库
     */
    public static void openAlbum(Activity activity) {
        // Opens whichever app handles image directories. startActivity throws
        // ActivityNotFoundException when no app matches.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setType("vnd.android.cursor.dir/image");
        activity.startActivity(intent);
    }

    /***
     * 打开本地视频图库
     * @param activity
     */
    public static void openVideoGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setType("vnd.android.cursor.dir/video");
        activity.startActivity(intent);
    }

    /**
     * 分段解码并加载长图
     */
    public static void loadLongPicture(Bitmap bitmap, Bitmap.CompressFormat format, ImageView facePic) {
        // The bitmap is re-encoded at quality 100 in the given format, because BitmapRegionDecoder
        // reads encoded bytes, not a Bitmap.
        int clipHeight = LONG_PICTURE_MAX_HEIGHT;
        Rect rect = new Rect();
        try{
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            //传入一个Bitmap,将其压缩成一个字节流输入,得到这个字节流
            bitmap.compress(format, 100, os);
            //根据这个字节流建立一个矩形区域解码器
            BitmapRegionDecoder regionDecoder = BitmapRegionDecoder.newInstance(new ByteArrayInputStream(os.toByteArray()), true);
            //获取原图的宽高
            int imageWidth = regionDecoder.getWidth();
            int imageHeight = regionDecoder.getHeight();
            BitmapFactory.Options options = new BitmapFactory.Options();
            //Rect是矩形区域
            int m = imageHeight / clipHeight;
            // m counts the full strips and n is the leftover height: for 1000 pixels, m = 2 and n
            // = 200, which gives strips 0–400, 400–800 and 800–1000.
            int n = imageHeight % clipHeight;
            //将按照约定高度剪切的图片碎片存储在一个集合中
            List<Bitmap> mClipBmp = new ArrayList<Bitmap>();
            // An image shorter than one strip goes into the list unchanged, so the stitching loop
            // recycles the caller's own bitmap, which must not be used afterwards.
            if (m == 0){
                mClipBmp.add(bitmap);
            }else {
                //使用矩形区域解码器，获取一张图片的各个碎片
                for (int i = 0; i < m; i++){
                    // Each full strip spans the entire width and exactly clipHeight rows, starting
                    // at i times clipHeight.
                    rect.set(0, (i*clipHeight),imageWidth,(clipHeight * i + clipHeight));
                    Bitmap bit = regionDecoder.decodeRegion(rect,options);
                    mClipBmp.add(bit);
                }
                // The remainder strip covers the rows from the last full strip down to the bottom
                // edge.
                if(n > 0){
                    rect.set(0, (clipHeight*m), imageWidth, imageHeight);
                    Bitmap bit = regionDecoder.decodeRegion(rect, options);
                    mClipBmp.add(bit);
                }
            }
            //创建一个同样大小的空图像区域
            Bitmap newBmp = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);

            //创建画布，同时和一个空的图像关联起来
            Canvas canvas = new Canvas(newBmp);
            Paint paint = new Paint();
            // mTop advances by each strip's real height, so the strips are stacked without gaps
            // into a bitmap of the original size.
            int mTop = 0;
            //拼接
            for(int i=0; i<mClipBmp.size(); i++){
                Bitmap clipBitmap = mClipBmp.get(i);
                canvas.drawBitmap(clipBitmap,0,mTop,paint);
                mTop += clipBitmap.getHeight();
                // Each strip is recycled right after it is drawn, so its pixel memory is released
                // before the next strip is drawn.
                clipBitmap.recycle();
            }
            // The ImageView receives one full-size stitched bitmap.
            facePic.setImageBitmap(newBmp);
        }catch (IOException e){
            e.printStackTrace();
        }
    }

    /**
     * 加载本地长图
     */
    public static void loadLongPicture(int resId, Bitmap.CompressFormat format,ImageView facePic) {
        // Same strip-and-stitch steps as the Bitmap overload, but the source is a drawable
        // resource decoded through the view's Resources.
        int clipHeight = LONG_PICTURE_MAX_HEIGHT;
        Rect rect = new Rect();
        try{
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            // decodeResource applies density scaling, so the strip sizes apply to the scaled pixel
            // dimensions, not to those of the file.
            BitmapFactory.decodeResource(facePic.getResources(), resId).compress(format,100,os);
            BitmapRegionDecoder regionDecoder = BitmapRegionDecoder.newInstance(new ByteArrayInputStream(os.toByteArray()), true);
            //获取原图的宽高
            int imageWidth = regionDecoder.getWidth();
            int imageHeight = regionDecoder.getHeight();
            BitmapFactory.Options options = new BitmapFactory.Options();
            //Rect是矩形区域
            int m = imageHeight / clipHeight;
            int n = imageHeight % clipHeight;
            //将按照约定高度剪切的图片碎片存储在一个集合中
            List<Bitmap> mClipBmp = new ArrayList<Bitmap>();
            if (m == 0){
                // An image shorter than one strip is shown straight from the resource, and the
                // stitching is skipped.
                facePic.setImageResource(resId);
                return;
            }
            //使用矩形区域解码器，获取一张图片的各个碎片
            for (int i = 0; i < m; i++){
                rect.set(0, (i*clipHeight),imageWidth,(clipHeight * i + clipHeight));
                Bitmap bit = regionDecoder.decodeRegion(rect,options);
                mClipBmp.add(bit);
            }
            if(n > 0){
                rect.set(0, (clipHeight*m), imageWidth, imageHeight);
                Bitmap bit = regionDecoder.decodeRegion(rect, options);
                mClipBmp.add(bit);
            }
            //创建一个同样大小的空图像区域
            Bitmap newBmp = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
            //创建画布，同时和一个空的图像关联起来
            Canvas canvas = new Canvas(newBmp);
            Paint paint = new Paint();
            int mTop = 0;
            //拼接
            for(int i=0; i<mClipBmp.size(); i++){
                Bitmap bitmap = mClipBmp.get(i);
                canvas.drawBitmap(bitmap,0,mTop,paint);
                mTop += bitmap.getHeight();
                bitmap.recycle();
            }
            facePic.setImageBitmap(newBmp);
        }catch (IOException e){
            e.printStackTrace();
        }
    }
}
