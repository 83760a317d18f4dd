/*
 * Stand-in for Airbridge's Cordova SDK entry point (an attribution service that no registry
 * serves). It sends nothing anywhere: initializeSDK only logs what the app handed it, so that the
 * app's start-up can be observed.
 */
package co.ab180.airbridge.cordova;

import android.app.Application;
import android.util.Log;

public final class AirbridgeCordova {

    private AirbridgeCordova() {
    }

    public static void initializeSDK(Application app, String name, String token) {
        Log.i("AirbridgeCordova", "initializeSDK " + app.getPackageName() + " " + name + " " + token);
    }
}
