// Stand-in for the Alibaba trade SDK (a trade service that is not rebuilt here): initialising
// reports success.
package com.alibaba.baichuan.android.trade;

import android.app.Application;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;

public class AlibcTradeSDK {
    public static void asyncInit(Application application, AlibcTradeInitCallback callback) {
        callback.onSuccess();
    }

    public static void destory() {
    }
}
