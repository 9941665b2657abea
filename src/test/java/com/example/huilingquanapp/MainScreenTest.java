/*
 * Exercises the main screen's fragments, which are looked up by their class names as tags, against
 * the test server. The tests cover the home tab's content, paging and the screens its taps start;
 * the unread badge before and after signing up; tab switching after recreation; the save-money
 * tab's sign-in gate; and the mine tab's signed-out, signed-in and signed-out-again states.
 * Changes in sign-in state reach the fragments through LiveDataBus channels that the tests post to
 * directly. clickItem lays out a list so that a row exists to click.
 */
package com.example.huilingquanapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.example.huilingquanapp.ui.activity.ActivePageMVPActivity;
import com.example.huilingquanapp.ui.activity.LoginMVPActivity;
import com.example.huilingquanapp.ui.activity.MessageMVPActivity;
import com.example.huilingquanapp.ui.activity.ProductDetailsPageMVPActivity;
import com.example.huilingquanapp.ui.activity.RegisterActivity;
import com.example.huilingquanapp.ui.activity.SearchMVPActivity;
import com.example.huilingquanapp.ui.activity.SetingMVPActivity;
import com.example.huilingquanapp.ui.activity.WebViewMVPActivity;
import com.example.huilingquanapp.ui.fragment.HomeFragment;
import com.example.huilingquanapp.ui.fragment.PersonalCenterFragment;
import com.example.huilingquanapp.ui.fragment.SaveMoneyFragment;
import com.example.huilingquanapp.utlis.LiveDataBus;
import com.example.huilingquanapp.utlis.SPUtils;
import com.flyco.tablayout.CommonTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Jobs 2 to 5: the main screen's tabs, the home tab, the mine tab and the save-money tab. */
public class MainScreenTest extends AppTestBase {
    private MainMVPActivity main() {
        // Each call builds a new activity, so a test can hold two main screens at once.
        return Robolectric.buildActivity(MainMVPActivity.class).setup().get();
    }

    private static void clickItem(View root, int id, int position) {
        RecyclerView list = root.findViewById(id);
        // The list is forced through measure and layout at 1000×4000 so its rows are bound; a row
        // not laid out gives a null holder, and the click would throw.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void homeTabShowsContentLoadsMoreAndRoutesTaps() {
        MainMVPActivity main = main();
        View home = main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName()).getView();
        waitFor(() -> count(home, R.id.mGoodsRecyclerView) == 4);
        assertEquals("惠省券精选", ((TextView) home.findViewById(R.id.mTitle)).getText().toString());
        assertEquals(5, count(home, R.id.mIconRecyclerView));
        assertEquals(2, count(home, R.id.mAdRecyclerView));
        assertEquals(3, ((androidx.viewpager.widget.ViewPager) ((Banner) home.findViewById(R.id.banner_view)).getChildAt(0)).getAdapter().getCount());

