/*
 * Checks the activity page, the platform page with its category tabs, the message list and the web
 * page against the test server. The list tests read adapter counts, and they use notices to record
 * the change notifications an adapter sends, so that paging can be checked as row insertions.
 * Paging is checked across a dropped connection: the failed page shows the offline toast and is
 * asked for again once the network is back. The message test follows read state through the title,
 * the notice beans and the count posted on LiveDataBus. The web test checks which cookie goes to
 * the API host while signed in and after signing out.
 */
package com.example.huilingquanapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.example.huilingquanapp.mvp.bean.NoticeBean;
import com.example.huilingquanapp.ui.activity.ActivePageMVPActivity;
import com.example.huilingquanapp.ui.activity.MessageMVPActivity;
import com.example.huilingquanapp.ui.activity.SearchResultMVPActivity;
import com.example.huilingquanapp.ui.activity.SetingMVPActivity;
import com.example.huilingquanapp.ui.activity.TJPActivePageActivity;
import com.example.huilingquanapp.ui.activity.WebViewMVPActivity;
import com.example.huilingquanapp.ui.adpter.MessageAdapter;
import com.example.huilingquanapp.utlis.LiveDataBus;
import com.example.huilingquanapp.utlis.SPUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Jobs 12, 13, 14 and 19: activity pages, platform pages, messages and the web page. */
public class PagesTest extends AppTestBase {
    private static int count(android.app.Activity activity, int id) {
        // Counts rows through the adapter, so rows that are not laid out are counted too.
        return ((RecyclerView) activity.findViewById(id)).getAdapter().getItemCount();
    }

    @Test
    public void activityPageListsItsGoodsAndLoadsMore() {
        Intent intent = new Intent(app(), ActivePageMVPActivity.class).putExtra("extra_type", "1").putExtra("extra_title", "今日爆款");
        ActivePageMVPActivity page = launch(ActivePageMVPActivity.class, intent).get();
        assertEquals("今日爆款", ((TextView) page.findViewById(R.id.mTitle)).getText().toString());
        waitFor(() -> count(page, R.id.mRecyclerView) == 4);
        // The recorder is attached before paging, so it sees only the notifications that follow.
        List<String> told = notices(((RecyclerView) page.findViewById(R.id.mRecyclerView)).getAdapter());
        SmartRefreshLayout refresh = page.findViewById(R.id.smart_refresh_layout);
        // Offline, the next page fails; back online, the same page is asked for again.
        network(false);
        pullUp(refresh);
        waitFor(() -> "未检测到网络链接！".equals(ShadowToast.getTextOfLatestToast()));
        network(true);
        pullUp(refresh);
        waitFor(() -> count(page, R.id.mRecyclerView) == 8);
        // One entry of four rows at position 4 shows that the failed request added nothing and
        // that the retry inserted rows instead of reloading the whole list.
        assertEquals(List.of("+4,4"), told);
        page.onRefresh(refresh);
        // A refresh goes back to the first page of four.
        waitFor(() -> count(page, R.id.mRecyclerView) == 4);
        // The banner is type 1's two slides, after a refresh too.
        assertEquals(2, ((ViewPager) ((Banner) page.findViewById(R.id.banner_view)).getChildAt(0)).getAdapter().getCount());
    }

    @Test
    public void platformPageShowsCategoryTabsAndSearches() {
        Bundle bundle = new Bundle();
        bundle.putString("platform", "jd");
        TJPActivePageActivity page = launch(TJPActivePageActivity.class, new Intent(app(), TJPActivePageActivity.class).putExtra("bundle", bundle)).get();
        assertEquals("京东", ((TextView) page.findViewById(R.id.mTitle)).getText().toString());
        SlidingTabLayout tabs = page.findViewById(R.id.mSlidingTabLayout);
        // The jd platform has two category tabs.
        waitFor(() -> tabs.getTabCount() == 2);
        assertEquals("数码", tabs.getTitleView(0).getText().toString());
        // Each category tab shows its own banner: 数码 has two slides, 家电 one.
        ViewPager banner = (ViewPager) ((Banner) page.findViewById(R.id.banner_view)).getChildAt(0);
        waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 2);
        ((View) tabs.getTitleView(1).getParent()).performClick();
        waitFor(() -> banner.getAdapter().getCount() == 1);
        ViewPager pager = page.findViewById(R.id.mViewPager);
        // The pager's first page may not be created yet, so a missing child or list counts as not
        // ready.
        waitFor(() -> {
            View first = pager.getChildAt(0);
            RecyclerView list = first == null ? null : first.findViewById(R.id.mRecyclerView);
            return list != null && list.getAdapter().getItemCount() == 4;
        });
        // 数码's second page fails offline and is asked for again once back online.
        View first = pager.getChildAt(0);
        network(false);
        pullUp(first.findViewById(R.id.smart_refresh_layout));
        waitFor(() -> "未检测到网络链接！".equals(ShadowToast.getTextOfLatestToast()));
        network(true);
        pullUp(first.findViewById(R.id.smart_refresh_layout));
        // The category's second page holds a single item: 4 → 5.
        waitFor(() -> count(first, R.id.mRecyclerView) == 5);

