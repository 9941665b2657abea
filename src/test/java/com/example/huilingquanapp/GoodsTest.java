/*
 * Drives the product details, share and big-picture screens against the test server, with each
 * screen opened through a "bundle" extra. The details and share helpers fill that bundle, but with
 * different keys: skuid/platform for details and mSkuid/mPlatform for sharing. The tests wait for
 * a view to show that the server reply has been applied. They then check the formatted prices and
 * coupon texts, the intents each button starts before and after sign-in, the generated poster
 * file, and what lands on the clipboard.
 */
package com.example.huilingquanapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.example.huilingquanapp.mvp.bean.GoodsBuyBean;
import com.example.huilingquanapp.ui.activity.BigPictureViewerActivity;
import com.example.huilingquanapp.ui.activity.LoginMVPActivity;
import com.example.huilingquanapp.ui.activity.ProductDetailsPageMVPActivity;
import com.example.huilingquanapp.ui.activity.ShareGoodsMVPActivity;
import com.example.huilingquanapp.ui.adpter.ShareImgAdapter;
import com.google.gson.Gson;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Jobs 9, 10 and 11: product details, sharing goods, and the big picture viewer. */
public class GoodsTest extends AppTestBase {
    /**
     * The details screen reads "skuid" and "platform"; the share screen uses prefixed keys instead
     * (see share below).
     */
    private static ProductDetailsPageMVPActivity details(String skuid, String platform) {
        Bundle bundle = new Bundle();
        bundle.putString("skuid", skuid);
        bundle.putString("platform", platform);
        return launch(ProductDetailsPageMVPActivity.class,
                new Intent(app(), ProductDetailsPageMVPActivity.class).putExtra("bundle", bundle)).get();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void detailsShowCouponGoodsAndLeadToLoginBuyAndPictures() {
        ProductDetailsPageMVPActivity page = details("101", "tb");
        // The bottom bar becoming visible is what this test takes as a sign that the details reply
        // has arrived; texts read earlier would not hold the product's values yet.
        waitFor(() -> page.findViewById(R.id.bottom_layout).getVisibility() == View.VISIBLE);
        assertTrue(text(page, R.id.mGoodsName).contains("夏季碎花连衣裙"));
        assertEquals("¥ 99.00", text(page, R.id.mCouponPrice));
        // Product 101 has a coupon worth 30, so the buy button shows the saving rather than a
        // plain label (compare product 102 below).
        assertEquals("购买立省¥30", text(page, R.id.goodsBuy));
        assertEquals("优惠券使用时间2025-12-17—2026-01-01", text(page, R.id.time_effective));
        RecyclerView like = page.findViewById(R.id.mLikeGoods);
        assertEquals(4, like.getAdapter().getItemCount());

        // Signed out, share and buy both lead to login with go 2.
        page.findViewById(R.id.buy_goods_share).performClick();
        Intent login = shadowOf(page).getNextStartedActivity();
        assertEquals(LoginMVPActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(2, login.getBundleExtra("bundle").getInt("go"));

        Accounts.signIn("wx-code-alice");
        // Discards any intents still queued from the signed-out taps, so the wait below can only
        // be met by the buy tap.
        shadowOf(page).clearNextStartedActivities();
        page.findViewById(R.id.goodsBuy_LinearLayout).performClick();
        // The buy tap starts its VIEW intent only after an asynchronous step, so it is waited for;
        // the share tap below starts its screen at once.
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent buy = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, buy.getAction());
        assertEquals("https://item.tb.example/goods/101", buy.getDataString());

        page.findViewById(R.id.buy_goods_share).performClick();
        Intent share = shadowOf(page).getNextStartedActivity();
        assertEquals(ShareGoodsMVPActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("101", share.getBundleExtra("bundle").getString("mSkuid"));

        // The banner index is zero-based and the counter one-based: index 1 shows "2/3", and
        // paging to item 2 shows "3/3".
        page.OnBannerClick(1);
        BigPictureViewerActivity viewer = follow(page, BigPictureViewerActivity.class);
        assertEquals("2/3", text(viewer, R.id.mNumber));
        ((ViewPager) viewer.findViewById(R.id.mViewPager)).setCurrentItem(2);
        assertEquals("3/3", text(viewer, R.id.mNumber));
        viewer.findViewById(R.id.mCapy).performClick();
        waitFor(() -> "图片保存成功".equals(ShadowToast.getTextOfLatestToast()));

        page.findViewById(R.id.homepage).performClick();
        Intent home = shadowOf(page).getNextStartedActivity();
        assertEquals(MainMVPActivity.class.getName(), home.getComponent().getClassName());
        // Defaulting to -1 makes a missing "go" extra fail the check instead of reading as 0.
        assertEquals(0, home.getIntExtra("go", -1));
    }

    @Test
    public void detailsOfGoodsWithoutCouponAndOfflineGoods() {
        ProductDetailsPageMVPActivity plain = details("102", "tb");
        waitFor(() -> plain.findViewById(R.id.bottom_layout).getVisibility() == View.VISIBLE);
        // Without a coupon, the button shows a plain label and the volume row is hidden.
        assertEquals("购买", text(plain, R.id.goodsBuy));
        assertEquals(View.GONE, plain.findViewById(R.id.volume_layout).getVisibility());

        ProductDetailsPageMVPActivity offline = details("106", "tb");
        // Product 106 is offline, so the no-goods view shows instead of the bottom bar.
        waitFor(() -> offline.findViewById(R.id.mNogoods).getVisibility() == View.VISIBLE);
    }

    @Test
    public void pddBuyThroughWeChatWithoutAMiniProgramOpensTheUrl() {
        ProductDetailsPageMVPActivity page = details("301", "pdd");
        waitFor(() -> page.findViewById(R.id.bottom_layout).getVisibility() == View.VISIBLE);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = wechat.packageName;
        // Registers the package with the shadow package manager, so the app sees it as installed
        // when it decides how to open the link.
        shadowOf(app().getPackageManager()).installPackage(wechat);
        // Calls getPddUrl directly with a bean that has both appPath and url; the assertion shows
        // that the url is the one opened.
        page.getPddUrl(new Gson().fromJson("{appPath:'https://mobile.yangkeduo.com/goods/301', url:'https://item.pdd.example/goods/301'}",
                GoodsBuyBean.class));
        assertEquals("https://item.pdd.example/goods/301", shadowOf(page).getNextStartedActivity().getDataString());
    }

    private static ShareGoodsMVPActivity share(String skuid, String platform) {
        Bundle bundle = new Bundle();
        bundle.putString("mSkuid", skuid);
        bundle.putString("mPlatform", platform);
        return launch(ShareGoodsMVPActivity.class, new Intent(app(), ShareGoodsMVPActivity.class).putExtra("bundle", bundle)).get();
    }

    @Test
    public void shareGoodsBuildsAPosterAndCopiesTexts() {
        Accounts.signIn("wx-code-alice");
        // With no reply yet there is no poster to share.
        network(false);
        share("202", "jd").findViewById(R.id.mVx_friend).performClick();
        assertEquals("请选择图片！", ShadowToast.getTextOfLatestToast());
        network(true);
        ShareGoodsMVPActivity jd = share("201", "jd");
        // getPosterPath stays empty until the poster has been written.
        waitFor(() -> !jd.getPosterPath().isEmpty());
        assertTrue(new java.io.File(jd.getPosterPath()).length() > 0);
        assertEquals("(已选择1张图片)", text(jd, R.id.share_img_number));
        RecyclerView images = jd.findViewById(R.id.mRecyclerView);
        // The poster is the adapter's first image and the one image counted by the label above.
        assertEquals(jd.getPosterPath(), ((ShareImgAdapter) images.getAdapter()).getData().get(0));

        jd.findViewById(R.id.mAlbum).performClick();
        assertEquals("海报保存成功，请到相册查看！", ShadowToast.getTextOfLatestToast());
        jd.findViewById(R.id.copt_txt).performClick();
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the product's share text on the clipboard, beginning with the
        // product name.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("蓝牙降噪耳机"));

        ShareGoodsMVPActivity tb = share("101", "tb");
        waitFor(() -> text(tb, R.id.share_img_number).equals("(已选择1张图片)"));
        // Only the "tb" platform shows this button; its tap copies a ¥-wrapped password, which is
        // the same shape ClipboardTest expects to be offered.
        assertEquals(View.VISIBLE, tb.findViewById(R.id.tbk_img).getVisibility());
        tb.findViewById(R.id.tbk_img).performClick();
        String password = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(password.startsWith("¥") && password.endsWith("¥"));
    }
}
