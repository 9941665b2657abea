/*
 * Pager adapter that shows each URL in mListString as a zoomable PhotoView page inside a host
 * Activity. instantiateItem inflates a page, hooks tap gestures on the PhotoView's attacher, loads
 * the image, adds the page to the container and returns that same view. isViewFromObject matches
 * it by identity and destroyItem removes it again. A confirmed single tap closes the host
 * activity, and a double tap switches between medium and minimum zoom.
 */
package com.example.huilingquanapp.ui.adpter

import android.app.Activity
import android.os.Build
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.example.huilingquanapp.R
import com.example.huilingquanapp.utlis.ImageLoadUtils
import com.example.huilingquanapp.view.photoview.PhotoView

class BigPictureViewerAdapter(mContext: Activity, mListString: List<String>?) : PagerAdapter() {
    var mContext: Activity? = mContext
    var mListString: List<String>? = mListString

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

    override fun getCount(): Int {
        // The page count is the list size, and a list passed as null throws here.
        return mListString!!.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val mView = View.inflate(mContext, R.layout.big_picture_view_pager_item, null)
        val mPhotoView = mView.findViewById<PhotoView>(R.id.mPhotoView)
        mPhotoView.attacher.setOnDoubleTapListener(object : GestureDetector.OnDoubleTapListener {
            override fun onSingleTapConfirmed(motionEvent: MotionEvent): Boolean {
                if (mContext != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // From Lollipop on, the activity finishes after running its exit
                        // transition, and older versions finish directly.
                        mContext!!.finishAfterTransition()
                    } else {
                        mContext!!.finish()
                    }
                }
                // Returning false leaves the tap unconsumed by this listener.
                return false
            }

            override fun onDoubleTap(motionEvent: MotionEvent): Boolean {
                try {
                    val scale = mPhotoView.attacher.scale
                    val x = motionEvent.x
                    val y = motionEvent.y
                    // Below mediumScale, the image zooms to medium around the tap point, and at or
                    // above medium it goes back to minimumScale. For example, with medium 1.75 and
                    // scale 1.0 it zooms in, and with scale 1.75 it zooms out. Any exception from
                    // scaling is caught and ignored, and the page stays as it was.
                    if (scale < mPhotoView.attacher.mediumScale) {
                        mPhotoView.attacher.setScale(
                            mPhotoView.attacher.mediumScale,
                            x,
                            y,
                            true
                        )
                    } else if (scale >= mPhotoView.attacher.mediumScale && scale < mPhotoView.attacher.mediumScale) {
                        mPhotoView.attacher.setScale(
                            mPhotoView.attacher.mediumScale,
                            x,
                            y,
                            true
                        )
                    } else {
                        mPhotoView.attacher.setScale(
                            mPhotoView.attacher.minimumScale,
                            x,
                            y,
                            true
                        )
                    }
                } catch (e: Exception) {

                }
                return false
            }

            override fun onDoubleTapEvent(motionEvent: MotionEvent): Boolean {
                return false
            }
        })
        // Protocol-relative URLs get an https scheme
        ImageLoadUtils.loadNormalNetworkImageBaner(
            mContext!!,
            mPhotoView,
            if (mListString!![position].startsWith("//")) "https:" + mListString!![position]
            else mListString!![position]
        )

        container.addView(mView)
        return mView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // The cast holds because instantiateItem returns the inflated page view as the key object.
        container.removeView(obj as View)
    }
}
