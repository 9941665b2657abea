/*
 * Shows a modal privacy-consent dialog whose scrollable text links to the agreement page, and
 * records consent only when the OK button is pressed. onCreateView sets up the dialog window and
 * builds the styled text, and onActivityCreated then attaches that view and the entrance animation
 * itself. show resets two private base-class flags and adds the fragment through a transaction
 * that tolerates state loss. Every key event is consumed and outside touches are ignored, so the
 * two buttons are the only way to close it.
 */
package com.example.huilingquanapp.ui.fragment.dialog

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.method.ScrollingMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.example.huilingquanapp.R
import com.example.huilingquanapp.ui.activity.WebViewMVPActivity
import com.example.huilingquanapp.utlis.SPUtils
import java.lang.reflect.Field

class PrivacyProtocolDialogFrament : DialogFragment(), DialogInterface.OnKeyListener, View.OnClickListener {
    /**
     * Key under which the base class keeps the dialog's own saved state; onActivityCreated reads
     * it back from savedInstanceState.
     */
    private val SAVED_DIALOG_STATE_TAG = "android:savedDialogState"

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.privacy_protocol_ok -> {
                // Only the OK button writes the consent flag to the "app_data" store; the No
                // branch below dismisses without writing, so any stored value is left as it was.
                SPUtils.getInstance(context!!, "app_data").put("Do you agree to the privacy agreement", true)
                // Dismissing with state loss allowed keeps the call from throwing if the host's
                // state has already been saved.
                dismissAllowingStateLoss()
            }
            R.id.privacy_protocol_no -> dismissAllowingStateLoss()
            else -> {}
        }
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var view: View? = null
        try {
            // requestWindowFeature must come before any content is set on the dialog, which is why
            // it runs here, before onActivityCreated calls setContentView.
            dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog!!.setCanceledOnTouchOutside(false)
            dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Registering this fragment as key listener routes every key, including back, to
            // onKey, which consumes them all.
            dialog!!.setOnKeyListener(this)
            // Inflated with a null root, hence the InflateParams suppression; the view is put into
            // the dialog later in onActivityCreated.
            view = inflater.inflate(R.layout.fragment_privacyprotocol, null)
            val privacyProtocolCount: AppCompatTextView = view!!.findViewById(R.id.privacy_protocol_count)
            val privacyProtocolOk: AppCompatTextView = view!!.findViewById(R.id.privacy_protocol_ok)
            val privacyProtocolNo: AppCompatTextView = view!!.findViewById(R.id.privacy_protocol_no)
            privacyProtocolCount.movementMethod = ScrollingMovementMethod.getInstance()
            val str = "亲爱的惠省券用户：\n感谢您使用惠省券！我们非常重视您的个人信息和隐私安全。为了更好地保障您的个人权益，在您使用我们的产品前，请您务必认真阅读并透彻理解《用户协议和隐私协议》的全部内容，特别是以粗体/粗体下划线标识的条款，您应重点阅读，在您确认充分理解、同意并接受全部条款后开始使用我们的产品和服务。我们会严格按照政策内容使用和保护您的个人信息，感谢您的信任。如对政策内容有任何疑问、意见或建议，您可通过惠省券的各种联系方式与我们联系。"
            // toDBC converts char by char, so the length is unchanged and the span offsets below
            // count positions in this converted text.
            val dbc = toDBC(str)
            val ss = SpannableString(dbc)
            // The span covers the fixed indices 75 to 86, so any edit to str before or inside that
            // stretch moves the link onto other characters.
            ss.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val intent = Intent(activity, WebViewMVPActivity::class.java)
                    intent.putExtra("url", "https://shop.app.example/zhuche.html")
                    intent.putExtra("title", "用户协议和隐私协议")
                    startActivity(intent)
                }

                // Draws the linked range in colorPrimary with an underline.
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ContextCompat.getColor(activity!!, R.color.colorPrimary)
                    ds.isUnderlineText = true
                }
            }, 75, 86, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            // A second span gives the same range the privacycolor foreground color.
            ss.setSpan(ForegroundColorSpan(ContextCompat.getColor(activity!!, R.color.privacycolor)), 75, 86, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            privacyProtocolCount.text = ss
            // Replaces the scrolling method set above; LinkMovementMethod extends
            // ScrollingMovementMethod, so the text still scrolls and the ClickableSpan now
            // receives taps.
            privacyProtocolCount.movementMethod = LinkMovementMethod.getInstance()
            privacyProtocolOk.setOnClickListener(this)
            privacyProtocolNo.setOnClickListener(this)
        } catch (e: Exception) {
            // On any failure the exception is only logged, and whatever was inflated is returned,
            // possibly null or without listeners.
            e.printStackTrace()
        }
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        try {
            val window: Window = dialog!!.window!!
            val layoutParams: WindowManager.LayoutParams = window.attributes
            // Attaches the mydialog style's window animations to this dialog's window.
            layoutParams.windowAnimations = R.style.mydialog
            // With showsDialog cleared, the base onActivityCreated skips its own dialog setup; the
            // flag is set back to true right after, and the steps below do that setup here.
            if (showsDialog) {
                showsDialog = false
            }
            super.onActivityCreated(savedInstanceState)
            showsDialog = true
            if (view != null) {
                // If the view already has a parent, check throws IllegalStateException; the catch
                // below swallows it silently and skips the rest of the setup.
                check(view!!.parent == null) { "DialogFragment can not be attached to a container view" }
                dialog!!.setContentView(view!!)
            }
            if (activity != null) {
                dialog!!.setOwnerActivity(activity!!)
            }
            if (savedInstanceState != null) {
                val dialogState = savedInstanceState.getBundle(SAVED_DIALOG_STATE_TAG)
                if (dialogState != null) {
                    dialog!!.onRestoreInstanceState(dialogState)
                }
            }
        } catch (e: Exception) {
        }
    }


    @SuppressLint("RestrictedApi")
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // Sets DialogFragment's private mDismissed and mShownByMe fields to false by
            // reflection; if either field cannot be found or set, the exception is only logged and
            // the fragment is still added.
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
            // Adds the fragment with no container view and commits allowing state loss, so calling
            // show after state is saved does not throw; the commit runs asynchronously.
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        }
    }

    /**
     * Empty and without a super call, so this fragment writes nothing into outState itself.
     */
    override fun onSaveInstanceState(outState: Bundle) {

    }

    /**
     * 半角转全角
     * @param input   String.
     * @return  全角字符串
     */
    private fun toDBC(input: String): String {
        // Example: '\n' is kept and a space becomes U+3000. Any other char below U+007F is shifted
        // up by 65248, so '/' (47) becomes 65295, U+FF0F. Chars at or above U+007F, such as the
        // Chinese text, are left unchanged.
        val c = input.toCharArray()
        for (i in c.indices) {
            if (c[i] == '\n') continue
            if (c[i] == ' ') {
                c[i] = '\u3000'
            } else if (c[i] < '\u007f') {
                c[i] = (c[i].code + 65248).toChar()
            }
        }
        return String(c)
    }

    /**
     * Returning true consumes every key event, so the back key cannot dismiss the dialog.
     */
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        return true
    }
}
