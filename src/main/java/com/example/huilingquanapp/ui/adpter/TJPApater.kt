/*
 * Builds one TJPFragment page per CategoryBean, passing that category's id and the platform in a
 * new Bundle each time, and uses the category name as the tab title.
 */
package com.example.huilingquanapp.ui.adpter

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.example.huilingquanapp.mvp.bean.CategoryBean
import com.example.huilingquanapp.ui.fragment.TJPFragment

class TJPApater(fm: FragmentManager, private val mlist: List<CategoryBean>, private  val platform :String) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        val mTJPFragment= TJPFragment()
        val mBundle=Bundle()
        // Positions map directly onto mlist, so the list order sets the page order and getCount
        // follows its size.
        val bean:CategoryBean= mlist[position]
        mBundle.putInt("categoryId",bean.id)
        mBundle.putString("platform",platform)
        mTJPFragment.arguments=mBundle
        return mTJPFragment
    }

    override fun getCount(): Int {
        return mlist.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        val bean:CategoryBean= mlist[position]
        return bean.name
    }
}
