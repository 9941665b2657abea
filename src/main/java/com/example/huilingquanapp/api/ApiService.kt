/*
 * Declares the backend's HTTP endpoints as a Retrofit interface, whose implementation Retrofit
 * generates at run time from the annotations. Every call is a POST whose relative path is resolved
 * against the base URL. Methods that take arguments are form-encoded, with each argument sent as
 * one named form field; the argument-free methods send no form fields. Each method returns a cold
 * RxJava Observable of the ResponseBody envelope, so no request is made until something
 * subscribes, typically a NetObserver that unwraps the code, message and payload.
 */
package com.example.huilingquanapp.api

import com.example.huilingquanapp.mvp.bean.ActivityIndexBean
import com.example.huilingquanapp.mvp.bean.ClassificationBean
import com.example.huilingquanapp.mvp.bean.Goods
import com.example.huilingquanapp.mvp.bean.GoodsBuyBean
import com.example.huilingquanapp.mvp.bean.GoodsShareBen
import com.example.huilingquanapp.mvp.bean.HomeBean
import com.example.huilingquanapp.mvp.bean.HomeBeanMore
import com.example.huilingquanapp.mvp.bean.InviteBen
import com.example.huilingquanapp.mvp.bean.LoginBen
import com.example.huilingquanapp.mvp.bean.NoticeBean
import com.example.huilingquanapp.mvp.bean.NoticeUnreadBean
import com.example.huilingquanapp.mvp.bean.PlatformMoreBean
import com.example.huilingquanapp.mvp.bean.ProductDetailsBean
import com.example.huilingquanapp.mvp.bean.RegisterBen
import com.example.huilingquanapp.mvp.bean.SaveImg
import com.example.huilingquanapp.mvp.bean.SearchBean
import com.example.huilingquanapp.mvp.bean.ServiceBen
import com.example.huilingquanapp.mvp.bean.SettingBen
import com.example.huilingquanapp.mvp.bean.UserBen

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Paths are relative, so getHomeData, for example, posts to the base URL followed by index/index.
 * Three methods share the activity/index path and differ only in the fields they send and the type
 * Gson parses the payload into. Non-string fields are sent as their string form, so
 * getSearchResultData with coupon = true sends coupon=true. getFeedback declares Any as its
 * payload type, so callers receive Gson's generic parse of the data rather than a typed object.
 */
interface ApiService {

    /**
     * Keeps the base URL on the interface, so callers can read ApiService.BASE_URL without an
     * instance.
     */
    companion object {
        /**
         * The getter re-reads the JVM system property api.base.url on every access, so a value set
         * at run time is seen by later reads. When the property is unset it falls back to the
         * default. Because that default is non-null, the !! never throws. Whatever value is used
         * must end in a slash, or Retrofit's builder rejects it when it is given as the base URL.
         */
        val BASE_URL: String
            // 地址
            get() = System.getProperty("api.base.url", "https://service-host.example/")!!
    }

    /**
     * 微信登录
     */
    @FormUrlEncoded
    @POST("login/wechat/app")
    fun getLogin(@Field("code") code: String,
                 @Field("deviceId") deviceId: String): Observable<ResponseBody<LoginBen>>

    /**
     * 新用户注册
     */
    @FormUrlEncoded
    @POST("register/app")
    fun getRegister(@Field("inviteCode") inviteCode: String,
                    @Field("deviceId") deviceId: String): Observable<ResponseBody<RegisterBen>>

    /**
     * 首页数据
     */
    @POST("index/index")
    fun getHomeData(): Observable<ResponseBody<HomeBean>>

    /**
     * 首页更多
     */
    @FormUrlEncoded
    @POST("index/goodsList")
    fun getHomeDataMore(@Field("page") page: Int): Observable<ResponseBody<HomeBeanMore>>

    /**
     * 用户基本信息
     */
    @POST("user/index")
    fun getUser():Observable<ResponseBody<UserBen>>


    /**
     * 搜索
     */
    @POST("search/index")
    fun getSearchData():Observable<ResponseBody<SearchBean>>
    /**
     * 设置
     */
    @POST("index/setting")
    fun getSetting():Observable<ResponseBody<SettingBen>>
    /**
     * 活动列表
     */
    @FormUrlEncoded
    @POST("activity/index")
    fun getActivityIndex(@Field("type") type:String,@Field("page") page: Int):Observable<ResponseBody<ActivityIndexBean>>

    /**
     * feedback
     */
    @FormUrlEncoded
    @POST("user/feedback/save")
     fun getFeedback(@Field("content") content:String):Observable<ResponseBody<Any>>

    /**
     * 邀请信息
     */
    @POST("user/invite/index")
     fun getInvite():Observable<ResponseBody<InviteBen>>

    /**
     * 活动 平台
     */
    @FormUrlEncoded
    @POST("activity/index")
     fun getPlatformMore(@Field("page") page: Int,
                         @Field("sortName") sortName:String,
                         @Field("sort") sort:String,
                         @Field("platform") platform:String,
                         @Field("categoryId") categoryId:Int):Observable<ResponseBody<PlatformMoreBean>>

    /**
     * 活动 分类
     */
    @FormUrlEncoded
    @POST("activity/index")
     fun getClassification(@Field("platform") platform:String,
                         @Field("categoryId") categoryId:Int):Observable<ResponseBody<ClassificationBean>>

    /**
     * 搜索结果
     */
    @FormUrlEncoded
    @POST("search/search")
     fun getSearchResultData(@Field("page") page: Int,
                             @Field("keyword") keyword:String,
                             @Field("platform") platform:String,
                             @Field("coupon") coupon:Boolean,
                             @Field("sortName") sortName:String,
                             @Field("sort") sort:String,
                             @Field("minprice") minprice:String,
                             @Field("maxprice") maxprice:String):Observable<ResponseBody<List<Goods>>>


    /**
     * 商品购买
     */
    @FormUrlEncoded
    @POST("goods/buy")
     fun getGoodsBuy(@Field("skuId") skuId:String,
                             @Field("platform") platform:String):Observable<ResponseBody<GoodsBuyBean>>
    /**
     * 商品分享
     */
    @FormUrlEncoded
    @POST("goods/share")
    fun getShare(@Field("skuId") skuId:String,
                 @Field("platform") platform:String):Observable<ResponseBody<GoodsShareBen>>
    /**
     * 消息
     */
    @FormUrlEncoded
    @POST("notice/index")
    fun getNoticeIndex(@Field("page") page:Int,
                       @Field("pageSize") pageSize:Int,
                       @Field("sort") sort: String):Observable<ResponseBody<List<NoticeBean>>>

    /**
     * 消息已读
     */
    @FormUrlEncoded
    @POST("notice/read")
    fun getNoticeRead(@Field("id") id:String):Observable<ResponseBody<List<NoticeBean>>>

    /**
     * 未读消息
     */
    @POST("notice/unread")
    fun getNoticeUnread():Observable<ResponseBody<NoticeUnreadBean>>

    /**
     * 商品详情
     */
    @FormUrlEncoded
    @POST("goods/detail")
    fun getProductDetails(@Field("skuId") skuId:String,
                          @Field("platform") platform:String,
                          @Field("device_type") device_type:String,
                          @Field("device_encryt") device_encryt:String,
                          @Field("device_value") device_value:String):Observable<ResponseBody<ProductDetailsBean>>
    /**
     * 服务
     */
    @POST("user/service")
    fun getService():Observable<ResponseBody<ServiceBen>>

    /**
     * 关于
     */
    @POST("user/about")
    fun userabout():Observable<ResponseBody<SaveImg>>

}
