/*
 * Collects feedback text and submits it through the presenter. The activity is its own TextWatcher
 * and click listener, both registered in init. Each edit toggles the send button and updates a
 * length counter. Send passes the field's current text to the presenter, and both the success and
 * error replies are shown as a toast.
 */
package com.example.huilingquanapp.ui.activity

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView

import com.example.huilingquanapp.R
import com.example.huilingquanapp.base.BaseMVPActivity
import com.example.huilingquanapp.mvp.contract.FeedbackActivityContract
import com.example.huilingquanapp.mvp.presenter.FeedbackActivityPresenter
import com.example.huilingquanapp.utlis.StatusBarUtils
import com.example.huilingquanapp.utlis.showToast

import java.util.ArrayList

class FeedbackMVPActivity : BaseMVPActivity<FeedbackActivityContract.View, FeedbackActivityContract.Presenter>(),
    TextWatcher, FeedbackActivityContract.View, View.OnClickListener {


    /**
     * The payload t is ignored, so the user only sees the message.
     */
    override fun setData(t: Any, msg: String) {
        showToast(msg = msg)
    }

    override fun onError(msg: String) {
        showToast(msg = msg)
    }


    override fun initPresenter(): FeedbackActivityContract.Presenter {
        return FeedbackActivityPresenter(this)
    }

    /**
     * Only onTextChanged does any work. The other two callbacks stay empty because TextWatcher
     * requires them.
     */
    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    @SuppressLint("SetTextI18n")
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Send is enabled exactly when the field holds at least one character, and whitespace
        // counts too.
        findViewById<AppCompatTextView>(R.id.mSend).isEnabled = s.toString().isNotEmpty()
        // For example, after 12 characters the label reads "12/100". This method only displays the
        // 100 and does not cap input.
        findViewById<TextView>(R.id.number).text = "${s?.length}/100"
    }

    override fun init() {
        findViewById<TextView>(R.id.mTitle).text = "意见反馈"
        val mViewlist = ArrayList<View>()
        mViewlist.add(findViewById(R.id.mTop_bar))
        StatusBarUtils.setTranslucentForImageViewInFragment(
            this,
            55,
            mViewlist
        )
        // The counter and send state change only on edits, so before the first edit they keep
        // whatever the layout sets.
        findViewById<AppCompatEditText>(R.id.mAppCompatEditText).addTextChangedListener(
            this
        )
        findViewById<FrameLayout>(R.id.left_arrow_icon).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.mSend).setOnClickListener(this)

    }

    override fun getLayout(): Int {
        return R.layout.activity_feedback
    }

    override fun onDestroy() {
        super.onDestroy()
        fixLeak()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.suyun.hsq.R.id.left_arrow_icon -> {
                finish()
            }
            com.suyun.hsq.R.id.mSend -> {
                // The text is sent exactly as typed, with no trimming or length check in this
                // method.
                mPresenter?.requestData(findViewById<AppCompatEditText>(R.id.mAppCompatEditText).text.toString())
            }
        }
    }

}
