// Stand-in for the Alibaba trade SDK's AlibcTrade: opens the given page's URL with an ACTION_VIEW
// intent, the H5 fallback that the callers ask for, and reports code -1 when nothing can open it.
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import java.util.Map;

public class AlibcTrade {
    public static int openByUrl(Activity activity, String identity, String url, WebView webView,
                                WebViewClient webViewClient, WebChromeClient webChromeClient,
                                AlibcShowParams showParams, Object taokeParams, Map<String, String> trackParams,
                                AlibcTradeCallback callback) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return 0;
        } catch (ActivityNotFoundException e) {
            callback.onFailure(-1, "无法打开页面");
            return -1;
        }
    }
}
