// Stand-in for the Kepler JD SDK (a trade service that is not rebuilt here): initialising reports
// success, and the web view service opens the given URL with an ACTION_VIEW intent.
package com.kepler.jd.login;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

public class KeplerApiManager {
    public static void asyncInitSdk(Application application, String appKey, String keySecret, AsyncInitListener listener) {
        listener.onSuccess();
    }

    public static KeplerApiManager getWebViewService() {
        return new KeplerApiManager();
    }

    public void openAppWebViewPage(Context context, String url, KeplerAttachParameter parameter, Object openAppAction) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
