/*
 * Sets up process-wide services at startup and exposes them through static accessors: the
 * application context, a WeChat API instance, a group id and a list of lock-time ids. The context
 * and the API instance are assigned in onCreate, so getContext and getIwxapi return null if called
 * before the application is created.
 */
package com.zalnovio.photo.app;

import android.app.Application;
import android.content.Context;
import android.os.StrictMode;

import com.common.preimgloader.ImageLoader;
import com.common.util.LogUtil;
import com.common.util.ToastUtil;
import com.zalnovio.photo.R;
import com.github.anzewei.parallaxbacklayout.ParallaxHelper;
import com.previewlibrary.ZoomMediaLoader;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class TimeControlApplication extends Application {


    private static Context context;
    /**
     * Starts at 1 until setGroup_id is called; one value is shared by all callers in the process.
     */
    private static int group_id = 1;
    public static List<Long> LOCK_TIME_ID = new ArrayList<Long>();

    public static List<Long> getLockTimeId() {
        return LOCK_TIME_ID;
    }

    public static int getGroup_id() {
        return group_id;
    }

    public static void setGroup_id(int group_id) {
        TimeControlApplication.group_id = group_id;
    }

    /**
     * Stores the reference that is passed in rather than a copy, so later changes to the caller's
     * list show through getLockTimeId.
     */
    public static void setLockTimeId(List<Long> lockTimeId) {
        LOCK_TIME_ID = lockTimeId;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered in onCreate, before any activity starts, so the parallax helper receives
        // lifecycle callbacks for every activity.
        registerActivityLifecycleCallbacks(ParallaxHelper.getInstance());
        context = this;
        iwxapi = WXAPIFactory.createWXAPI(this,null);
        // The app id must be registered on the API instance before it can exchange requests with
        // the WeChat client.
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");
        // 获取DefaultVMPolicy的Builder对象
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        // Initialises the shared toast helper with the primary colour and a second app colour.
        ToastUtil.getInstance().init(this, getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.bank_bg01));
        ZoomMediaLoader.getInstance().init(new ImageLoader());
        LogUtil.openLog();
    }

    public static IWXAPI getIwxapi() {
        return iwxapi;
    }

    private static IWXAPI iwxapi;


    public static Context getContext() {
        return context;
    }


}
