/*
 * Sends the account validation request. The arguments are packed into form fields and posted to
 * /account/validate on the API server, using App's background pool. The reply body, or null, goes
 * to the listener on that background thread.
 */
package com.obravan.net;

import android.content.Context;

import com.obravan.account.AccountProvider;
import com.obravan.app.App;
import com.obravan.sdk.common.net.HttpUtils;

import java.util.HashMap;
import java.util.Map;

public class Api {

    public interface RequestListener {
        /**
         * response is null when the request failed.
         */
        void onResult(String response);
    }

    public static void validate(Context context, AccountProvider provider, final RequestListener listener,
                                String userName, String memberId, String password, String appId,
                                int type, String sdkUid) {
        final Map<String, String> params = new HashMap<>();
        params.put("provider", String.valueOf(provider.getId()));
        params.put("user_name", userName);
        params.put("member_id", memberId);
        params.put("password", password);
        params.put("app_id", appId);
        params.put("type", String.valueOf(type));
        params.put("sdk_uid", sdkUid);
        // Connect timeout is 3000 ms and read timeout 5000 ms. Hosts.init must have run first so
        // that API_SERVER holds the host.
        App.execute(() -> listener.onResult(
                HttpUtils.doPost("https://" + Hosts.API_SERVER + "/account/validate", 3000, 5000, params)));
    }
}
