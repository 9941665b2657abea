/*
 * Loads network images into ImageViews with Glide. Each method builds a RequestOptions set and
 * installs it as the default options of the request manager that Glide.with returns, then loads
 * the url as a Drawable. The two normal loaders differ only in that the banner one sets no loading
 * placeholder. The video cover loader crops the image, applies two custom transforms and shows a
 * single frame of the video, while the listener loader also reports load results to a
 * caller-supplied RequestListener. Every method shows no_banner on error and uses dontAnimate, so
 * the image appears without a crossfade.
 */
package com.example.huilingquanapp.utlis

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.example.huilingquanapp.R
import java.lang.ref.WeakReference

class ImageLoadUtils {
    companion object {
        @JvmStatic
        fun loadNormalNetworkImage(context: Context, imageView: ImageView?, url: String) {
            val options = RequestOptions().placeholder(R.drawable.loding_banner).error(R.drawable.no_banner).dontAnimate()
            // A null ImageView skips the load silently, so callers may pass a view that has not
            // been bound yet.
            if (imageView != null) {

                Glide.with(context)
                        .setDefaultRequestOptions(options)
                        .asDrawable()
                        .load(url)
                        .into(imageView)
            }
        }
        @JvmStatic
        fun loadNormalNetworkImageBaner(context: Context, imageView: ImageView?, url: String) {
            val options = RequestOptions().error(R.drawable.no_banner).dontAnimate()
            if (imageView != null) {
                Glide.with(context)
                        .setDefaultRequestOptions(options)
                        .asDrawable()
                        .load(url)
                        .into(imageView)
            }
        }

        /**
         * 加载视频封面
         */
        @JvmStatic
        fun loadVideoCoverWithVideoUrl(ct: Context?, url: String, iv: ImageView) {
            // An empty url or a null context returns before any request is made, leaving the
            // ImageView untouched.
            if (TextUtils.isEmpty(url)) return
            val weakReference = WeakReference(ct)
            ct?.let {
                // frame(1000) asks for the frame at 1000 microseconds into the video. The
                // transforms call applies CenterCrop first and then the two custom transforms, in
                // that order.
                val requestOptions = RequestOptions()
                        .frame(1000).priority(Priority.IMMEDIATE).centerCrop()
                        .transforms(CenterCrop(), GlideRoundTransform.getInstance(), GlideVideoTransform())
                        .placeholder(R.drawable.loding_banner)
                        .error(R.drawable.no_banner)
                        .dontAnimate()
                Glide.with(weakReference.get()!!)
                        .setDefaultRequestOptions(requestOptions)
                        .asDrawable()
                        .load(url)
                        .into(iv)
            }

        }

        @JvmStatic
        fun loadWithListener(ct: Context?, iv: ImageView, url: String, listener: RequestListener<Drawable>) {
            ct?.let {
                val weakReference = WeakReference(ct)
                if (TextUtils.isEmpty(url)) return
                val requestOptions = RequestOptions().centerCrop()
                        .placeholder(R.drawable.loding_banner)
                        .error(R.drawable.no_banner)
                        .fitCenter()
                        .dontAnimate()
                Glide.with(weakReference.get()!!)
                        .setDefaultRequestOptions(requestOptions)
                        .asDrawable()
                        .load(url)
                        .listener(listener)
                        .into(iv)
            }

        }


    }

}
