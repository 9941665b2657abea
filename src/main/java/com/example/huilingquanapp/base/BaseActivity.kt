/*
 * Base screen for the app's activities. onCreate makes the status bar transparent, sets the
 * subclass layout, and creates a main-thread handler and the clipboard manager before it calls the
 * subclass init. onStop sets the isForeground flag, and onResume reads it and clears it. When the
 * flag is set and the stored sign-in value is true, onResume reads the clipboard and opens a
 * product identification dialog for non-blank text. The class also offers a reusable loading
 * dialog, a clipboard write, three activity start helpers and a reflective clearing of
 * InputMethodManager view references.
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
 * Subclasses supply the layout through getLayout and their setup through init, and onCreate calls
 * both once, with the layout first.
 */
abstract class BaseActivity : RxAppCompatActivity() {
    abstract fun init();
    abstract fun getLayout(): Int
    var handler: Handler? = null
    var clipboardManager: ClipboardManager? = null//全局剪切管理器
    /**
     * Loading dialog, created by the first showProgressDialog call and reused afterwards.
     */
    private var mDialog: AppCompatDialog? = null
    /**
     * Set in onStop and consumed in onResume, so the clipboard check runs at most once per stop
     * and resume cycle.
     */
    var isForeground = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.transparencyBar(this);
        // The layout is set before init so subclass setup can look up its views, and handler and
        // clipboardManager are ready by then too.
        setContentView(getLayout())
        handler = Handler(Looper.getMainLooper())
        clipboardManager = ManagerUtils.getClipboardManager()
        init()
    }

    override fun onDestroy() {
        super.onDestroy()

    }


    /**
     * 显示Dialog
     */
    fun showProgressDialog() {
        try {
            if (mDialog == null) {
                // Built only once; later calls reuse this instance and just show it again.
                mDialog = AppCompatDialog(this, R.style.LoadingDialog)
                mDialog!!.setContentView(R.layout.dialog_loading)
            }
            mDialog!!.setCancelable(true)
            mDialog!!.show()
        } catch (e: Exception) {
            // Any failure to build or show the dialog is printed and otherwise ignored.
            e.printStackTrace()
        }

    }

    /**
     * 隐藏Dialog
     */
    fun hideProgressDialog() {
        try {
            // Does nothing when the dialog was never created or is already hidden.
            if (mDialog != null && mDialog!!.isShowing) {
                mDialog!!.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
        // Both the flag from onStop and the WhetherSign_in value in the app_data preferences must
        // be true, and if either is false the clipboard is not read.
        if (isForeground && SPUtils.getInstance(this, "app_data").getBoolean("WhetherSign_in")) {
            // From Android 10 only the app holding input focus can read the clipboard, so on those
            // versions the read is posted 1000 ms later on the main thread.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                handler?.postDelayed(Runnable { showDialog(getClipText(clipboardManager)) }, 1000)
            } else {
                showDialog(getClipText(clipboardManager))
            }
        }
        // Cleared on every resume, so a later resume without a new onStop does not repeat the
        // check.
        isForeground = false
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun onStop() {
        super.onStop()
        // True only when ManagerUtils.isBackground returns null for this activity.
        isForeground = (ManagerUtils.isBackground(this) == null)

    }


    /**
     * Checks sign-in again because it can also be called directly; empty or whitespace-only text
     * returns with no dialog, and any exception is printed.
     */
    fun showDialog(text: String) {
        try {
            if (!SPUtils.getInstance(this, "app_data").getBoolean("WhetherSign_in")) {
                return
            }
            if (text.isEmpty()) {
                return
            }
            if (text.trim { it <= ' ' }.length > 0) {
                if (text.startsWith("http") && text.startsWith("https")) {
                    showProductIdentificationDialog(text)
                    return
                }
                if (text.contains("http")) {
                    showProductIdentificationDialog(text)
                    return
                }

                var pattern: Pattern = Pattern.compile("([\\p{Sc}])\\w{8,12}([\\p{Sc}])")
                var m: Matcher = pattern.matcher(text)
                if (m.find()) {
                    showProductIdentificationDialog(text)
                    return
                }
                pattern = Pattern.compile("[^\\dA-Za-z0-9][A-Za-z0-9]{10,16}[^\\dA-Za-z0-9]")
                m = pattern.matcher(text)
                if (m.find()) {
                    showProductIdentificationDialog(text)
                    return
                }


                showProductIdentificationDialog(text)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Returns the text of item 0 of the primary clip as a string, or an empty string when the
     * manager, clip, item or text is null or the read throws.
     */
    fun getClipText(cm: ClipboardManager?): String {
        try {
            if (cm == null || cm!!.getPrimaryClip() == null) {
                return ""
            }
            val item = cm!!.getPrimaryClip()!!.getItemAt(0)
            return if (item == null || item!!.getText() == null) {
                ""
            } else item!!.getText().toString()
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }

    }

    /**
     * Replaces the primary clip with plain text labelled Label, and does nothing when no clipboard
     * manager was obtained in onCreate.
     */
    fun setClipeBoardContent(content: String) {
        if (clipboardManager == null) {

        } else {
            // 将文本内容放到系统剪贴板里。
            val mClipData = ClipData.newPlainText("Label", content);
            clipboardManager!!.setPrimaryClip(mClipData);
        }
    }

    /**
     * Starts clazz with an explicit intent and no extras.
     */
    fun activityTiaozhuan(ctx: Context, clazz: Class<Any>) {//普通跳转
        var intent = Intent()
        intent.setClass(ctx, clazz)
        startActivity(intent)

    }

    /**
     * The bundle travels as a single extra named bundle, so the target must read it with that key.
     */
    fun activityTiaozhuan(ctx: Context, bundle: Bundle, clazz: Class<Any>) {//携带Bundle跳转
        var intent = Intent()
        intent.setClass(ctx, clazz)
        intent.putExtra("bundle", bundle)
        startActivity(intent)

    }

    /**
     * The target matches view by the transition name in R.string.transitional_image to run a
     * shared-element transition.
     */
    fun activityTiaozhuan(ctx: Activity, bundle: Bundle, clazz: Class<Any>, view: View) {//共享元素跳转
        var intent = Intent()
        intent.setClass(ctx, clazz)
        intent.putExtra("bundle", bundle)
        val optionscompat = ActivityOptionsCompat.makeSceneTransitionAnimation(ctx, view, getString(R.string.transitional_image))
        ActivityCompat.startActivity(ctx, intent, optionscompat.toBundle());

    }

    /**
     * Each call creates a new fragment, passes the text under the argument key string and shows it
     * under the tag mProductIdentificationDialogFragment.
     */
    fun showProductIdentificationDialog(string: String?) {
        val mProductIdentificationDialogFragment = ProductIdentificationDialogFragment()
        val mBundle = Bundle()
        mBundle.putString("string", string)
        mProductIdentificationDialogFragment.setArguments(mBundle)
        mProductIdentificationDialogFragment.show(supportFragmentManager, "mProductIdentificationDialogFragment")
    }


    /*
* 修复InputMethodManager造成的内存泄露问题
* */

    fun fixLeak() {
        // Uses reflection to set each listed private InputMethodManager field to null, so none
        // still points at a view of this activity.
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        var field: Field? = null
        val arr = arrayOf("mLastSrvView", "mCurRootView", "mServedView", "mNextServedView")
        for (param in arr) {
            // Each field is tried on its own, so a name missing on this Android version throws, is
            // printed, and the loop goes on.
            try {
                field = imm.javaClass.getDeclaredField(param)
                if (field == null) {
                    continue
                } else {
                    field!!.setAccessible(true)
                    field!!.set(imm, null)
                }
            } catch (t: Throwable) {
                t.printStackTrace()
            }

        }
    }


}
