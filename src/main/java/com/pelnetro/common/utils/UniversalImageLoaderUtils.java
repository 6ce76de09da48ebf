package com.pelnetro.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.io.InputStream;

/**
 * Image display through Universal-Image-Loader (set up on first use).
 */
public class UniversalImageLoaderUtils {

    /** The loader, set up with the default configuration if nobody did it before. */
    public static ImageLoader getLoader(Context context) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        return loader;
    }

    /** Shows the picture at url, the placeholder while loading and when it fails. */
    public static void displayImage(String url, ImageView imageView, int placeholder) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        getLoader(imageView.getContext()).displayImage(url, imageView, options);
    }

    /** Shows a drawable of the app. */
    public static void displayLoaclImage(ImageView imageView, int drawableRes) {
        imageView.setImageResource(drawableRes);
    }

    /** The url of the picture scaled to size px wide (image service resize parameter). */
    public static String getFormatUrl(String url, int size) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "x-oss-process=image/resize,w_" + size;
    }

    /** Decodes a drawable with 2 bytes a pixel. */
    public static Bitmap readBitMap(Context context, int drawableRes) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        InputStream is = context.getResources().openRawResource(drawableRes);
        try {
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
    }
}