        SmartRefreshLayout refresh = home.findViewById(R.id.smart_refresh_layout);
        HomeFragment fragment = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName());
        // Each load-more call appends one page: 4 → 8 → 12 → 16, then 17 when the last page holds
        // a single item.
        fragment.onLoadMore(refresh);
        waitFor(() -> count(home, R.id.mGoodsRecyclerView) == 8);
        fragment.onLoadMore(refresh);
        waitFor(() -> count(home, R.id.mGoodsRecyclerView) == 12);
        fragment.onLoadMore(refresh);
        waitFor(() -> count(home, R.id.mGoodsRecyclerView) == 16);
        fragment.onLoadMore(refresh);
        waitFor(() -> count(home, R.id.mGoodsRecyclerView) == 17);
        fragment.onLoadMore(refresh);
        // Gives the fifth request its turn before asserting that it added nothing past 17.
        waitFor(() -> true);
        assertEquals(17, count(home, R.id.mGoodsRecyclerView));

        clickItem(home, R.id.mIconRecyclerView, 0);
        Intent icon = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivePageMVPActivity.class.getName(), icon.getComponent().getClassName());
        assertEquals("今日爆款", icon.getStringExtra("extra_title"));
        // These are the title and type values that PagesTest passes to the same activity.
        assertEquals("1", icon.getStringExtra("extra_type"));
        clickItem(home, R.id.mAdRecyclerView, 0);
        assertEquals(WebViewMVPActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        clickItem(home, R.id.mGoodsRecyclerView, 1);
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductDetailsPageMVPActivity.class.getName(), details.getComponent().getClassName());
        // The second goods row is product 102.
        assertEquals("102", details.getBundleExtra("bundle").getString("skuid"));
        home.findViewById(R.id.mSearch).performClick();
        assertEquals(SearchMVPActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.mMessage).performClick();
        // Signed out, the message entry leads to login rather than to the message list.
        assertEquals(LoginMVPActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeMessageEntryShowsUnreadCountAfterSigningUp() {
        // The client id is stored before the screen is created.
        SPUtils.getInstance(app(), "app_data").put("cid", "test-client");
        MainMVPActivity main = main();
        View home = main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName()).getView();
        TextView unread = home.findViewById(R.id.mUnread);
        home.findViewById(R.id.mMessage).performClick();
        LoginMVPActivity login = follow(main, LoginMVPActivity.class);
        // Posting a code on the "wx_code" channel is what makes the login screen move on to
        // registration.
        LiveDataBus.get().with("wx_code", String.class).setValue("wx-code-home");
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        RegisterActivity register = follow(login, RegisterActivity.class);
        ((EditText) register.findViewById(R.id.refer_code_edittext)).setText("ALICE1");
        register.findViewById(R.id.mRegister).performClick();
        waitFor(() -> unread.getVisibility() == View.VISIBLE);
        // The badge on the first screen updates once sign-up finishes, without the screen being
        // recreated.
        assertEquals("3", unread.getText().toString());
        // Signed in already, the home tab asks for the count on its first showing.
        View again = main().getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName()).getView();
        waitFor(() -> again.findViewById(R.id.mUnread).getVisibility() == View.VISIBLE);
        // The "MessageMVPActivity" channel carries the unread count (PagesTest sees the message
        // screen post it there); 0 hides the badge.
        LiveDataBus.get().with("MessageMVPActivity", Integer.class).setValue(0);
        assertEquals(View.GONE, unread.getVisibility());
        home.findViewById(R.id.mMessage).performClick();
        // Now signed in, the same entry opens the message list.
        assertEquals(MessageMVPActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tabsStillSwitchAfterTheScreenIsRecreated() {
        ActivityController<MainMVPActivity> controller = Robolectric.buildActivity(MainMVPActivity.class).setup();
        controller.get().onTabSelect(2);
        // The mine tab is selected before recreation, yet afterwards home is shown and mine is
        // hidden; the test then checks that switching still works on the restored fragments.
        controller.recreate();
        MainMVPActivity main = controller.get();
        Fragment home = main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName());
        Fragment mine = main.getSupportFragmentManager().findFragmentByTag(PersonalCenterFragment.class.getName());
        assertFalse(home.isHidden());
        assertTrue(mine.isHidden());
        main.onTabSelect(2);
        assertTrue(home.isHidden());
        assertFalse(mine.isHidden());
    }

    @Test
    public void saveMoneyTabNeedsSignIn() {
        MainMVPActivity main = main();
        CommonTabLayout tabs = main.findViewById(R.id.mCommonTabLayout);
        main.onTabSelect(1);
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginMVPActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(1, login.getBundleExtra("bundle").getInt("go"));
        // The tab does not change while signed out; it stays on home and only login starts.
        assertEquals(0, tabs.getCurrentTab());

        Accounts.signIn("wx-code-alice");
        main.onTabSelect(1);
        View save = main.getSupportFragmentManager().findFragmentByTag(SaveMoneyFragment.class.getName()).getView();
        // Once signed in, the save-money tab fills its list with two entries.
        waitFor(() -> count(save, R.id.recycleView) == 2);
    }

    @Test
    public void mineTabShowsSignedOutThenSignedInState() {
        MainMVPActivity main = main();
        main.onTabSelect(2);
        View mine = main.getSupportFragmentManager().findFragmentByTag(PersonalCenterFragment.class.getName()).getView();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.mLogin).getVisibility());
        // Row 0 needs sign-in and leads to login, while row 4 (settings) opens even when signed
        // out.
        assertEquals(5, count(mine, R.id.mRecyclerView));
        clickItem(mine, R.id.mRecyclerView, 0);
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginMVPActivity.class.getName(), login.getComponent().getClassName());
        clickItem(mine, R.id.mRecyclerView, 4);
        assertEquals(SetingMVPActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        Accounts.signIn("wx-code-alice");
        // Signing in alone does not refresh the tab; the "login_success" post makes it load and
        // show the user.
        LiveDataBus.get().with("login_success", Boolean.class).setValue(true);
        TextView nick = mine.findViewById(R.id.mNickName);
        waitFor(() -> "Alice".contentEquals(nick.getText()));
        assertEquals(View.GONE, mine.findViewById(R.id.mLogin).getVisibility());
        mine.findViewById(R.id.mInviteCode).performClick();
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // Tapping the invite code copies the user's code, the same code entered when registering
        // in the test above.
        assertEquals("ALICE1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        clickItem(mine, R.id.mRecyclerView, 1);
        assertEquals(MessageMVPActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        com.example.huilingquanapp.utlis.SPUtils.getInstance(app(), "app_data").clear();
        // Clearing the stored data and then posting on "sign_out" brings back the signed-out
        // layout.
        LiveDataBus.get().with("sign_out", Boolean.class).setValue(false);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.mLogin).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.mUserLayout).getVisibility());
    }
}
