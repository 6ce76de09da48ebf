/*
 * Shows the image at a URL in an ImageView, using the loader that UniversalImageLoaderUtils
 * returns for the view's context, and reports loading events to the listener.
 */
package com.pelnetro.common.imageloader;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;

public class UniversalImageLoader {

    public static void displayImage(String url, ImageView imageView, ImageLoadingListener listener) {
        UniversalImageLoaderUtils.getLoader(imageView.getContext()).displayImage(url, imageView, listener);
    }
}
