/*
 * Shows a goods item's share screen. It reads the platform and sku id from the launching intent's
 * "bundle" extra, asks the presenter for share data, and lists the goods images in a horizontal,
 * selectable strip. When the data arrives, setData fills the description and a per-item selection
 * list. For jd and pdd it also builds a QR-code poster from a ViewStub, which imgCapy renders to a
 * file once Glide has loaded the goods image; that file's path replaces adapter slot 0. The share
 * buttons set mType, gather the selected images, download the remote ones through DownloadService,
 * and then pass the results to ShareFileUtils or the media scanner according to mType.
 */
package com.example.huilingquanapp.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.method.ScrollingMovementMethod
import android.view.MotionEvent
import android.view.View
import android.view.ViewStub

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.huilingquanapp.MyApplication
import com.example.huilingquanapp.R
import com.example.huilingquanapp.base.BaseMVPActivity
import com.example.huilingquanapp.mvp.bean.GoodsShareBen
import com.example.huilingquanapp.mvp.contract.ShareGoodsActivityContract
import com.example.huilingquanapp.mvp.presenter.ShareGoodsActivityPresenter
import com.example.huilingquanapp.ui.adpter.ShareImgAdapter
import com.example.huilingquanapp.utlis.DisplayUtils
import com.example.huilingquanapp.utlis.DownloadService
import com.example.huilingquanapp.utlis.ImageLoadUtils
import com.example.huilingquanapp.utlis.QRCodeUtil
import com.example.huilingquanapp.utlis.ShareFileUtils
import com.example.huilingquanapp.utlis.StatusBarUtils
import com.example.huilingquanapp.utlis.showToast
import kotlinx.android.synthetic.main.activity_share_goods.*

import java.io.File

/**
 * Serves as the presenter's view, the click listener for the buttons and adapter items, and the
 * touch listener for the scrolling description text.
 */
