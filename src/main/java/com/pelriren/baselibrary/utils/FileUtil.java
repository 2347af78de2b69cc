/*
 * Android file helpers: opening a file or folder through a chooser, picking images, resolving
 * content URIs to file-system paths with ContentResolver queries, and looking up MIME types from
 * file extensions. DOWNLOAD_PATH is filled once when the class loads, from the application's
 * external Downloads directory, so BaseApplication.application must already exist the first time
 * the class is used. Several methods share the same extension-to-MIME lookup through MimeTypeMap.
 */
package com.pelriren.baselibrary.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.pelriren.baselibrary.BaseApplication;

import java.io.File;

public class FileUtil {

    /**
     * During static initialisation DOWNLOAD_PATH is still null when getDownloadPath runs, so its
     * isEmpty branch is taken.
     */
    public static String DOWNLOAD_PATH = getDownloadPath();
    public static String PUBLIC_DOWNLOAD_PATH = "";

    /**
     * 使用第三方应用打开指定文件夹
     */
    public static void openAssignFolder(Activity activity,String path) {
        File videoFile = new File(path);
        if(!videoFile.exists()){
            ToastUtil.showShort(path+"不存在");
            return;
        }
        int sdk = Build.VERSION.SDK_INT;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri fileuri=Uri.fromFile(videoFile);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            fileuri=FileProvider.getUriForFile(activity,BaseApplication.packageName+".Download",videoFile);
        }
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(videoFile).toString());
        String mimeTypeext = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        intent.setDataAndType(fileuri,mimeTypeext);
        try {
            // Request code 100 is delivered to the activity's onActivityResult; when no app can
            // handle the intent, the exception is only printed.
            activity.startActivityForResult(Intent.createChooser(intent, "选择浏览工具"), 100);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    //打开相册
    public static void openAlbum(Activity context) {
        Intent intent = new Intent();
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        // ACTION_OPEN_DOCUMENT exists only from KitKat, so older systems use ACTION_GET_CONTENT.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent.setAction(Intent.ACTION_GET_CONTENT);
        } else {
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
        }
        context.startActivity(intent);
    }

    /*返回图片Uri的真是路径*/
    public static String getImageRealPathFromURI(Uri uri, Context context) {
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        String path = "";
        // When the resolver returns no cursor, the URI's own path is returned; an empty cursor
        // gives "".
        if (cursor == null) {
            path = uri.getPath();
        } else if (!cursor.moveToFirst()) {
            cursor.close();
        } else {
            // The first column's text is treated as a document id; if it contains a colon, e.g.
            // "image:42", the part after it, "42", is looked up as a MediaStore image _ID to read
            // its DATA path.
            String document_id = cursor.getString(0);
            if (document_id.contains(":")) {
                document_id = document_id.split(":")[1];
                String columns[] = {MediaStore.Images.Media.DATA};
                String selection = MediaStore.Images.Media._ID + "=?";
                String selectionArgs[] = {document_id};
                Cursor image_cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                        selection, selectionArgs, null);
                int index = image_cursor.getColumnIndex(columns[0]);
                if (image_cursor.moveToFirst()) {
                    path = image_cursor.getString(index);
                }
                image_cursor.close();
            } else {
                // Without a colon the DATA column is read from the same cursor;
                // getColumnIndexOrThrow throws IllegalArgumentException if that column is absent.
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }


    /**
     * Returns null when MimeTypeMap knows no type for the extension, e.g. for a file with no
     * extension.
     */
    public static String getMimeType(File file) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return mimeType;
    }

    private static String getDownloadPath() {
        if (TextUtils.isEmpty(DOWNLOAD_PATH)) {
            return BaseApplication.application.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        } else {
            return DOWNLOAD_PATH;
        }
    }


    //运行指定文件
    private static void openFile(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);

        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

        intent.setDataAndType(Uri.fromFile(file), mimeType);
        context.startActivity(intent);
    }

    /**
     * 利用ContentResolver根据URI查询图片的真实路径
     *
     * @param context
     * @param uri
     * @return
     */
    public static String getRealPath(Context context, Uri uri) {
        String filePath = "";
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    // The index is -1 when the provider has no DATA column, and then the path
                    // stays "".
                    if (index > -1) {
                        filePath = cursor.getString(index);
                        LogUtil.i("真实路径："+filePath );
                    }
                }
                cursor.close();
            }
        }
        return filePath;
    }

    //返回空字符串
    public static String getRealPath(String path) {
        return "";
    }

}
