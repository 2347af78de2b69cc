/*
 * Adapts Glide to the EasyPhotos ImageEngine interface, so the picker loads photos, GIFs and
 * cached bitmaps through Glide. One shared instance is created lazily in getInstance.
 */
package com.pelriren.baselibrary.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.huantansheng.easyphotos.engine.ImageEngine;

public class GlideEngine implements ImageEngine {

    private static GlideEngine instance = null;
    private GlideEngine() {

    }

    /**
     * Double-checked locking takes the lock only while no instance exists yet.
     */
    public static GlideEngine getInstance() {
        if (instance == null) {
            synchronized (GlideEngine.class) {
                if (instance == null) {
                    instance = new GlideEngine();
                }
            }
        }
        return instance;
    }

    //加载图片
    @Override
    public void loadPhoto(Context context, String photo, ImageView imageView) {
        Glide.with(context).load(photo).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
    }

    //以静态图加载动图
    @Override
    public void loadGifAsBitmap(Context context, String gifUrl, ImageView imageView) {
        // asBitmap decodes only the first frame, so the GIF is shown as a still image.
        Glide.with(context).asBitmap().load(gifUrl).into(imageView);
    }

    //加载动图
    @Override
    public void loadGif(Context context, String gifUrl, ImageView imageView) {
        Glide.with(context).asGif().load(gifUrl).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);

    }

    @Override
    public Bitmap getCacheBitmap(Context context, String url, int maxWidth, int maxHeight) throws Exception {
        // Blocks until the bitmap is decoded within maxWidth × maxHeight; Glide rejects this call
        // on the main thread, and load failures surface as exceptions from get.
        return Glide.with(context).asBitmap().load(url).submit(maxWidth, maxHeight).get();
    }
}
