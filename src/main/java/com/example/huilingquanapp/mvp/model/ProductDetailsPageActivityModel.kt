package com.example.huilingquanapp.mvp.model

import com.example.huilingquanapp.MyApplication
import com.example.huilingquanapp.api.ApiService
import com.example.huilingquanapp.api.ResponseBody
import com.example.huilingquanapp.api.RetrofitClient
import com.example.huilingquanapp.mvp.bean.GoodsBuyBean
import com.example.huilingquanapp.mvp.bean.ProductDetailsBean
import com.example.huilingquanapp.utlis.DeviceIdUtils
import io.reactivex.Observable

/**
 * The details request passes the result of DeviceIdUtils.getDeviceId as device_value, labelled
 * with device_type IMEI and device_encryt MD5. The buy call sends only skuid and platform. Both
 * return null when create yields no service.
 */
class ProductDetailsPageActivityModel {


    /**
     * 获取商品详情
     */
    fun requestData(skuid: String, platform: String): Observable<ResponseBody<ProductDetailsBean>>? =

        RetrofitClient.getInstance(ApiService.BASE_URL).create(ApiService::class.java)?.getProductDetails(
            skuid,
            platform,
            device_type = "IMEI",
            device_encryt ="MD5",
            device_value = DeviceIdUtils.getDeviceId(MyApplication.instance().applicationContext)

        )

    /**
     * 点击购买
     */
    fun goodsBuy(skuid: String, platform: String): Observable<ResponseBody<GoodsBuyBean>>? =

        RetrofitClient.getInstance(ApiService.BASE_URL).create(ApiService::class.java)?.getGoodsBuy(
            skuid,
            platform

        )
}
