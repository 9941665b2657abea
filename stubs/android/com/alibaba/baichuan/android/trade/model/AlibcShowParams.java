// Stand-in for the Alibaba trade SDK's page-opening parameters.
package com.alibaba.baichuan.android.trade.model;

import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;

public class AlibcShowParams {
    public OpenType openType;
    public String clientType;
    public String backUrl;
    public AlibcFailModeType nativeOpenFailedMode;
}
