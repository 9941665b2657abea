/*
 * Shows a paged list of notices with pull-to-refresh and load-more, and lets the user mark one
 * notice or all of them read. Refresh resets page to 1, and setData replaces the list with the
 * reply; load-more advances page, and loadMore appends the reply. Tapping an unread item, or the
 * header icon for all items, asks the presenter to mark them read. readPosition records which case
 * was asked for, so setNoticeRead updates the right rows. Each read reply fetches the unread count
 * again, which updates the title and icon and is posted on the LiveDataBus.
 */
package com.example.huilingquanapp.ui.activity

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.huilingquanapp.R
import com.example.huilingquanapp.base.BaseMVPActivity
import com.example.huilingquanapp.mvp.bean.NoticeBean
import com.example.huilingquanapp.mvp.bean.NoticeUnreadBean
import com.example.huilingquanapp.mvp.contract.MessageActivityContract
import com.example.huilingquanapp.mvp.presenter.MessageActivityPresenter
import com.example.huilingquanapp.ui.adpter.MessageAdapter
import com.example.huilingquanapp.utlis.LiveDataBus
import com.example.huilingquanapp.utlis.Router
import com.example.huilingquanapp.utlis.StatusBarUtils
import com.example.huilingquanapp.utlis.showToast
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_message.*

class MessageMVPActivity : BaseMVPActivity<MessageActivityContract.View,
        MessageActivityContract.Presenter>(), MessageActivityContract.View,
    View.OnClickListener, OnRefreshListener,
    OnLoadMoreListener, BaseQuickAdapter.OnItemClickListener {
    private var mMessageAdapter: MessageAdapter? = null
    // Page number of the latest request; it is 1 after init or refresh.
    private var page = 1
    private val pageSize = 10
    // Row whose read request is pending, or -1 when the header icon asked for all rows.
    // setNoticeRead reads it only when the reply arrives, so a second tap before then replaces it.
    private var readPosition = 0
    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>?,
        view: View?,
        position: Int
    ) {
        // If the adapter or the item is null, nothing is marked or routed. Only unread items
        // (isRead 0) send a read request, but any item with a non-empty appRedirectUrl is routed,
        // read or not.
        val bean = adapter?.data?.get(position) as NoticeBean?
        if (bean != null) {
            if (bean.isRead == 0) {
                readPosition = position
                mPresenter?.setNoticeRead(bean.id.toString())
            }
        }
        var url: String? = null
        if (bean != null) {
            url = bean.appRedirectUrl
        }
        if (url != null && url.length > 0) {
            Router.route(this, url)
        }

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Refresh always restarts at page 1, so the next load-more asks for page 2.
        page = 1
        mPresenter?.requestData(page, pageSize, "desc")
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page number is advanced before the request is sent, and onError takes it back if
        // that request fails.
        page++
        mPresenter?.loadMore(page, pageSize, "desc")
    }

    override fun initPresenter(): MessageActivityContract.Presenter {
        return MessageActivityPresenter(this)
    }

    override fun setData(t: List<NoticeBean>) {
        smart_refresh_layout.finishRefresh()
        // A non-empty page replaces the adapter's rows, while an empty one only shows mNoData.
        // mNoData is only switched between VISIBLE and INVISIBLE, so a GONE state set elsewhere
        // stays as it is.
        if (t.isNotEmpty()) {
            mMessageAdapter?.setNewData(t)
            if (mNoData.visibility == View.VISIBLE) {
                mNoData.visibility = View.INVISIBLE
            }
        } else {
            if (mNoData.visibility == View.INVISIBLE) {
                mNoData.visibility = View.VISIBLE
            }
        }
    }

    override fun loadMore(t: List<NoticeBean>) {
        smart_refresh_layout.finishLoadMore()
        if (t.isNotEmpty()) {
            // p and l are the adapter sizes before and after appending. For example, with 10 rows
            // loaded and 10 more arriving, p = 10 and l = 20, and rows 10 to 19 are inserted.
            val p = mMessageAdapter?.data?.size
            // Rows are appended to the adapter's own list, and only the new range is announced, so
            // rows already shown are not rebound.
            mMessageAdapter?.data?.addAll(t)
            val l = mMessageAdapter?.data?.size
            if (p != null && l != null) {
                mMessageAdapter?.notifyItemRangeInserted(p, l - p)
            }
        }
    }

    override fun init() {
        val mList = ArrayList<View>()
        mList.add(mTop_bar)
        StatusBarUtils.setTranslucentForImageViewInFragment(this, 55, mList)
        mMessageAdapter = MessageAdapter(R.layout.adapter_message_item)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = mMessageAdapter
        mTitle.text = "我的消息"

        right_icon_2.setOnClickListener(this)
        // The mark-all icon is shown here at first, then shown or hidden by the unread count in
        // getNoticeUnread.
        right_icon_2.visibility = View.VISIBLE
        left_arrow_icon.setOnClickListener(this)
        mMessageAdapter?.setOnItemClickListener(this)
        // The first page and the unread count are requested together, and the refresh listeners
        // are attached after that.
        mPresenter?.requestData(page, pageSize, "desc")
        mPresenter?.getNoticeUnread()
        smart_refresh_layout.setOnRefreshListener(this)
        smart_refresh_layout.setOnLoadMoreListener(this)
    }

    override fun getLayout(): Int {
        return R.layout.activity_message
    }

    override fun getNoticeUnread(t: NoticeUnreadBean) {
        // For example, a count of 3 gives the title 我的消息(3) and keeps the icon visible. A count of
        // 0 restores the plain title and hides the icon. In both cases the count is posted on the
        // "MessageMVPActivity" channel.
        if (t.num > 0) {
            right_icon_2.visibility = View.VISIBLE
            mTitle.text = "我的消息(${t.num})"
        } else {
            mTitle.text = "我的消息"
            right_icon_2.visibility = View.INVISIBLE
        }
        LiveDataBus.get()
            .with("MessageMVPActivity", Int::class.java)
            .value = t.num
    }

    override fun setNoticeRead(t: List<NoticeBean>) {
        // The value -1 comes from the header icon, so every loaded row is flagged read and the
        // whole list is redrawn. Otherwise only the tapped row is flagged. Rows are changed in
        // place, and the returned list t is not used.
        if (readPosition == -1) {
            mMessageAdapter?.data!!.forEach {
                it.isRead = 1
            }
            mMessageAdapter?.notifyDataSetChanged()
        } else {
            mMessageAdapter?.data?.get(readPosition)?.isRead = 1
            mMessageAdapter?.notifyItemChanged(readPosition)
        }
        // The unread count is fetched again so that the title and icon follow the change.
        mPresenter?.getNoticeUnread()

    }

    override fun onError(msg: String) {
        showToast(this, msg)
        // Both indicators are stopped because the error may come from either a refresh or a
        // load-more. A failed load-more gives back its page, so the next one asks for it again.
        if (smart_refresh_layout.state == RefreshState.Loading) page--
        smart_refresh_layout.finishRefresh()
        smart_refresh_layout.finishLoadMore()
    }

    override fun onClick(v: View) {
        when (v.id) {
            com.suyun.hsq.R.id.right_icon_2 -> {
                readPosition = -1
                // Paired with readPosition -1: the id "0" is what the presenter receives for the
                // mark-all case.
                mPresenter?.setNoticeRead("0")
            }
            com.suyun.hsq.R.id.left_arrow_icon -> {
                finish()
            }
        }
    }
}
