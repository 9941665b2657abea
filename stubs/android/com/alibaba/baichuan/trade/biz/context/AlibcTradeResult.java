// Stand-in for the Alibaba trade SDK's AlibcTradeResult.
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeResult {
}
