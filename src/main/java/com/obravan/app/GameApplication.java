/*
 * Application entry point that sets up crash reporting, app-wide settings, hosts, the device id
 * helper and statistics, then notifies each plugin manager in a fixed order and starts background
 * startup work. A static reference to the running instance is set in both attachBaseContext and
 * onCreate, so getInstance works from the attach phase on. Only the account manager receives
 * low-memory, trim and configuration callbacks, and only the account, payment and ad managers get
 * the attach hook. Processes other than the main one skip game environment setup and the network
 * tasks.
 */
package com.obravan.app;

import android.content.Context;
import android.content.res.Configuration;

import com.obravan.account.AccountManager;
import com.obravan.config.ConfigManager;
import com.obravan.config.ExConfigUpdater;
import com.obravan.net.Hosts;
import com.obravan.payment.PaymentManager;
import com.obravan.plugins.ad.ADManager;
import com.obravan.plugins.analytics.AnalyticsManager;
import com.obravan.plugins.feedback.FeedbackManager;
import com.obravan.plugins.ota.OTAManager;
import com.obravan.plugins.push.PushManager;
import com.obravan.plugins.share.ShareManager;
import com.obravan.report.BuglyAgent;
import com.obravan.report.EventReporter;
import com.obravan.sdk.common.net.UDPUtils;
import com.obravan.sdk.common.utils.BaseUtils;
import com.obravan.sdk.common.utils.OAIDHelper;
import com.obravan.updater.UpdateAgent;

public class GameApplication extends BaseApplication {

    private static GameApplication _instance = null;
    private long startTimestamp;

    @Override
    public void onCreate() {
        // Taken before super.onCreate, so getRunningTime counts from the earliest point of this
        // method.
        startTimestamp = System.currentTimeMillis();
        _instance = this;
        super.onCreate();
        BuglyAgent.initSDK();
        App.init(BaseUtils.isDebugMode());
        Hosts.init(this);
        OAIDHelper.init(this);
        GameStatistics.init();
        OTAManager.getInstance().onApplicationCreate(this);
        AnalyticsManager.getInstance().onApplicationCreate(this);
        AccountManager.getInstance().onApplicationCreate(this);
        PaymentManager.getInstance().onApplicationCreate(this);
        FeedbackManager.getInstance().onApplicationCreate(this);
        PushManager.getInstance().onApplicationCreate(this);
        ShareManager.getInstance().onApplicationCreate(this);
        // Background tasks are queued before the ad manager is notified, so the ad manager's
        // onApplicationCreate is the last step here.
        startAsyncTasks();
        ADManager.getInstance().onApplicationCreate(this);
    }

    @Override
    public void attachBaseContext(Context base) {
        _instance = this;
        super.attachBaseContext(base);
        AccountManager.getInstance().onApplicationAttachBaseContext(this, base);
        PaymentManager.getInstance().onApplicationAttachBaseContext(this, base);
        ADManager.getInstance().onApplicationAttachBaseContext(this, base);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        AccountManager.getInstance().onApplicationLowMemory(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        AccountManager.getInstance().onApplicationTrimMemory(this, level);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AccountManager.getInstance().onApplicationConfigurationChanged(this, newConfig);
    }

    public static GameApplication getInstance() {
        return _instance;
    }

    public long getStartTimestamp() {
        return startTimestamp;
    }

    /**
     * Milliseconds since onCreate; for example, a start of 1000 and a current time of 4500 give
     * 3500. Before onCreate the field is 0, so the result is the raw current time.
     */
    public long getRunningTime() {
        return System.currentTimeMillis() - startTimestamp;
    }

    private void startAsyncTasks() {
        App.execute(new Runnable() {
            @Override
            public void run() {
                // Queued before the process check, so the analytics preload runs in every process.
                AnalyticsManager.getInstance().onPreloadAsync();
            }
        });
        // 后台进程立刻返回, 不执行任何相关操作
        if (!BaseUtils.isMainProcess(this)) {
            return;
        }
        // Runs on the calling thread before the remaining tasks are queued, and only in the main
        // process.
        BaseGame.initGameEnv();
        App.execute(new Runnable() {
            @Override
            public void run() {
                // 后台线程检查更新
                UpdateAgent.checkForNewVersion(null);
            }
        });
        // The config fetch and the reporter init share one task, so the reporter is always
        // initialized after the fetch attempt, whether or not it succeeded.
        App.execute(new Runnable() {
            @Override
            public void run() {
                // 后台线程拉取网络配置参数
                ExConfigUpdater.getRemoteConfig();
                // 初始化统计配置参数
                EventReporter.initReporter();
            }
        });
        App.execute(new Runnable() {
            @Override
            public void run() {
                // Host preheat runs on every main-process launch, but the service server ping is
                // skipped for creator games.
                Hosts.preheat();
                if (!ConfigManager.isCreatorGame()) {
                    // 预先 ping 服务主机
                    UDPUtils.ping(Hosts.SERVICE_SERVER, 5055, 1000, 3);
                }
            }
        });
    }
}
