/*
 * Sets up app-wide state once per process and keeps static caches the rest of the app reads.
 * onCreate rewrites the saved login as its access token, opens the greenDAO database into the
 * static DaoSession, starts push, and registers callbacks that lock activities to portrait and
 * refresh account info on most resumes. updateAccountInfo and getSettings fetch asynchronously
 * and, on success, replace the static caches and save them to preferences. The static getters give
 * null or empty defaults until those steps have run.
 */
package com.pelriren.xinjianggong.enterprise;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.lorratix.debugger.Debugger;
import com.pelriren.baselibrary.BaseApplication;
import com.pelriren.baselibrary.bean.ResultBaseBean;
import com.pelriren.baselibrary.constant.SharePreferenceKeys;
import com.pelriren.baselibrary.interfaces.HttpCallBack;
import com.pelriren.baselibrary.utils.HttpUtil;
import com.pelriren.baselibrary.utils.LogUtil;
import com.pelriren.baselibrary.utils.SharePreferenceUtil;
import com.pelriren.baselibrary.utils.StringUtil;
import com.pelriren.jpushlibrary.utils.JpushUtil;
import com.pelriren.xinjianggong.enterprise.activity.SplashActivity;
import com.pelriren.xinjianggong.enterprise.bean.result.AccountInfoResultBean;
import com.pelriren.xinjianggong.enterprise.bean.result.LoginResultBean;
import com.pelriren.xinjianggong.enterprise.bean.result.SettingsResultBean;
import com.pelriren.xinjianggong.enterprise.dao.DaoMaster;
import com.pelriren.xinjianggong.enterprise.dao.DaoSession;
import com.pelriren.xinjianggong.enterprise.interfaces.UpdateAccountInfoListener;
import com.pelriren.xinjianggong.enterprise.util.AccountUtil;

public class MyApplication extends BaseApplication {

    /**
     * Set by initGreenDao during onCreate and shared through getDaoSession; null before that.
     */
    private static DaoSession daoSession;
    /**
     * Loaded lazily from preferences by the getter, then overwritten by the setter, by update()
     * and by each successful updateAccountInfo.
     */
    private static AccountInfoResultBean accountInfoResultBean;
    /**
     * Starts as an empty instance, so readers see an empty object rather than null before
     * getSettings succeeds.
     */
    public static SettingsResultBean settingsResultBean = new SettingsResultBean();

    @Override
    public void onCreate() {
        super.onCreate();

        Debugger.initialize(this);

        // Replaces the saved login object with just its accessToken under the same key, because
        // updateAccountInfo reads that key as a plain string with get(...).toString().
        LoginResultBean loginResultBean = (LoginResultBean) SharePreferenceUtil.readObject(SharePreferenceKeys.Companion.getLOGIN());
        if (loginResultBean != null) {
            SharePreferenceUtil.put(SharePreferenceKeys.Companion.getLOGIN(), loginResultBean.accessToken);
        }

        // greendao
        initGreenDao();

        // jpush
        JpushUtil.init(this, false);
        LogUtil.i("极光推送id：" + JpushUtil.getRegistrationID(this));

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Every activity is forced to portrait as it is created, so none needs its own
                // orientation setting.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Account info is refreshed on each resume except for the splash screen and the
                // permission bridge activity, both matched by full class name.
                if (!activity.getClass().getName().equals(SplashActivity.class.getName())
                        && !activity.getClass().getName().equals("com.yanzhenjie.permission.bridge.BridgeActivity")) {
                    updateAccountInfo();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    /**
     * Opens or creates enterprise.db synchronously on the calling thread, the main thread when
     * onCreate calls it, and keeps only the session in a field.
     */
    private void initGreenDao() {
        //获取一个可写的数据库
        DaoMaster.DevOpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(this, "enterprise.db");
        SQLiteDatabase db = devOpenHelper.getWritableDatabase();//返回一个DB实体
        DaoMaster daoMaster = new DaoMaster(db);// 管理会话
        daoSession = daoMaster.newSession();
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }


    /**
     * Reads preferences only while the cache is null; if nothing was saved it returns null and
     * retries on the next call.
     */
    public static AccountInfoResultBean getAccountInfoResultBean() {
        if (accountInfoResultBean == null) {
            accountInfoResultBean = (AccountInfoResultBean) SharePreferenceUtil.readObject(SharePreferenceKeys.Companion.getACCOUNT_INFO());
        }
        return accountInfoResultBean;
    }

    public static void setAccountInfoResultBean(AccountInfoResultBean accountInfoResultBean) {
        MyApplication.accountInfoResultBean = accountInfoResultBean;
    }

    @Override
    public void update(String key, Object object) {
        super.update(key, object);
        // Only the ACCOUNT_INFO key touches the cache; the object under that key must be an
        // AccountInfoResultBean or the cast throws ClassCastException.
        if (SharePreferenceKeys.Companion.getACCOUNT_INFO().equals(key)) {
            accountInfoResultBean = (AccountInfoResultBean) object;
        }
    }

    public static void updateAccountInfo() {
        updateAccountInfo(null);
    }

    public static void updateAccountInfo(final UpdateAccountInfoListener listener) {
        // With no saved token (default "") no request is sent and the listener is never called.
        String token = SharePreferenceUtil.get(SharePreferenceKeys.Companion.getLOGIN(), "").toString();
        if (StringUtil.isEmpty(token)) {
            return;
        }
        HttpUtil.get("https://api-001.example:8082/api/company/front/account/getAccountInfo", new HttpCallBack<AccountInfoResultBean>() {
            @Override
            public void onStatusOk(AccountInfoResultBean resultBean) {
                super.onStatusOk(resultBean);
                accountInfoResultBean = resultBean;
                // Copies getQualtsInvalidDay into the static AccountUtil.LEAD_DAYS, so other code
                // sees the new value only after a successful refresh.
                AccountUtil.LEAD_DAYS = accountInfoResultBean.getQualtsInvalidDay();
                SharePreferenceUtil.saveObject(resultBean, SharePreferenceKeys.Companion.getACCOUNT_INFO());
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            // A failure leaves the cache and preferences as they were and does not call the
            // listener.
            @Override
            public void onStatusFailure(ResultBaseBean baseBean) {
            }
        });
    }

    /**
     * Sends no token check; each success replaces settingsResultBean and saves it under SETTINGS,
     * a key this class does not read back, so after a restart the field is the empty default until
     * this succeeds again.
     */
    public static void getSettings() {
        HttpUtil.get("https://api-001.example:8082/api/company/front/commonsettings/setting/getinfo", new HttpCallBack<SettingsResultBean>() {
            @Override
            public void onStatusOk(SettingsResultBean resultBean) {
                super.onStatusOk(resultBean);
                settingsResultBean = resultBean;
                SharePreferenceUtil.saveObject(resultBean, SharePreferenceKeys.Companion.getSETTINGS());
            }
        });
    }
}
