/*
 * Stand-in for Airbridge's Cordova SDK entry point (an attribution service that no registry
 * serves). It sends nothing anywhere: initializeSDK only keeps what the app handed it, so that the
 * app's start-up can be observed.
 */
package co.ab180.airbridge.cordova;

import android.app.Application;

public final class AirbridgeCordova {

    private static Application application;
    private static String appName;
    private static String appToken;

    private AirbridgeCordova() {
    }

    public static synchronized void initializeSDK(Application app, String name, String token) {
        application = app;
        appName = name;
        appToken = token;
    }

    public static synchronized Application getApplication() {
        return application;
    }

    public static synchronized String getAppName() {
        return appName;
    }

    public static synchronized String getAppToken() {
        return appToken;
    }
}
