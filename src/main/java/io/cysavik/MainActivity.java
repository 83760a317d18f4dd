/*
 * The app's launcher screen: Capacitor's bridge activity showing the web app, with the Meta
 * app-events plugin registered before the bridge is built.
 */
package io.cysavik;

import android.os.Bundle;

import com.getcapacitor.BridgeActivity;

import io.cysavik.capacitormetasdk.CapacitorMetaSdkPlugin;

public class MainActivity extends BridgeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        registerPlugin(CapacitorMetaSdkPlugin.class);
        super.onCreate(savedInstanceState);
    }
}
