/*
 * Passes the Application to Tools at app startup so ShotModule can reach system services;
 * sub-process startup does nothing.
 */
package com.brinetix.screen_shot;

import android.app.Application;

import io.dcloud.feature.uniapp.UniAppHookProxy;

public class Hook implements UniAppHookProxy {

    @Override
    public void onCreate(Application application) {
        Tools.setApp(application);
    }

    @Override
    public void onSubProcessCreate(Application application) {}

}
