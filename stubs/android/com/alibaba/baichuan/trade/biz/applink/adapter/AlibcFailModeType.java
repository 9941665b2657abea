// Stand-in for the Alibaba trade SDK's AlibcFailModeType.
package com.alibaba.baichuan.trade.biz.applink.adapter;

public enum AlibcFailModeType {
    AlibcNativeFailModeJumpH5
}
