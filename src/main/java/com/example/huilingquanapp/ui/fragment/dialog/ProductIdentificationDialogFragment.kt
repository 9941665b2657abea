/*
 * Shows a dialog holding a product text taken from its arguments, along with three platform icons.
 * Tapping an icon opens SearchResultMVPActivity with that text and a platform index, then
 * dismisses the dialog. onCreateView reads the "string" argument into stringText, which start
 * later forwards. onActivityCreated attaches the view and the window animation itself. show resets
 * two private base-class flags before adding the fragment through a transaction that tolerates
 * state loss.
 */
package com.example.huilingquanapp.ui.fragment.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.content.Intent
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.example.huilingquanapp.R
import com.example.huilingquanapp.ui.activity.SearchResultMVPActivity
import java.lang.reflect.Field

class ProductIdentificationDialogFragment : DialogFragment(), View.OnClickListener {

    /**
     * Root view inflated and returned by onCreateView; it stays null if inflation fails.
     */
    var mView: View? = null

    /**
     * Starts as an empty string but becomes null when there are no arguments or no "string" key;
     * start passes it on as goodsName.
     */
    var stringText:String? = ""

    var mGoods_text: AppCompatTextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        try {
            dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog!!.setCanceledOnTouchOutside(false)
            dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            mView = inflater.inflate(R.layout.dialofragment_product_identification, null)
            val mTb: AppCompatImageView = mView!!.findViewById(R.id.mTb)
            val mJd: AppCompatImageView = mView!!.findViewById(R.id.mJd)
            val mPdd: AppCompatImageView = mView!!.findViewById(R.id.mPdd)
            val bundledata: Bundle? = arguments
            stringText = bundledata?.getString("string")
            mGoods_text = mView?.findViewById(R.id.mGoods_text)
            mGoods_text?.text = stringText
            mGoods_text?.movementMethod = ScrollingMovementMethod.getInstance()
            // This id comes from com.suyun.hsq.R, unlike the other ids, and the lookup is handled
            // as nullable, so if the view is absent it simply gets no listener.
            val mCancel: View? = mView?.findViewById(com.suyun.hsq.R.id.mCancel)
            mTb.setOnClickListener(this)
            mJd.setOnClickListener(this)
            mPdd.setOnClickListener(this)
            mCancel?.setOnClickListener(this)
        } catch (e: Exception) {
            // On failure the exception is only logged, and mView is returned as it stands,
            // possibly null or with only some listeners set.
            e.printStackTrace()
        }
        return mView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        try {
            val window = dialog!!.window!!
            val layoutParams = window.attributes
            layoutParams.windowAnimations = R.style.mydialog
            // Clearing showsDialog makes the base onActivityCreated skip its own dialog setup; the
            // flag is restored right after, and the steps below do that setup here.
            if (showsDialog) {
                showsDialog = false
            }
            super.onActivityCreated(savedInstanceState)
            showsDialog = true
            if (view != null) {
                check(view!!.parent == null) { "DialogFragment can not be attached to a container view" }
                dialog!!.setContentView(view!!)
            }
            if (activity != null) {
                dialog!!.setOwnerActivity(activity!!)
            }
            if (savedInstanceState != null) {
                val dialogState: Bundle? = savedInstanceState.getBundle("android:savedDialogState")
                if (dialogState != null) {
                    dialog!!.onRestoreInstanceState(dialogState)
                }
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    /**
     * Empty and without a super call, so this fragment writes nothing into outState itself.
     */
    override fun onSaveInstanceState(outState: Bundle) {

    }

    @SuppressLint("RestrictedApi")
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // Sets the private mDismissed and mShownByMe fields of DialogFragment to false by
            // reflection; any failure is only logged and the add below still runs.
            val c: Class<*> = Class.forName("androidx.fragment.app.DialogFragment")
            val field1: Field = c.getDeclaredField("mDismissed")
            field1.isAccessible = true //授权,因为这两个对象都是私有对象
            field1.set(this, false) //将本对话框的该属性重新设置为false,给属性赋值
            val field2: Field = c.getDeclaredField("mShownByMe")
            field2.isAccessible = true
            field2.set(this, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (manager.beginTransaction() != null) {
            val ft: FragmentTransaction = manager.beginTransaction()
            // Added with no container view; commitAllowingStateLoss keeps a show after state
            // saving from throwing.
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        }
    }

    override fun onClick(v: View?) {
        // v!! requires a non-null view; ids not listed fall to the empty else branch and do
        // nothing.
        when (v!!.id) {
            com.suyun.hsq.R.id.mCancel -> dismissAllowingStateLoss()
            R.id.mTb -> start(0)
            R.id.mJd -> start(1)
            R.id.mPdd -> start(2)
            else -> {
            }
        }
    }

    /**
     *
     * @param mType type 0淘宝 1京东 2拼多多
     */
    fun start(mType: Int) {
        // Example: tapping mJd calls start(1), which sends a Bundle holding goodsName = stringText
        // and mType = 1 under the "bundle" extra, then dismisses the dialog.
        val mBundle = Bundle()
        mBundle.putString("goodsName",stringText)
        mBundle.putInt("mType",mType)
        val intent = Intent()
        intent.setClass(context!!, SearchResultMVPActivity().javaClass)
        intent.putExtra("bundle",mBundle)
        startActivity(intent)
        dismissAllowingStateLoss()
    }
}
