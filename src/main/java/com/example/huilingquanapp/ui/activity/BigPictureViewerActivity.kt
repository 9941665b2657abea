/*
 * Shows a list of images full screen in a ViewPager, starting at the position passed in the
 * "bundle" extra, with a "current/total" counter. onPageSelected keeps mSelect and the counter in
 * step with the page shown. The copy button acts on the entry at mSelect: http and
 * protocol-relative "//" URLs are handed to DonwloadSaveImg for download, and any other value is
 * treated as a local file path and announced to the media scanner.
 */
package com.example.huilingquanapp.ui.activity

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager.widget.ViewPager
import com.example.huilingquanapp.MyApplication
import com.example.huilingquanapp.R
import com.example.huilingquanapp.base.BaseActivity
import com.example.huilingquanapp.ui.adpter.BigPictureViewerAdapter
import com.example.huilingquanapp.utlis.DonwloadSaveImg
import com.example.huilingquanapp.utlis.showToast
import java.io.File

/**
 * 大图查看
 */
class BigPictureViewerActivity : BaseActivity(), ViewPager.OnPageChangeListener, View.OnClickListener {
    private var mListString: List<String>? = null
    /**
     * Total number of images, kept so onPageSelected can build the counter without reading the
     * list again.
     */
    private var mNumberAll = 0
    /**
     * Index of the selected page. It is written by onPageSelected and read by onClick.
     */
    private var mSelect = 0

    override fun init() {
        val mBundle = intent.getBundleExtra("bundle")
        mListString = mBundle.getStringArrayList("StringList")
        mNumberAll = mListString!!.size
        val mPosition = mBundle.getInt("Position")
        val mBigPictureViewerAdapter = BigPictureViewerAdapter(this, mListString)
        findViewById<ViewPager>(R.id.mViewPager).adapter = mBigPictureViewerAdapter
        findViewById<ViewPager>(R.id.mViewPager).currentItem = mPosition
        findViewById<ViewPager>(R.id.mViewPager).addOnPageChangeListener(this)
        findViewById<AppCompatTextView>(R.id.mCapy).setOnClickListener(this)
        // The counter is 1-based: position 0 of 5 images shows "1/5".
        findViewById<AppCompatTextView>(R.id.mNumber).text = String.format("%s/%s",
                mPosition + 1,
                mListString?.size)
    }

    override fun getLayout(): Int {
        return R.layout.avtivity_bigpictureviewer
    }

    override fun onPageScrolled(position: Int,
                                positionOffset: Float,
                                positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        mSelect = position
        findViewById<AppCompatTextView>(R.id.mNumber).text = String.format("%s/%s",
                position + 1,
                mNumberAll)
    }

    override fun onPageScrollStateChanged(state: Int) {}
    override fun onClick(v: View?) {
        val mpath = mListString!![mSelect]
        if (mpath.startsWith("http")) {
            DonwloadSaveImg.donwloadImg(this, mpath)
        } else if (mpath.startsWith("//")) {
            DonwloadSaveImg.donwloadImg(this, "https:$mpath")
        } else {
            // For a local path nothing is downloaded. The broadcast asks the media scanner to
            // index the file, then a success message is shown.
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            val uri = Uri.fromFile(File(mpath))
            intent.data = uri
            MyApplication.instance().sendBroadcast(intent)
            showToast(this, "图片保存成功")
        }
    }
}
