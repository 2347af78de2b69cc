// Stand-in for EasyPhotos (com.huantansheng.easyphotos): lists the images the device holds
// (MediaStore and the public Pictures/DCIM folders) in a dialog and returns the ones picked, up to
// the count set; asks for the permission to read images when it is missing.
package com.huantansheng.easyphotos.builder;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AlbumBuilder {
    private static final int MAX_DEPTH = 4;

    private final Activity activity;
    private final ImageEngine imageEngine;
    private int count = 1;

    /** isShowCamera: this stand-in offers no camera entry, only the images already on the device. */
    public AlbumBuilder(Activity activity, boolean isShowCamera, ImageEngine imageEngine) {
        this.activity = activity;
        this.imageEngine = imageEngine;
    }

    /** The most photos the user may pick. */
    public AlbumBuilder setCount(int selectorMaxCount) {
        this.count = Math.max(1, selectorMaxCount);
        return this;
    }

    /**
     * Shows the images readable now; without the permission to read images it also asks for it, and
     * once granted lists them again (unless the user has already picked or closed the list).
     */
    public void start(final SelectCallback callback) {
        final AlertDialog shown = show(callback);
        String permission = Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES" : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (Build.VERSION.SDK_INT >= 23 && activity instanceof FragmentActivity
                && activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            PermissionFragment.request((FragmentActivity) activity, permission, new Runnable() {
                @Override
                public void run() {
                    if (shown.isShowing()) {
                        shown.dismiss();
                        show(callback);
                    }
                }
            });
        }
    }

    private AlertDialog show(final SelectCallback callback) {
        final List<Photo> photos = findPhotos();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(count > 1 ? "选择图片（最多" + count + "张）" : "选择图片")
                .setNegativeButton("取消", null);
        if (photos.isEmpty()) {
            return builder.setMessage("没有找到图片").show();
        }
        final boolean[] checked = new boolean[photos.size()];
        final PhotoAdapter adapter = new PhotoAdapter(photos, checked);
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        builder.setView(list);
        if (count > 1) {
            builder.setPositiveButton("完成", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    List<Photo> picked = new ArrayList<>();
                    for (int i = 0; i < checked.length; i++) {
                        if (checked[i]) {
                            picked.add(photos.get(i));
                        }
                    }
                    if (!picked.isEmpty()) {
                        deliver(callback, picked);
                    }
                }
            });
        }
        final AlertDialog dialog = builder.create();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (count == 1) {
                    dialog.dismiss();
                    deliver(callback, Collections.singletonList(photos.get(position)));
                    return;
                }
                if (!checked[position] && selectedCount(checked) >= count) {
                    Toast.makeText(activity, "最多只能选择" + count + "张", Toast.LENGTH_SHORT).show();
                    return;
                }
                checked[position] = !checked[position];
                adapter.notifyDataSetChanged();
            }
        });
        dialog.show();
        return dialog;
    }

    private static int selectedCount(boolean[] checked) {
        int n = 0;
        for (boolean c : checked) {
            if (c) {
                n++;
            }
        }
        return n;
    }

    private void deliver(SelectCallback callback, List<Photo> picked) {
        ArrayList<Photo> photos = new ArrayList<>();
        ArrayList<String> paths = new ArrayList<>();
        for (Photo photo : picked) {
            if (photo.width == 0 && photo.path != null && !photo.path.startsWith("content")) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(photo.path, options);
                photo.width = Math.max(0, options.outWidth);
                photo.height = Math.max(0, options.outHeight);
            }
            photos.add(photo);
            paths.add(photo.path);
        }
        callback.onResult(photos, paths, false);
    }

    /** The device's images, newest first: MediaStore's, then the files in Pictures and DCIM. */
    private List<Photo> findPhotos() {
        Map<String, Photo> found = new LinkedHashMap<>();
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                            MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_MODIFIED,
                            MediaStore.Images.Media.SIZE, MediaStore.Images.Media.MIME_TYPE,
                            MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT},
                    null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
                String path = cursor.getString(1) != null ? cursor.getString(1) : uri.toString();
                Photo photo = new Photo(cursor.getString(2), uri, path, cursor.getLong(3) * 1000,
                        cursor.getInt(6), cursor.getInt(7), cursor.getLong(4), cursor.getString(5));
                found.put(path.toLowerCase(Locale.ROOT), photo);
            }
        } catch (RuntimeException e) {
            // no readable media store (no permission, or no provider): the folders below remain
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), 0, found);
        scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), 0, found);
        List<Photo> photos = new ArrayList<>(found.values());
        Collections.sort(photos, new Comparator<Photo>() {
            @Override
            public int compare(Photo a, Photo b) {
                return Long.compare(b.time, a.time);
            }
        });
        return photos;
    }

    private static void scan(File dir, int depth, Map<String, Photo> found) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                if (depth < MAX_DEPTH && !file.getName().startsWith(".")) {
                    scan(file, depth + 1, found);
                }
                continue;
            }
            String type = mimeType(file.getName());
            String key = file.getAbsolutePath().toLowerCase(Locale.ROOT);
            if (type != null && file.length() > 0 && !found.containsKey(key)) {
                found.put(key, new Photo(file.getName(), Uri.fromFile(file), file.getAbsolutePath(),
                        file.lastModified(), 0, 0, file.length(), type));
            }
        }
    }

    private static String mimeType(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (lower.endsWith(".png")) {
            return "image/png";
        } else if (lower.endsWith(".gif")) {
            return "image/gif";
        } else if (lower.endsWith(".webp")) {
            return "image/webp";
        } else if (lower.endsWith(".bmp")) {
            return "image/bmp";
        }
        return null;
    }

    private int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, activity.getResources().getDisplayMetrics());
    }

    private class PhotoAdapter extends BaseAdapter {
        private final List<Photo> photos;
        private final boolean[] checked;

        PhotoAdapter(List<Photo> photos, boolean[] checked) {
            this.photos = photos;
            this.checked = checked;
        }

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Photo getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = new LinearLayout(activity);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(dp(12), dp(6), dp(12), dp(6));
            Photo photo = photos.get(position);
            ImageView thumb = new ImageView(activity);
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(thumb, new LinearLayout.LayoutParams(dp(56), dp(56)));
            TextView text = new TextView(activity);
            text.setPadding(dp(12), 0, dp(12), 0);
            text.setText(photo.name + "\n" + Formatter.formatShortFileSize(activity, photo.size));
            row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            if (count > 1) {
                CheckBox box = new CheckBox(activity);
                box.setChecked(checked[position]);
                box.setClickable(false);
                box.setFocusable(false);
                row.addView(box);
            }
            if (imageEngine != null) {
                imageEngine.loadPhoto(activity, photo.path, thumb);
            }
            return row;
        }
    }
}
