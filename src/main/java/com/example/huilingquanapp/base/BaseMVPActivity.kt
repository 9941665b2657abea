/*
 * Provides a shared base for screens. onCreate applies a transparent status bar, builds the
 * presenter through initPresenter and attaches this activity as its view, then inflates getLayout
 * and calls init; onDestroy detaches the presenter again. onStop and onResume work as a pair
 * through isForeground: when the app returns from the background while the stored sign-in flag is
 * set, the clipboard text is read and passed to showDialog, which opens
 * ProductIdentificationDialogFragment for any non-blank text. Helpers cover a reusable loading
 * dialog, clipboard writes, activity launches that pass a Bundle under "bundle", and clearing
 * InputMethodManager fields.
 */
package com.example.huilingquanapp.base

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.app.AppCompatDialog
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat

import com.example.huilingquanapp.R
import com.example.huilingquanapp.ui.fragment.dialog.ProductIdentificationDialogFragment
import com.example.huilingquanapp.utlis.ManagerUtils
import com.example.huilingquanapp.utlis.SPUtils
import com.example.huilingquanapp.utlis.StatusBarUtils
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import com.umeng.analytics.MobclickAgent

import java.lang.reflect.Field
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * V is the view type the presenter is cast to when attaching; subclasses supply P through
 * initPresenter, which may return null to run without a presenter.
 */
