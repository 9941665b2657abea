package com.example.huilingquanapp.push

import com.igexin.sdk.PushService

/**
 * 继承 PushService 实现个推SDK所需服务
 */
class DemoPushService : PushService() {



}
