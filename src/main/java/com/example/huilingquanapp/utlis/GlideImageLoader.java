/*
 * Banner image loader that picks, for each item, between a video cover and a plain network image,
 * and reuses one lazily created instance.
 */
package com.example.huilingquanapp.utlis;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    @SuppressLint("StaticFieldLeak")
    public static GlideImageLoader mglideImageLoader;
    public static GlideImageLoader getInstance(){
        if (mglideImageLoader == null) {

            synchronized(GlideImageLoader.class){
                // The second check under the lock stops two threads that both saw null from each
                // creating an instance.
                if(mglideImageLoader == null){
                    mglideImageLoader = new GlideImageLoader();
                }
            }

        }
        return mglideImageLoader;
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // A path like "a/clip.mp4" goes to the video-cover loader and anything else is loaded as
        // an image; both branches cast path to String.
        if (String.valueOf(path).endsWith(".mp4")) {
            ImageLoadUtils.loadVideoCoverWithVideoUrl(context.getApplicationContext(), (String) path, imageView);
        } else {
            ImageLoadUtils.loadNormalNetworkImageBaner(context.getApplicationContext(), imageView, (String) path);
        }
    }


}
