package com.example.huilingquanapp.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Subclasses supply the layout and initView(). onFragmentFirst runs once, when the fragment is
 * first shown: as a pager's current page, or as a tab that is not hidden.
 */
abstract class BaseFragment : Fragment() {
    private var isFirstDone = false

    abstract fun getLayoutId(): Int
    abstract fun initView()
    open fun onFragmentFirst() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun checkFirst() {
        if (!isFirstDone && isResumed && !isHidden && userVisibleHint) {
            isFirstDone = true
            onFragmentFirst()
        }
    }

    override fun onResume() {
        super.onResume()
        checkFirst()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        checkFirst()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        checkFirst()
    }

    /** Starts the activity with the bundle in the extra named "bundle", as the activities do. */
    fun activityTiaozhuan(ctx: Context, bundle: Bundle, clazz: Class<*>) {
        val intent = Intent(ctx, clazz)
        intent.putExtra("bundle", bundle)
        startActivity(intent)
    }

    fun showProgressDialog() {
        (activity as? BaseMVPActivity<*, *>)?.showProgressDialog()
        (activity as? BaseActivity)?.showProgressDialog()
    }

    fun hideProgressDialog() {
        (activity as? BaseMVPActivity<*, *>)?.hideProgressDialog()
        (activity as? BaseActivity)?.hideProgressDialog()
    }
}
