/*
 * Shows a list of images from the userabout request in a vertical RecyclerView. initView sets up
 * the list and sends the request once; the response's images replace the adapter's data, and a
 * failure only shows a toast.
 */
package com.example.huilingquanapp.ui.fragment

import androidx.recyclerview.widget.LinearLayoutManager

import com.example.huilingquanapp.R
import com.example.huilingquanapp.api.ApiService
import com.example.huilingquanapp.api.NetObserver
import com.example.huilingquanapp.api.RetrofitClient
import com.example.huilingquanapp.base.BaseFragment
import com.example.huilingquanapp.mvp.bean.SaveImg
import com.example.huilingquanapp.ui.adpter.SaveMoneyAdapter
import com.example.huilingquanapp.utlis.applySchedulers
import com.example.huilingquanapp.utlis.showToast
import kotlinx.android.synthetic.main.fragment_save_monery.*

class SaveMoneyFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_save_monery
    }

    private var adapter: SaveMoneyAdapter? = null
    override fun initView() {
        recycleView.layoutManager= LinearLayoutManager(context)
        // The adapter is created before the request is subscribed, so it is non-null by the time
        // the success callback uses it.
        adapter=SaveMoneyAdapter(R.layout.item_save_money)
        recycleView.adapter=adapter
        RetrofitClient.getInstance(ApiService.BASE_URL).create(ApiService::class.java)?.userabout()
            ?.applySchedulers()
            ?.subscribe(object : NetObserver<SaveImg>() {
                override fun onHandleSuccess(t: SaveImg, msg: String) {
                    adapter!!.setNewData(t.images)
                }

                override fun onHandleError(msg: String) {
                    // The ?. skips the toast if the fragment has been detached and context is null
                    // when the error arrives.
                    context?.showToast(msg)
                }

            })
    }
}
