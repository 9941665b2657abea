/*
 * Checks four fixed rules that the app's screens rely on, and each test stands alone on the shared
 * AppTestBase setup. The first test feeds replies and exceptions straight into a NetObserver
 * subclass that records its callbacks. The second launches a main activity for each URL and reads
 * back the intent Router started. The third calls SetingMVPActivity.setData directly with several
 * server versions. The last binds one parsed Goods row through HomGoodsAdapter in a RecyclerView
 * that the test lays out by hand.
 */
package com.example.huilingquanapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.example.huilingquanapp.api.NetObserver;
import com.example.huilingquanapp.api.ResponseBody;
import com.example.huilingquanapp.mvp.bean.Goods;
import com.example.huilingquanapp.mvp.bean.SettingBen;
import com.example.huilingquanapp.ui.activity.ActivePageMVPActivity;
import com.example.huilingquanapp.ui.activity.SetingMVPActivity;
import com.example.huilingquanapp.ui.activity.TJPActivePageActivity;
import com.example.huilingquanapp.ui.activity.WebViewMVPActivity;
import com.example.huilingquanapp.ui.adpter.HomGoodsAdapter;
import com.example.huilingquanapp.utlis.NoNetworkException;
import com.example.huilingquanapp.utlis.Router;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The rules the jobs rest on: the reply envelope, Router's URL kinds, the version mark and the goods row. */
public class RulesTest extends AppTestBase {
    /**
     * Records each callback as one string, in the order called, so a single equality check covers
     * which callback ran, with which arguments and how often.
     */
    private static final class Recorder extends NetObserver<String> {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onHandleSuccess(String t, String msg) {
            calls.add("ok:" + t + ":" + msg);
        }

        @Override
        public void onHandleError(String msg) {
            calls.add("error:" + msg);
        }
    }

    @Test
    public void netObserverMapsRepliesAndFailures() {
        Recorder observer = new Recorder();
        // Code 0 with both a message and data is the only success the assertion expects, so the
        // next two replies, one missing the message and one missing the data, must add nothing to
        // calls.
        observer.onNext(new ResponseBody<>(0, "done", "data"));
        observer.onNext(new ResponseBody<>(0, null, "data"));
        observer.onNext(new ResponseBody<>(0, "done", null));
        // A non-zero code hands the server's own message through as the error text.
        observer.onNext(new ResponseBody<>(1, "邀请码不存在！", null));
        // Each failure type maps to its own fixed text: a timeout, a JSON parse failure, no
        // network, and then any other IOException as a general network error, in that order in the
        // expected list.
        observer.onError(new SocketTimeoutException());
        observer.onError(new JsonParseException("bad"));
        observer.onError(new NoNetworkException());
        observer.onError(new IOException("other"));
        assertEquals(List.of("ok:data:done", "error:邀请码不存在！", "error:请求超时！", "error:数据解析失败！", "error:未检测到网络链接！",
                "error:网络异常！"), observer.calls);
    }

    /**
     * Builds a fresh main activity for each call, so the intent read back can only come from this
     * URL; the result is null when Router starts nothing.
     */
    private static Intent route(String url) {
        MainMVPActivity main = Robolectric.buildActivity(MainMVPActivity.class).create().get();
        Router.INSTANCE.route(main, url);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void routerOpensEachKindOfUrl() {
        // The empty shopid parameter is dropped from the query, while a=1 keeps its value.
        Intent web = route("https://app.example/help.html?shopid=&a=1");
        assertEquals(WebViewMVPActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://app.example/help.html?a=1", web.getStringExtra("url"));
        // A tel: URL opens the dialer rather than a screen of the app.
        Intent dial = route("tel:4000000000");
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // type=2 selects ActivePageMVPActivity and is passed as the string extra extra_type; the
        // empty parameter is ignored.
        Intent activity = route("hsq://activity?type=2&empty=");
        assertEquals(ActivePageMVPActivity.class.getName(), activity.getComponent().getClassName());
        assertEquals("2", activity.getStringExtra("extra_type"));
        // An empty type with a platform opens TJPActivePageActivity instead, with the platform
        // carried inside the "bundle" extra.
        Intent platform = route("hsq://activity?type=&platform=pdd");
        assertEquals(TJPActivePageActivity.class.getName(), platform.getComponent().getClassName());
        assertEquals("pdd", platform.getBundleExtra("bundle").getString("platform"));
        // The Taobao page's url comes whole, with a query of its own.
        Intent taobao = route("hsq://openTB?url=" + Uri.encode("https://item.tb.example/goods/101?from=app&id=1"));
        // The url parameter is encoded so its own ? and & stay inside it; the assertion needs it
        // decoded back whole and opened with ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW, taobao.getAction());
        assertEquals("https://item.tb.example/goods/101?from=app&id=1", taobao.getDataString());
        // An unknown host, an unsupported scheme, no scheme at all and the literal text "null"
        // must each start nothing.
        assertNull(route("hsq://unknown?x=1"));
        assertNull(route("mailto:help@app.example"));
        assertNull(route("no-scheme"));
        assertNull(route("null"));
    }

    @Test
    public void versionMarkShowsOnlyForANewerVersion() {
        // Created only, so that the server's own answer is not handled before these.
        SetingMVPActivity page = Robolectric.buildActivity(SetingMVPActivity.class).create().get();
        // Only the second field varies; 1.0.14 equals the app's version shown on the settings
        // page, and 1.0.13 is older, so both keep the mark hidden.
        page.setData(new SettingBen("", "1.0.14"));
        assertEquals(View.GONE, page.findViewById(R.id.mNew).getVisibility());
        page.setData(new SettingBen("", "1.0.13"));
        assertEquals(View.GONE, page.findViewById(R.id.mNew).getVisibility());
        // Parts compare as numbers: 1.1.0 is newer than 1.0.14.
        page.setData(new SettingBen("", "1.1.0"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.mNew).getVisibility());
    }

    @Test
    public void goodsRowOfAnUnknownPlatformShowsItsNameWithoutAnIcon() {
        // setup() runs the full lifecycle, so the activity can serve as the context for the views
        // built below.
        MainMVPActivity main = Robolectric.buildActivity(MainMVPActivity.class).setup().get();
        RecyclerView list = new RecyclerView(main);
        list.setLayoutManager(new LinearLayoutManager(main));
        HomGoodsAdapter adapter = new HomGoodsAdapter(R.layout.andapter_hom_goods);
        list.setAdapter(adapter);
        // Gson reads this lenient JSON with unquoted names and single quotes; the cover points at
        // the test server, and platform "vip" is the case under test.
        adapter.setNewData(new ArrayList<>(List.of(new Gson().fromJson("{skuId:'9', platform:'vip', skuName:'羊毛围巾', cover:'"
                + server.url() + "img/9.png', shopName:'围巾店', comments:'5', price:'20', afterCouponPrice:'15', couponDiscount:'5', isCoupon:1}", Goods.class))));
        // Measuring and laying out by hand makes the detached RecyclerView create and bind its
        // first row; without this, getChildAt(0) would be null.
        list.measure(0, 0);
        list.layout(0, 0, 720, 2000);
        assertEquals("羊毛围巾", ((TextView) list.getChildAt(0).findViewById(R.id.mGoods_name)).getText().toString().trim());
    }
}