class ShareGoodsMVPActivity : BaseMVPActivity<ShareGoodsActivityContract.View?, ShareGoodsActivityContract.Presenter?>(),
    ShareGoodsActivityContract.View,View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener,View.OnTouchListener {
    private var mShareImgAdapter:ShareImgAdapter?=null
    //0为微信好友，1为朋友圈，2为保存到相册
    private var mType:Int=0
    /**
     * Stops the parent from taking over the touch stream so mCount can scroll its own text.
     * Returning false leaves the event for the TextView's ScrollingMovementMethod.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        v?.parent?.requestDisallowInterceptTouchEvent(true)
        return false
    }
    /**
     * Holds whichever poster layout setData inflated; imgCapy renders it. It stays null for tb.
     */
    private var mPosterView: View?=null
    /**
     * Must run at most once per activity: ViewStub.inflate replaces the stub in the hierarchy, so
     * a second findViewById for view_stub returns null. setPosterView uses the separate stub
     * view_stub1.
     */
    fun setCouponPosterView(t: GoodsShareBen){
        mPosterView = findViewById<ViewStub>(R.id.view_stub).inflate()
        val shopImg = mPosterView?.findViewById<AppCompatImageView>(R.id.shop_img)
        val price = mPosterView?.findViewById<AppCompatTextView>(R.id.price)
        val jdPrice = mPosterView?.findViewById<AppCompatTextView>(R.id.jd_price)
        val yhPrice = mPosterView?.findViewById<AppCompatTextView>(R.id.yh_price)
        val shopName = mPosterView?.findViewById<AppCompatTextView>(R.id.shop_name)
        val skuName = mPosterView?.findViewById<AppCompatTextView>(R.id.sku_name)
        val brief_introduction = mPosterView?.findViewById<AppCompatTextView>(R.id.brief_introduction)
        val bootomPrice = mPosterView?.findViewById<AppCompatTextView>(R.id.bootom_price)
        val posterImg = mPosterView?.findViewById<AppCompatImageView>(R.id.poster_img)
        // For example, afterCouponPrice "19.9" is shown as "¥19.9".
        price?.text = String.format("¥%s", t.goodsInfo.afterCouponPrice)
        jdPrice?.text =  String.format("¥%s", t.goodsInfo.price)
        // ORs the strike-through bit into the existing paint flags, so the original price appears
        // crossed out and other flags are kept.
        jdPrice?.paint?.let { it.flags = it.flags or Paint.STRIKE_THRU_TEXT_FLAG }
        yhPrice?.text = t.goodsInfo.couponDiscount
        skuName?.text = t.goodsInfo.skuName
        shopName?.text = t.goodsInfo.shopName
        // Every platform other than "jd" gets the pdd label; setData calls this only for jd or
        // pdd.
        if (mPlatform=="jd"){
            brief_introduction?.text = String.format("京东价：%s 商品价格以实际价格为准", t.goodsInfo.price)
        }else{
            brief_introduction?.text = String.format("拼多多价：%s 商品价格以实际价格为准", t.goodsInfo.price)
        }
        bootomPrice?.text = String.format("券后价¥%s", t.goodsInfo.afterCouponPrice)
        // Platform icon placed at the QR code centre. It and mQrCodeBitmap are kept in fields so
        // onDestroy can recycle them.
        mPlatformIcon = BitmapFactory.decodeResource(resources, if (mPlatform=="jd") R.mipmap.circle_jd_icon else R.mipmap.circle_pdd_icon)
        mQrCodeBitmap = QRCodeUtil.createQRImage(this, t.shareInfo.appPath, mPlatformIcon)
        posterImg?.setImageBitmap(mQrCodeBitmap)
        // Throws if imageInfo is empty. setData's catch shows the data error, and no poster is
        // built.
        ImageLoadUtils.loadWithListener(this,shopImg!!,t.goodsInfo.imageInfo[0],object :
            RequestListener<Drawable> {
            // If the image fails, imgCapy never runs, so posterPath stays empty and slot 0 cannot
            // be selected or opened. Returning false lets Glide handle the failure as usual.
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>?,
                isFirstResource: Boolean
            ): Boolean {
                return false
            }
            override fun onResourceReady(
                resource: Drawable?,
                model: Any?,
                target: Target<Drawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                // Glide calls this before it puts the drawable into shopImg; because the method
                // returns false, Glide then sets it. For that reason imgCapy defers the capture
                // rather than drawing at once.
                imgCapy()
                return false
            }
        })
    }

    @SuppressLint("SetTextI18n")
    fun setPosterView(t: GoodsShareBen){
        // Layout for goods with isCoupon == 0. Unlike setCouponPosterView it has no struck-through
        // original price, and the bottom price has no coupon label.
        mPosterView = findViewById<ViewStub>(R.id.view_stub1).inflate()
        val shopImg = mPosterView!!.findViewById<AppCompatImageView>(R.id.shop_img)
        val price = mPosterView!!.findViewById<AppCompatTextView>(R.id.price)
        val yhPrice = mPosterView!!.findViewById<AppCompatTextView>(R.id.yh_price)
        val shopName = mPosterView!!.findViewById<AppCompatTextView>(R.id.shop_name)
        val skuName = mPosterView!!.findViewById<AppCompatTextView>(R.id.sku_name)
        val brief_introduction = mPosterView!!.findViewById<AppCompatTextView>(R.id.brief_introduction)
        val bootomPrice = mPosterView!!.findViewById<AppCompatTextView>(R.id.bootom_price)
        val posterImg = mPosterView!!.findViewById<AppCompatImageView>(R.id.poster_img)
        price.text = String.format("¥%s", t.goodsInfo.afterCouponPrice)
        yhPrice.text = t.goodsInfo.couponDiscount
        skuName.text = t.goodsInfo.skuName
        shopName.text = t.goodsInfo.shopName
        if (mPlatform=="jd"){
            brief_introduction.text = String.format("京东价：%s 商品价格以实际价格为准", t.goodsInfo.price)
        }else{
            brief_introduction.text = String.format("拼多多价：%s 商品价格以实际价格为准", t.goodsInfo.price)
        }
        // For example, afterCouponPrice "19.9" gives "¥19.9", with no coupon label.
        bootomPrice.text = "¥"+t.goodsInfo.afterCouponPrice
        mPlatformIcon = BitmapFactory.decodeResource(resources, if (mPlatform=="jd") R.mipmap.circle_jd_icon else R.mipmap.circle_pdd_icon)
        mQrCodeBitmap = QRCodeUtil.createQRImage(this, t.shareInfo.appPath, mPlatformIcon)
        posterImg.setImageBitmap(mQrCodeBitmap)
        ImageLoadUtils.loadWithListener(this,shopImg,t.goodsInfo.imageInfo[0],object :
            RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>?,
                isFirstResource: Boolean
            ): Boolean {
                return false
            }
            override fun onResourceReady(
                resource: Drawable?,
                model: Any?,
                target: Target<Drawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                imgCapy()
                return false
            }
        })
    }
    /**
     * Set once in init from the intent. The code compares it with "jd", "pdd" and "tb".
     */
    private var mPlatform = ""
    /**
     * Selection flags indexed like the adapter's items. setData adds one false per image, and slot
     * 0 refers to the poster once imgCapy has run for jd or pdd.
     */
    val mBooleanList= arrayListOf<Boolean>()
    /**
     * The adapter is attached before requestData, because setData writes into it when the response
     * arrives.
     */
    override fun init() {
        share_img_number.text = "(已选择0张图片)"
        // Throws if the activity was started without the "bundle" extra or its "mPlatform" string;
        // "mSkuid" below is required in the same way.
        mPlatform = intent.getBundleExtra("bundle")!!.getString("mPlatform")!!
        val viewList= arrayListOf<View>()
        viewList.add(mTop)
        StatusBarUtils.setTranslucentForImageViewInFragment(this, 255, viewList)
        // Makes mCount scroll its own text. The onTouch registration below keeps a scrolling
        // parent from stealing those drags.
        mCount.movementMethod = ScrollingMovementMethod.getInstance()
        mCount.setOnTouchListener(this)
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        mRecyclerView.layoutManager = linearLayoutManager
        mShareImgAdapter = ShareImgAdapter(R.layout.item_share_goods,mPlatform)
        mRecyclerView.adapter = mShareImgAdapter
        left_arrow_icon.setOnClickListener(this)
        mPresenter?.requestData(
            intent.getBundleExtra("bundle")!!.getString("mSkuid")!!,mPlatform
        )
        mShareImgAdapter?.setOnItemChildClickListener(this)
        mShareImgAdapter?.setOnItemClickListener(this)

        // The tbk_img button, which copies mTkl, is shown only for tb.
        if (mPlatform=="tb"){
            tbk_img.visibility=View.VISIBLE
        }

        mVx_friend.setOnClickListener(this)
        mCircle_friends.setOnClickListener(this)
        mAlbum.setOnClickListener(this)
        copt_txt.setOnClickListener(this)
        tbk_img.setOnClickListener(this)
    }

    /**
     * Presenter errors are ignored, and the screen keeps what init set.
     */
    override fun onError(msg: String) {

    }

    override fun setData(t: GoodsShareBen) {
        try {
            // mTkl is overwritten only when tbkPwd is non-null; otherwise it keeps its initial
            // value.
            t.shareInfo.tbkPwd?.let { mTkl = it }
            mCount.setText(t.shareInfo.description)
            // One flag per image, so mBooleanList lines up with the adapter data set just below.
            for (i in 0 until t.goodsInfo.imageInfo.size){
                mBooleanList.add(false)
            }
            if (mPlatform=="tb"){
                // Throws on an empty image list. The catch below shows the data error and leaves
                // the rest of the screen unset.
                mBooleanList[0] = true
                share_img_number.text = "(已选择1张图片)"
            }
            mShareImgAdapter?.setListBoolen(mBooleanList)
            mShareImgAdapter?.setNewData(t.goodsInfo.imageInfo)
            // Posters are built only for jd and pdd. For tb, posterPath stays "", so later poster
            // paths are skipped.
            if (mPlatform=="jd"){
                // isCoupon 0 selects the plain layout; any other value selects the coupon layout.
                if (t.goodsInfo.isCoupon==0){
                    setPosterView(t)
                }else{
                    setCouponPosterView(t)
                }
            }else if(mPlatform=="pdd"){
                if (t.goodsInfo.isCoupon==0){
                    setPosterView(t)
                }else{
                    setCouponPosterView(t)
                }
            }
        } catch (e: Exception) {
            showToast(this, "抱歉，数据异常！")
        }
    }

    override fun initPresenter(): ShareGoodsActivityContract.Presenter {
        return ShareGoodsActivityPresenter(this)
    }

    override fun getLayout(): Int {
        return R.layout.activity_share_goods
    }

    /**
     * Both bitmaps are assigned together in the poster builders and recycled in onDestroy.
     */
    private var mPlatformIcon: Bitmap? = null
    private var mQrCodeBitmap: Bitmap? = null
    /**
     * Lays mPosterView out at DisplayUtils.getWeight() wide, since it is never attached to a
     * visible layout. It then saves it to a file and swaps that path into adapter slot 0, marking
     * it selected.
     */
    fun imgCapy(){
        // Posting to the pool and straight back to the UI thread moves the capture to a later
        // main-thread turn, after Glide has set the drawable. If cachedThreadPool is null, no
        // poster is saved and posterPath stays empty.
        MyApplication.instance().cachedThreadPool?.execute {
            this@ShareGoodsMVPActivity.runOnUiThread {
                DisplayUtils.layoutView(mPosterView, DisplayUtils.getWeight(), -1)
                posterPath = DisplayUtils.viewSaveToImage(mPosterView,"",this@ShareGoodsMVPActivity)
                share_img_number.text = "(已选择1张图片)"
                mBooleanList[0]=true
                // Slot 0 now holds a local file path instead of a URL. This is why getImgPath
                // leaves slot 0 out of the download list for jd and pdd.
                mShareImgAdapter?.data?.set(0, posterPath)
                mShareImgAdapter?.notifyDataSetChanged()


            }
        }
    }
    /**
     * Local file of the rendered poster. An empty value means no poster exists yet, and the click
     * handlers check for that.
     */
    var posterPath = ""
    /**
     * Called from the download listener on success and on failure alike, so sharing goes ahead
     * with whatever list DownloadService hands back.
     */
    fun shareImg(list: ArrayList<String>?){
        // Appends the poster only when it is selected and exists. For tb, posterPath is never set,
        // so a selected slot 0 was already downloaded as a URL.
        if (mBooleanList[0]&& posterPath.isNotEmpty()){
            list?.add(posterPath)
        }
        when(mType){
            0->ShareFileUtils.shareImageToWeChat(this, list)
            1->ShareFileUtils.startWeixin()
            2->{
                // runOnUiThread puts the toast on the main thread, whichever thread the listener
                // calls from. Only the poster file is sent to the media scanner here.
                this.runOnUiThread {
                    if (mPlatform!="tb"){
                        if (mBooleanList[0]){
                            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                            val uri = Uri.fromFile(File(posterPath))
                            intent.data = uri
                            MyApplication.instance().sendBroadcast(intent)
                        }
                    }
                    showToast(this,"图片保存成功，请到相册查看！")
                }
            }
        }
    }
    fun loadAll(selectImgList: List<String>){
        // Creates the external storage root if it is missing, before downloads are written under
        // it.
        val file = File(Environment.getExternalStorageDirectory().path)
        if (!file.exists()){
            file.mkdir()
        }
        // Downloads are saved into the camera folder, where the media scanner picks up album
        // images.
        val urlPath=Environment.getExternalStorageDirectory().path+"/DCIM/Camera/"
        val listener = object : DownloadService.DownloadStateListener{
            override fun onFinish(img: ArrayList<String>?) {
                shareImg(img)
            }

            override fun onFailed(img: ArrayList<String>?) {
                shareImg(img)
            }
        }
        DownloadService(urlPath,selectImgList,listener).startDownload()
    }
    /**
     * Collects selected URLs to download. For example, jd with flags [true, false, true] gives
     * [data[2]]; the poster in slot 0 is added later by shareImg.
     */
    fun getImgPath(){
        var selectedList= arrayListOf<String>()
        for (i in 0 until mBooleanList.size){
            // Slot 0 is downloaded only for tb. For jd and pdd it is the local poster file.
            if (i==0){
                if (mPlatform=="tb"){
                    if (mBooleanList[i]){
                        selectedList.add(mShareImgAdapter?.data?.get(i)!!)
                    }
                }
            }else {
                if (mBooleanList[i]){
                    selectedList.add(mShareImgAdapter?.data?.get(i)!!)
                }
            }
        }
        // Nothing needs downloading. For jd/pdd, a selected poster alone is shared straight from
        // its local file; before the data has arrived there is no slot 0 to select.
        if (selectedList.size<=0){
            if (mPlatform=="tb"){
                showToast(this,"请选择图片！")
            }else{
                // getOrElse guards the empty list before setData has run.
                if (mBooleanList.getOrElse(0) { false }){
                    selectedList.add(posterPath)
                    when(mType){
                        0->ShareFileUtils.shareImageToWeChat(this, selectedList)
                        // Registers the poster with the media scanner before
                        // ShareFileUtils.startWeixin, the same call shareImg uses for mType 1.
                        1->{
                            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                            intent.data = Uri.fromFile(File(posterPath))
                            MyApplication.instance().sendBroadcast(intent)
                            ShareFileUtils.startWeixin()
                        }
                        2->{
                            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                            intent.data = Uri.fromFile(File(posterPath))
                            MyApplication.instance().sendBroadcast(intent)
                            showToast(this,"海报保存成功，请到相册查看！")
                        }
                    }
                }else{
                    showToast(this,"请选择图片！")
                }
            }
        }else{
           // Downloads asynchronously; sharing continues in shareImg through the listener.
           loadAll(selectedList)
        }
    }
    /**
     * Text copied by the tbk_img button.
     */
    private var mTkl: String=""
    /**
     * Each share button sets mType before getImgPath, because shareImg and the direct-poster
     * branch dispatch on it.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.left_arrow_icon->{
                finish()
            }
            R.id.mCircle_friends->{
                mType=1
                getImgPath()
            }
            R.id.mVx_friend->{
                mType=0
                getImgPath()
            }
            R.id.mAlbum->{
                mType=2
                getImgPath()
            }
            R.id.copt_txt->{
                // Copies whatever text mCount currently shows.
                setClipeBoardContent(mCount.text.toString())
                showToast(this,"商品文案复制成功！")
            }
            R.id.tbk_img->{
                setClipeBoardContent(mTkl)
                showToast(this,"淘口令复制成功！")
            }
        }
    }


    @SuppressLint("SetTextI18n")
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        when (view?.id) {
            R.id.indicator_imageview->{
                // Blocks selecting the jd/pdd poster slot until imgCapy has produced the file.
                if (position == 0&& mPlatform != "tb"&&posterPath.isEmpty()){
                    showToast(this,"海报图片还未生成！")
                    return
                }
                mBooleanList[position] = !mBooleanList[position]
                mShareImgAdapter?.notifyDataSetChanged()
                // Recounts every flag rather than adjusting a counter. For example, flags [true,
                // false, true] show "(已选择2张图片)".
                var mLen=0
                for (f in mBooleanList){
                    if (f){
                        mLen++
                    }
                }
                share_img_number.text = "(已选择${mLen}张图片)"
            }
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        fixLeak()
        // For tb both bitmaps stay null, so nothing is recycled. Each bitmap is checked before
        // recycling, so one already recycled is skipped.
        if (mPlatformIcon != null && mQrCodeBitmap != null) {
            if ( !mPlatformIcon!!.isRecycled) {
                mPlatformIcon!!.recycle()
            }
            if ( !mQrCodeBitmap!!.isRecycled) {
                mQrCodeBitmap!!.recycle()
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // While the jd/pdd poster is still rendering, slot 0 only shows a toast.
        if ((mPlatform=="jd"||mPlatform=="pdd")&&position == 0&& posterPath.isEmpty()){
            showToast(this,"海报生成中......")

        }else{
            val bundle= Bundle()
            bundle.putInt("Position",position)
            // Passes the adapter's list to the viewer. For jd and pdd, slot 0 is then the local
            // poster path.
            bundle.putStringArrayList("StringList",adapter!!.data as ArrayList<String>)
            activityTiaozhuan(this,bundle,BigPictureViewerActivity()::class.java,view!!)
        }
    }

}
