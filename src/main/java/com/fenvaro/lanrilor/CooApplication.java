/*
 * Application class that hands itself to BaseContextInstaller right after the base context is
 * attached, before onCreate runs.
 */
package com.fenvaro.lanrilor;

import android.app.Application;
import android.content.Context;

import app.boot.BaseContextInstaller;

public class CooApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        BaseContextInstaller.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
