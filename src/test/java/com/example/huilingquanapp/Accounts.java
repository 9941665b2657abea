package com.example.huilingquanapp;

import com.example.huilingquanapp.ui.activity.LoginMVPActivity;
import com.example.huilingquanapp.utlis.SPUtils;
import org.robolectric.Robolectric;

/** Signs a WeChat user in through the login screen, as the app does after WeChat answers. */
final class Accounts {
    static void signIn(String wechatCode) {
        SPUtils.getInstance(AppTestBase.app(), "app_data").put("cid", "test-client");
        LoginMVPActivity login = Robolectric.buildActivity(LoginMVPActivity.class).setup().get();
        com.example.huilingquanapp.utlis.LiveDataBus.get().with("wx_code", String.class).setValue(wechatCode);
        AppTestBase.waitFor(() -> SPUtils.isLogin(AppTestBase.app()));
    }
}