        ((EditText) page.findViewById(R.id.mClearAbleEditText)).setText("键盘");
        page.findViewById(R.id.mReach).performClick();
        Intent search = shadowOf(page).getNextStartedActivity();
        assertEquals(SearchResultMVPActivity.class.getName(), search.getComponent().getClassName());
        // A search from this page uses mType 1, the same value the clipboard dialog's mJd button
        // passes.
        assertEquals(1, search.getBundleExtra("bundle").getInt("mType"));
    }

    @Test
    public void messagesListMarkReadAndCountUnread() {
        Accounts.signIn("wx-code-bob");
        MessageMVPActivity page = launch(MessageMVPActivity.class, new Intent(app(), MessageMVPActivity.class)).get();
        TextView title = page.findViewById(R.id.mTitle);
        // The title carries the unread count, here 3.
        waitFor(() -> "我的消息(3)".contentEquals(title.getText()));
        waitFor(() -> count(page, R.id.mRecyclerView) == 3);
        MessageAdapter adapter = (MessageAdapter) ((RecyclerView) page.findViewById(R.id.mRecyclerView)).getAdapter();
        NoticeBean newest = adapter.getData().get(0);
        assertEquals("京东专场", newest.getTitle());
        // The one-element array lets the lambda keep the last posted value; observeForever needs
        // no lifecycle owner.
        Integer[] posted = {null};
        LiveDataBus.get().with("MessageMVPActivity", Integer.class).observeForever(n -> posted[0] = n);

        // Tapping an unread notice marks it read and routes to its page.
        page.onItemClick(adapter, null, 0);
        waitFor(() -> "我的消息(2)".contentEquals(title.getText()));
        // Read is an int flag, and 1 means read; the remaining unread count (2) is also posted on
        // the bus.
        assertEquals(1, newest.isRead());
        assertEquals(Integer.valueOf(2), posted[0]);
        assertEquals(TJPActivePageActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        page.findViewById(R.id.right_icon_2).performClick();
        waitFor(() -> "我的消息".contentEquals(title.getText()));
        // Marking all as read drops the count from the title and hides the mark-all button; 0 is
        // posted.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.right_icon_2).getVisibility());
        for (NoticeBean notice : adapter.getData()) assertEquals(1, notice.isRead());
        assertEquals(Integer.valueOf(0), posted[0]);

        // A further page is appended as inserted rows.
        List<String> told = notices(adapter);
        // A copy of the three current notices serves as the next page, and the adapter reports it
        // as three rows inserted at position 3.
        page.loadMore(new java.util.ArrayList<>(adapter.getData()));
        assertEquals(List.of("+3,3"), told);
    }

    @Test
    public void webPageCarriesTheSignedInUsersCookieOnly() {
        Accounts.signIn("wx-code-alice");
        // The signed-in token is kept under "auth" in the "app_data" preferences.
        String token = SPUtils.getInstance(app(), "app_data").getString("auth", null);
        Intent intent = new Intent(app(), WebViewMVPActivity.class).putExtra("url", "https://app.example/help.html").putExtra("title", "帮助");
        WebViewMVPActivity page = launch(WebViewMVPActivity.class, intent).get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.mWebView_ViewGroup)).getChildAt(0);
        assertEquals("https://app.example/help.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("帮助", ((TextView) page.findViewById(R.id.mTitle)).getText().toString());
        // The cookie is set for the API host, not the page's own host, and its value is the stored
        // token.
        assertEquals("api-user=" + token, CookieManager.getInstance().getCookie("https://api.store.example/"));

        SetingMVPActivity settings = launch(SetingMVPActivity.class, new Intent(app(), SetingMVPActivity.class)).get();
        settings.findViewById(R.id.mSign_out).performClick();
        launch(WebViewMVPActivity.class, intent);
        // After signing out from settings, opening the web page again leaves no cookie for the API
        // host.
        assertNull(CookieManager.getInstance().getCookie("https://api.store.example/"));
    }
}
