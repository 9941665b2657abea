// Stand-in for the Getui push SDK (a push service that is not rebuilt here): keeps the on/off
// state, and on registering the intent service hands it this install's client id, made once and
// kept, as the real service does after it registers with its server.
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("getui_stand_in", Context.MODE_PRIVATE);
    }

    public void initialize(Context context, Class<?> serviceClass) {
    }

    public boolean isPushTurnedOn(Context context) {
        return prefs(context).getBoolean("on", false);
    }

    public void turnOnPush(Context context) {
        prefs(context).edit().putBoolean("on", true).apply();
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
        String clientId = prefs(context).getString("clientid", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            prefs(context).edit().putString("clientid", clientId).apply();
        }
        try {
            serviceClass.newInstance().onReceiveClientId(context, clientId);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