abstract class BaseMVPActivity<V : BaseContract.BaseView?, P : BaseContract.BasePresenter<*>?> : RxAppCompatActivity(), BaseContract.BaseView {
    /**
     * Created on the first showProgressDialog call and reused afterwards, so hideProgressDialog
     * does nothing until then.
     */
    private var mDialog: AppCompatDialog? = null
    protected var mPresenter: P? = null
    var clipboardManager: ClipboardManager? = null
    /**
     * Set in onStop and read then reset in onResume, so the clipboard check runs at most once per
     * return from the background.
     */
    open var isForeground = false
    /**
     * Main-thread handler that is null until onCreate runs, hence the safe calls.
     */
    var handler: Handler? = null
    abstract fun getLayout(): Int
    abstract fun init()


    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.transparencyBar(this@BaseMVPActivity)
        // The presenter is attached before setContentView and init, so init can already call into
        // it.
        mPresenter = initPresenter()
        if (mPresenter != null) {
            (mPresenter as BaseContract.BasePresenter<V>).attachView(this as V)
        }
        setContentView(getLayout())
        handler = Handler(Looper.getMainLooper())
        clipboardManager = ManagerUtils.getClipboardManager()
        // Runs last, after the layout, handler and clipboard manager exist.
        init()
    }


    override fun onDestroy() {
        super.onDestroy()
        if (mPresenter != null) {
            // Lets the presenter drop this activity as its view once it is destroyed.
            mPresenter!!.detachView()
        }
    }

    fun showProgressDialog() {
        try {
            if (mDialog == null) {
                mDialog = AppCompatDialog(this@BaseMVPActivity, R.style.LoadingDialog)
                mDialog?.setContentView(R.layout.dialog_loading)
            }
            // Set on every call, so the back key can dismiss the dialog.
            mDialog?.setCancelable(true)
            mDialog?.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun hideProgressDialog() {
        try {
            // Only a dialog that is showing is dismissed; any exception is logged, not thrown.
            if (mDialog != null) if (mDialog!!.isShowing) {
                mDialog?.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this@BaseMVPActivity)
        // Back from the background while signed in: inspect the clipboard
        if (isForeground && SPUtils.getInstance(this@BaseMVPActivity, "app_data").getBoolean("WhetherSign_in")) {
            // Above API 28 the clipboard is read 1000 ms later through handler; on older releases
            // it is read right away.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                handler?.postDelayed(object : Runnable {
                    override fun run() {
                        showDialog(getClipText(clipboardManager))
                    }
                }, 1000)
            }else{
                showDialog(getClipText(clipboardManager))
            }
        }
        // Reset on every resume, so a later resume without a background stop in between does not
        // repeat the check.
        isForeground = false
    }
    override fun onStop() {
        super.onStop()
        // True only when ManagerUtils.isBackground returns null for this activity; any other
        // result leaves the flag false.
        isForeground =
            if (ManagerUtils.isBackground(this@BaseMVPActivity) === null) {
                true
            } else {
                false
            }
    }

    fun showDialog(text: String) {
        try {
            // Sign-in is checked again here because showDialog is public and can be called from
            // outside onResume.
            if (!SPUtils.getInstance(this@BaseMVPActivity, "app_data").getBoolean("WhetherSign_in")) return
            if (text.isEmpty()) {
                return
            }
            // The trim treats every char up to space as blank, so text such as "\n\t " returns
            // without a dialog.
            if (text.trim { it <= ' ' }.isNotEmpty()) {
                when {
                    // Any text starting with "https" is matched here; other texts that contain
                    // "http" fall to the next case.
                    text.startsWith("http") && text.startsWith("https") -> {
                        showProductIdentificationDialog(text)
                    }
                    text.contains("http") -> {
                        showProductIdentificationDialog(text)
                    }
                    else -> {
                        // Matches a currency symbol, then 8 to 12 word characters, then another
                        // currency symbol, e.g. "¥AbC123xyz9¥".
                        val pattern1 = "([\\p{Sc}])\\w{8,12}([\\p{Sc}])"
                        val r: Pattern = Pattern.compile(pattern1)
                        val m: Matcher = r.matcher(text)
                        when {
                            m.find() -> {
                                showProductIdentificationDialog(text)
                            }
                            else -> {
                                // Matches 10 to 16 letters or digits with one non-alphanumeric
                                // char on each side, e.g. "(abcDEF12345)".
                                val p = "[^\\dA-Za-z0-9][A-Za-z0-9]{10,16}[^\\dA-Za-z0-9]"
                                val r: Pattern = Pattern.compile(p)
                                val m: Matcher = r.matcher(text)
                                when {
                                    m.find() -> {
                                        showProductIdentificationDialog(text)
                                    }
                                    else -> {
                                        // Every branch ends in the same call, so any non-blank
                                        // text reaches the dialog whether or not a pattern
                                        // matches.
                                        showProductIdentificationDialog(text)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * Returns the text of the primary clip's first item, or "" when the manager or clip is null,
     * the item has no text, or reading throws.
     */
    fun getClipText(cm: ClipboardManager?): String {
        try {
            if (cm != null && cm.primaryClip != null) {
                val data = cm.primaryClip
                if (data == null) {
                    throw NullPointerException()
                } else {
                    // Only item 0 is read, and any further items are ignored.
                    val item = data.getItemAt(0)
                    if (item != null && item.text != null) {
                        return item.text.toString()
                    }
                }
            }
            return ""
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
    }

    /**
     * Does nothing while clipboardManager is still null, for example before onCreate has run.
     */
    fun setClipeBoardContent(content: String) {
        if (clipboardManager != null) {
            // Stored as plain text with the fixed label "Label".
            val clipData = ClipData.newPlainText("Label", content)
            if (clipboardManager==null){
                throw NullPointerException()
            }else{
                clipboardManager!!.setPrimaryClip(clipData)
            }

        }

    }


    /**
     * Plain launch of clazz with no extras.
     */
    fun activityTiaozhuan(ctx: Context, clazz: Class<*>) {
        val intent = Intent()
        intent.setClass(ctx, clazz)
        startActivity(intent)
    }

    fun activityTiaozhuan(ctx: Context, bundle: Bundle, clazz: Class<*>) {
        val intent = Intent()
        intent.setClass(ctx, clazz)
        // Extras travel as one nested Bundle under the key "bundle", which the receiving screen
        // must unwrap.
        intent.putExtra("bundle", bundle)
        startActivity(intent)
    }

    fun activityTiaozhuan(
        ctx: Activity,
        bundle: Bundle,
        clazz: Class<*>,
        view: View
    ) {
        val intent = Intent()
        intent.setClass(ctx, clazz)
        intent.putExtra("bundle", bundle)
        // Shared-element transition that matches view to the target's view through the
        // transitional_image transition name.
        val compat = ActivityOptionsCompat.makeSceneTransitionAnimation(
            ctx,
            view,
            getString(R.string.transitional_image)
        )
        ActivityCompat.startActivity(ctx, intent, compat.toBundle())
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this@BaseMVPActivity)
    }

    /**
     * Passes the text under the key "string"; each call creates a new fragment shown with the same
     * tag.
     */
    fun showProductIdentificationDialog(string: String?) {
        val mProductIdentificationDialogFragment = ProductIdentificationDialogFragment()
        val mBundle = Bundle()
        mBundle.putString("string", string)
        mProductIdentificationDialogFragment.arguments = mBundle
        val supportFragmentManager = supportFragmentManager
        mProductIdentificationDialogFragment.show(
            supportFragmentManager,
            "mProductIdentificationDialogFragment"
        )
    }

    // Clears view references held by InputMethodManager through reflection
    fun fixLeak() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        var f: Field? = null

        // Each name is looked up on the concrete InputMethodManager class; a missing field throws,
        // is logged, and the loop moves on to the next name.
        val oldFocus = arrayOf(
            "mLastSrvView",
            "mCurRootView",
            "mServedView",
            "mNextServedView"
        )
        for (param in oldFocus) {
            try {
                f = imm.javaClass.getDeclaredField(param)
                if (f != null) {
                    f!!.isAccessible = true
                    f!!.set(imm, null)
                }
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
    }


    /**
     * Called once from onCreate; returning null skips both attach and detach.
     */
    protected abstract fun initPresenter(): P

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }


}
