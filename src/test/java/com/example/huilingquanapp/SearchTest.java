/*
 * Drives the search page and the search result screens against the test server, reading results
 * from the adapters' data rather than from drawn rows. The helpers build on each other. results
 * launches the result activity with a keyword and a platform index in the "bundle" extra. fragment
 * picks one platform's list out of the fragment manager, and skus flattens that list into an id
 * string that waitForList waits on. Replies do not land at once, so each action is followed by a
 * wait on the list contents before anything is asserted.
 */
package com.example.huilingquanapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.example.huilingquanapp.mvp.bean.Goods;
import com.example.huilingquanapp.ui.activity.SearchMVPActivity;
import com.example.huilingquanapp.ui.activity.SearchResultMVPActivity;
import com.example.huilingquanapp.ui.activity.WebViewMVPActivity;
import com.example.huilingquanapp.ui.adpter.HomGoodsAdapter;
import com.example.huilingquanapp.ui.fragment.JDGoodsFragment;
import com.example.huilingquanapp.ui.fragment.PddGoodsFragment;
import com.example.huilingquanapp.ui.fragment.TaoBaoGoodsFragment;
import com.example.huilingquanapp.utlis.AppUtils;
import com.example.huilingquanapp.utlis.LiveDataBus;
import com.flyco.tablayout.CommonTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Jobs 7 and 8: the search page, and the per-platform result lists with sorting and filters. */
public class SearchTest extends AppTestBase {
    @Test
    public void searchPageShowsHotKeywordsAndKeepsHistory() {
        SearchMVPActivity search = Robolectric.buildActivity(SearchMVPActivity.class).setup().get();
        ViewGroup hot = search.findViewById(R.id.mHot_randomLayout);
        // Hot keywords are filled in after the page starts, so their count is awaited before the
        // first one is read.
        waitFor(() -> hot.getChildCount() == 4);
        assertEquals("连衣裙", ((TextView) hot.getChildAt(0)).getText().toString());

        ((CommonTabLayout) search.findViewById(R.id.mCommonTabLayout)).setCurrentTab(1);
        search.onTabSelect(1);
        EditText input = search.findViewById(R.id.mClearAbleEditText);
        input.setText("耳机");
        // The keyboard's search action with text starts SearchResultMVPActivity and stores the
        // term, which makes the history section visible.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent results = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchResultMVPActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("耳机", results.getBundleExtra("bundle").getString("goodsName"));
        assertEquals(1, results.getBundleExtra("bundle").getInt("mType"));
        assertEquals(View.VISIBLE, search.findViewById(R.id.historical_records).getVisibility());

        // Tapping the third hot keyword searches it directly, as typing would, and it also enters
        // the history.
        hot.getChildAt(2).performClick();
        assertEquals("苹果", shadowOf(search).getNextStartedActivity().getBundleExtra("bundle").getString("goodsName"));
        // Searching 耳机 again moves it to the front rather than adding a second copy, so the
        // history holds two items.
        input.setText("耳机");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Newest first, each term once.
        assertEquals(List.of("耳机", "苹果"), AppUtils.getSearchHistory());
        ViewGroup history = search.findViewById(R.id.mHistory_randomLayout);
        assertEquals(2, history.getChildCount());
        assertEquals(View.VISIBLE, search.findViewById(R.id.historical_records).getVisibility());

        // Clearing both empties the stored history and hides the whole section.
        search.findViewById(R.id.clear_history_btn).performClick();
        assertEquals(0, AppUtils.getSearchHistory().size());
        assertEquals(View.GONE, search.findViewById(R.id.historical_records).getVisibility());

        // Banner 0 leads through WebViewMVPActivity, whose view group holds the WebView as its
        // first child; the shadow shows the banner's URL was loaded.
        search.OnBannerClick(0);
        WebViewMVPActivity page = follow(search, WebViewMVPActivity.class);
        android.webkit.WebView web = (android.webkit.WebView) ((ViewGroup) page.findViewById(R.id.mWebView_ViewGroup)).getChildAt(0);
        assertEquals("https://app.example/jd/1.html", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Sends the keyword and the platform index under the same "bundle" keys that the search page
     * itself uses.
     */
    private static SearchResultMVPActivity results(String keyword, int type) {
        Bundle bundle = new Bundle();
        bundle.putString("goodsName", keyword);
        bundle.putInt("mType", type);
        return launch(SearchResultMVPActivity.class, new Intent(app(), SearchResultMVPActivity.class).putExtra("bundle", bundle)).get();
    }

    /**
     * Fails with the type's simple name when the activity holds no fragment of that class, so a
     * missing platform tab shows up plainly.
     */
    private static <T extends Fragment> T fragment(SearchResultMVPActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError(type.getSimpleName());
    }

    /**
     * Reads the adapter's backing list, which is the goods as loaded, whether or not they are on
     * screen.
     */
    private static List<Goods> goods(Fragment fragment) {
        return ((HomGoodsAdapter) ((RecyclerView) fragment.getView().findViewById(R.id.mGoods_recycle)).getAdapter()).getData();
    }

    /**
     * For example, goods 101 and 102 give "101 102", and an empty list gives "".
     */
    private static String skus(Fragment fragment) {
        StringBuilder skus = new StringBuilder();
        for (Goods goods : goods(fragment)) skus.append(goods.getSkuId()).append(' ');
        return skus.toString().trim();
    }

    /**
     * Waits until the list holds exactly these ids in exactly this order.
     */
    private static void waitForList(Fragment fragment, String expected) {
        waitFor(() -> skus(fragment).equals(expected));
    }

    @Test
    public void resultsPageSortAndFilter() {
        // An empty keyword on platform 0 opens on the Taobao list and its first page of four
        // goods.
        SearchResultMVPActivity activity = results("", 0);
        TaoBaoGoodsFragment tb = fragment(activity, TaoBaoGoodsFragment.class);
        View view = tb.getView();
        waitForList(tb, "101 102 103 104");
        // Change notices are recorded from here on; the single "+4,1" shows that the next page was
        // added after the first four as one change, not as a reload of the list.
        List<String> told = notices(((RecyclerView) view.findViewById(R.id.mGoods_recycle)).getAdapter());
        tb.onLoadMore((SmartRefreshLayout) view.findViewById(R.id.smart_refresh_layout));
        waitForList(tb, "101 102 103 104 105");
        assertEquals(List.of("+4,1"), told);

        // Each sort loads a fresh first page from the server, not a reorder of the five already
        // loaded: the first tap puts 105 first, and the second tap reverses the order to four
        // goods.
        view.findViewById(R.id.filter_tab_afterCounponPrice).performClick();
        waitFor(() -> skus(tb).startsWith("105 "));
        view.findViewById(R.id.filter_tab_afterCounponPrice).performClick();
        waitForList(tb, "101 103 102 104");
        // The sales tab also flips direction on a second tap.
        view.findViewById(R.id.filter_tab_sale).performClick();
        waitFor(() -> skus(tb).startsWith("103 "));
        view.findViewById(R.id.filter_tab_sale).performClick();
        waitFor(() -> skus(tb).startsWith("104 102 101"));
        // The default tab brings back the server's original order.
        view.findViewById(R.id.filter_tab_default).performClick();
        waitForList(tb, "101 102 103 104");

        // The switch narrows the list, dropping 102; a second tap turns it off again before the
        // price filter is tested.
        view.findViewById(R.id.switch_button).performClick();
        waitForList(tb, "101 103 104 105");
        view.findViewById(R.id.switch_button).performClick();

        // A minimum price alone (50) leaves the list as it was; the empty wait lets pending work
        // run before the unchanged list is checked.
        view.findViewById(R.id.filter_tab_selector).performClick();
        View popup = shadowOf(app()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.price_min_et)).setText("50");
        popup.findViewById(R.id.commit_tv).performClick();
        waitFor(() -> true);
        assertEquals("101 102 103 104", skus(tb));
        ((EditText) popup.findViewById(R.id.price_max_et)).setText("70");
        popup.findViewById(R.id.commit_tv).performClick();
        waitForList(tb, "102 103 104");

        // A new keyword from the search box reaches every platform's list.
        LiveDataBus.get().with("TJPFragment", String.class).setValue("坚果");
        // The new keyword combines with the price range that is still set, leaving only 104.
        waitForList(tb, "104");

        // A price the server can't read answers with an error, and a pull to refresh ends.
        ((EditText) popup.findViewById(R.id.price_min_et)).setText(".");
        ((EditText) popup.findViewById(R.id.price_max_et)).setText("100");
        // A minimum of "." can't be read as a price, so this commit's reply is an error.
        popup.findViewById(R.id.commit_tv).performClick();
        SmartRefreshLayout refresh = view.findViewById(R.id.smart_refresh_layout);
        // A touch down followed by a 290-pixel move downward starts a pull to refresh; the error
        // reply must still return the layout to None and show the server's toast.
        refresh.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        refresh.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 300, 0));
        assertEquals(RefreshState.Refreshing, refresh.getState());
        waitFor(() -> refresh.getState() == RefreshState.None);
        assertEquals("请求有误！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resultsPageStartsOnTheGivenPlatformAndShowsNoDataForUnknownKeywords() {
        // Platform index 1 opens on the JD list; a keyword that matches nothing leaves the list
        // empty and shows the no-data view.
        SearchResultMVPActivity activity = results("没有这个", 1);
        JDGoodsFragment jd = fragment(activity, JDGoodsFragment.class);
        waitFor(() -> jd.getView().findViewById(R.id.mNoData).getVisibility() == View.VISIBLE);
        assertEquals(0, goods(jd).size());

        // A fresh activity with an empty keyword; JD's second page adds three goods, 205 to 207,
        // as one change "+4,3".
        JDGoodsFragment all = fragment(results("", 1), JDGoodsFragment.class);
        waitForList(all, "201 202 203 204");
        List<String> told = notices(((RecyclerView) all.getView().findViewById(R.id.mGoods_recycle)).getAdapter());
        all.onLoadMore((SmartRefreshLayout) all.getView().findViewById(R.id.smart_refresh_layout));
        waitForList(all, "201 202 203 204 205 206 207");
        assertEquals(List.of("+4,3"), told);

        // Pdd's list pages the same way, and a price range applies until reset and committed again.
        PddGoodsFragment pdd = fragment(results("", 2), PddGoodsFragment.class);
        waitForList(pdd, "301 302 303 304");
        told = notices(((RecyclerView) pdd.getView().findViewById(R.id.mGoods_recycle)).getAdapter());
        pdd.onLoadMore((SmartRefreshLayout) pdd.getView().findViewById(R.id.smart_refresh_layout));
        waitForList(pdd, "301 302 303 304 305");
        assertEquals(List.of("+4,1"), told);
        // The range 25 to 50 drops 301 from Pdd's first page.
        pdd.getView().findViewById(R.id.filter_tab_selector).performClick();
        View popup = shadowOf(app()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.price_min_et)).setText("25");
        ((EditText) popup.findViewById(R.id.price_max_et)).setText("50");
        popup.findViewById(R.id.commit_tv).performClick();
        waitForList(pdd, "302 303 304");
        // Reset clears the fields, but the old range stays in force until commit runs again, and
        // then the full first page returns.
        popup.findViewById(R.id.reset_tv).performClick();
        popup.findViewById(R.id.commit_tv).performClick();
        waitForList(pdd, "301 302 303 304");
    }
}
