/*
 * Pages search results across three goods fragments, TaoBaoGoodsFragment, JDGoodsFragment and
 * PddGoodsFragment, each created in getItem when the pager asks for it. All three receive the same
 * keyword Bundle, which is built once in the constructor.
 */
package com.example.huilingquanapp.ui.adpter

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.example.huilingquanapp.ui.fragment.JDGoodsFragment
import com.example.huilingquanapp.ui.fragment.PddGoodsFragment
import com.example.huilingquanapp.ui.fragment.TaoBaoGoodsFragment

class SearchResultAdapter(fm: FragmentManager, private var string: String) : FragmentPagerAdapter(fm, 0) {

    val mBundle: Bundle

    init {
        // The one Bundle instance is given to every page, so each fragment reads the search term
        // under the "keyword" key.
        mBundle = Bundle()
        mBundle.putString("keyword", string)
    }

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> {
                val mTaoBaoGoodsFragment = TaoBaoGoodsFragment()
                mTaoBaoGoodsFragment.arguments = mBundle
                mTaoBaoGoodsFragment
            }
            1 -> {
                val mJDGoodsFragment = JDGoodsFragment()
                mJDGoodsFragment.arguments = mBundle
                mJDGoodsFragment
            }
            2 -> {
                val mPddGoodsFragment = PddGoodsFragment()
                mPddGoodsFragment.arguments = mBundle
                mPddGoodsFragment
            }

            else -> Fragment()
        }
    }

    /**
     * This count must match the branches in getItem.
     */
    override fun getCount(): Int = 3

}
