/*
 * Banner image loader that loads each item's URL through Glide into the view. Images are
 * center-cropped and then rounded, with a placeholder while loading and an error image on failure.
 * One shared instance is created lazily on the first getInstance() call.
 */
package com.example.huilingquanapp.utlis;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.example.huilingquanapp.R;
import com.youth.banner.loader.ImageLoader;

import java.lang.ref.WeakReference;

public class GlideImageLoaderRounde extends ImageLoader {
        @SuppressLint("StaticFieldLeak")
        public static GlideImageLoaderRounde mGlideImageLoaderRounde;
        public static GlideImageLoaderRounde getInstance(){
            if (mGlideImageLoaderRounde == null) {

                synchronized(GlideImageLoaderRounde.class){
                    if(mGlideImageLoaderRounde == null){
                        mGlideImageLoaderRounde = new GlideImageLoaderRounde();
                    }
                }

            }
            return mGlideImageLoaderRounde;
        }

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // A null path is skipped; any other object is turned into its string form before
            // loading.
            if (path!=null){
                loadVideoCoverWithVideoUrl(context, path.toString(), imageView);
            }

        }
    public void loadVideoCoverWithVideoUrl(Context mContext, String url, ImageView imageView) {
        // An empty or null URL returns before Glide is touched, so the view keeps whatever it
        // showed before.
        if (TextUtils.isEmpty(url)) {
                return;
        }
        WeakReference<Context> weakReference = new WeakReference<Context>(mContext);
        // The weak reference is read at once while mContext is still held, so Glide is bound to
        // the passed context in either branch.
        Glide
                .with(weakReference.get() == null ? mContext : weakReference.get())
                .setDefaultRequestOptions(new RequestOptions()
                        .priority(Priority.HIGH)
                        .centerCrop()
                        .placeholder(R.drawable.loding_banner)
                        .error(R.drawable.no_banner)
                        .transforms(new CenterCrop(), GlideRoundTransform.getInstance())
                        .dontAnimate())
                .asDrawable()
                .load(url)
                .into(imageView);



    }




}
