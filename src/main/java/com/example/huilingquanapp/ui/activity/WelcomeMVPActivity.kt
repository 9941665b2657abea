/*
 * Shows a horizontally paged welcome carousel of network images, then opens the main screen and
 * closes itself once the pager reports page index 2. init fills mRecyclerView with an
 * InviteFriendsAdapte, attaches a PagingScrollHelper with this activity as its page listener, sets
 * a HorizontalPageLayoutManager and loads three image URLs. The helper then calls onPageChange as
 * the user swipes, and mainStarted makes sure the main screen is started only once.
 */
package com.example.huilingquanapp.ui.activity

import androidx.recyclerview.widget.RecyclerView
import com.example.huilingquanapp.MainMVPActivity
import com.example.huilingquanapp.R
import com.example.huilingquanapp.base.BaseContract
import com.example.huilingquanapp.base.BaseMVPActivity
import com.example.huilingquanapp.base.BasePresenter
import com.example.huilingquanapp.ui.adpter.InviteFriendsAdapte
import com.example.huilingquanapp.utlis.HorizontalPageLayoutManager
import com.example.huilingquanapp.utlis.PagingScrollHelper
import kotlinx.android.synthetic.main.activity_welcome.*

class WelcomeMVPActivity : BaseMVPActivity<BaseContract.BaseView, BasePresenter<BaseContract.BaseView>>(),
    PagingScrollHelper.onPageChangeListener {
    // Starts false and is set true before the main screen is launched, so a repeated index-2
    // callback finds it true and does nothing.
    var mainStarted: Boolean? = false

    override fun initPresenter(): BasePresenter<BaseContract.BaseView> {
        return BasePresenter<BaseContract.BaseView>()
    }

    override fun getLayout(): Int {
        return R.layout.activity_welcome
    }

    override fun init() {
        val mInviteFriendsAdapte = InviteFriendsAdapte(R.layout.adaptet_welcome)
        val scrollHelper = PagingScrollHelper()
        val horizontalPageLayoutManager = HorizontalPageLayoutManager(1, 1)

        mRecyclerView.adapter = mInviteFriendsAdapte
        scrollHelper.setUpRecycleView(mRecyclerView)
        scrollHelper.setOnPageChangeListener(this)

        mRecyclerView.layoutManager = horizontalPageLayoutManager
        // Runs after the paging layout manager has been assigned, which happens after
        // setUpRecycleView, so the helper is refreshed with the manager that is in place.
        scrollHelper.updateLayoutManger()

        scrollHelper.scrollToPosition(0)

        mRecyclerView.isHorizontalScrollBarEnabled = true
        val mListString = ArrayList<String>()
        mListString.add("https://goss.veer.com/creative/vcg/veer/800water/veer-349078872.jpg")
        mListString.add("http://img0.imgtn.bdimg.com/it/u=3143347337,2465396963&fm=26&gp=0.jpg")
        mListString.add("http://fx120.120askimages.com/120ask_news/2016/1116/201611161479302900707152.jpg")
        // Replaces the adapter data, and each of the three URLs becomes one carousel page.
        mInviteFriendsAdapte.setNewData(mListString)

    }

    override fun onPageChange(index: Int) {
        // Reaching the last welcome page opens the main screen, only once
        if (index == 2) {
            if (!mainStarted!!) {
                mainStarted = true
                activityTiaozhuan(this, MainMVPActivity().javaClass)
                finish()
            }

        }

    }

}
