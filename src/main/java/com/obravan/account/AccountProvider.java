/*
 * Base for an account channel. The lifecycle hooks do nothing by default. Login, bind queries,
 * event reporting and account info are left to each subclass, and BaseGame calls them through
 * AccountManager with the current GameActivity.
 */
package com.obravan.account;

import android.os.Bundle;

import com.obravan.app.GameActivity;
import com.obravan.app.GameApplication;

import org.json.JSONObject;

/**
 * One account channel. AccountManager creates it from ACCOUNT.PROVIDER and hands it the ACCOUNT
 * config before onApplicationCreate.
 */
public abstract class AccountProvider {

    /**
     * AccountManager sets this through the package-private setConfig before onApplicationCreate,
     * so a subclass can read its settings from getConfig in any hook; it is null until then.
     */
    private JSONObject mConfig = null;

    void setConfig(JSONObject config) {
        mConfig = config;
    }

    public JSONObject getConfig() {
        return mConfig;
    }

    public void onApplicationCreate(GameApplication application) {
    }

    public void onActivityCreate(GameActivity context, Bundle savedInstanceState) {
    }

    public void onActivityResume(GameActivity context) {
    }

    public void onActivityPause(GameActivity context) {
    }

    public abstract void doValidate(GameActivity context);

    public abstract void startLogin(GameActivity context, String memberId, String userName, String password, int loginType);

    public abstract String queryUserBindStatus(GameActivity context, String userId);

    public abstract int isUserBindEnabled(GameActivity context, String userId);

    public abstract int launchUserBind(GameActivity context, String userId, String bindType);

    /**
     * The value returned here is sent to the server as the provider field of Api.validate.
     */
    public abstract int getId();

    public abstract AccountInfo getSDKAccountInfo();

    public abstract int reportEvent(GameActivity context, int moduleId, int windowId, JSONObject eventObj);
}
