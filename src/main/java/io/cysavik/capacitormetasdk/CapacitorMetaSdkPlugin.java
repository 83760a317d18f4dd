/*
 * Exposes Meta app-event logging to the web layer as a Capacitor plugin. load() sets up the SDK
 * once per process, guarded by a static flag, and fills the shared logger field. flush, logEvent
 * and logPurchase reuse that logger and rebuild it whenever it is null. Parameters from JavaScript
 * become Bundles, either generically with fb_ key prefixing or through three fixed keys for
 * purchases. User-identity calls and web view augmentation go straight to static AppEventsLogger
 * methods, and every success resolves with an object that has success set to true.
 */
package io.cysavik.capacitormetasdk;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Iterator;

@CapacitorPlugin(name = "CapacitorMetaSdk")
public class CapacitorMetaSdkPlugin extends Plugin {

    private static final String TAG = "CapacitorMetaSdk";
    /**
     * Set in load(), and in initialize() when null. Each logging method also rebuilds it when
     * null, so none of them assumes load() succeeded.
     */
    private AppEventsLogger logger;

    // Tag value marking a web view that has already been augmented; the static flag
    // guards SDK initialization in load() so it runs only once per process.
    private static final int AUGMENTED_WEBVIEW_TAG = 77777;
    /**
     * Static, so it outlives plugin instances: a later instance in the same process sees true and
     * only rebuilds its logger. It becomes true only after every step in load() succeeds, so a
     * failed setup is tried again in full on the next load().
     */
    private static boolean isSDKInitialized = false;

    /**
     * Augment Hybrid Web View to enable fbq() tracking via Meta SDK
     * This allows JavaScript fbq() calls to be automatically tracked through the native SDK
     */
    @PluginMethod
    public void augmentHybridWebView(PluginCall call) {
        Log.d(TAG, "🔵 [MetaSDK] augmentHybridWebView() called");

        // Web view access must happen on the UI thread. All the work, including resolve and
        // reject, runs in this posted runnable, and the plugin method returns before it executes.
        getActivity().runOnUiThread(() -> {
            WebView webView = getBridge().getWebView();
            if (webView == null) {
                call.reject("WebView not available");
                return;
            }

            // Guard: only augment the same web view once
            Object tag = webView.getTag();
            // This uses the view's single general-purpose tag slot. A web view holding any other
            // tag counts as not augmented, and setTag below overwrites that tag.
            if (tag instanceof Integer && ((Integer) tag) == AUGMENTED_WEBVIEW_TAG) {
                Log.d(TAG, "⚠️ [MetaSDK] Web view already augmented - skipping");
                // Skipping still resolves with success true, so callers can invoke this repeatedly
                // without getting an error.
                JSObject result = new JSObject();
                result.put("success", true);
                result.put("message", "Web view already augmented - skipped");
                call.resolve(result);
                return;
            }

            Log.d(TAG, "🔵 [MetaSDK] WebView found: " + webView);

            // Augment the web view to enable Meta SDK tracking of JavaScript fbq() calls
            AppEventsLogger.augmentWebView(webView, getContext());

            // Mark as augmented via tag
            webView.setTag(AUGMENTED_WEBVIEW_TAG);

            Log.d(TAG, "✅ [MetaSDK] Hybrid web view augmented successfully - fbq() calls will be tracked natively");

            JSObject result = new JSObject();
            result.put("success", true);
            result.put("message", "Hybrid web view augmented");
            call.resolve(result);
        });
    }

    /**
     * Clear user ID
     */
    @PluginMethod
    public void clearUserID(PluginCall call) {
        // This is a static call, so it works whether or not the logger field was ever created.
        AppEventsLogger.clearUserID();
        JSObject result = new JSObject();
        result.put("success", true);
        call.resolve(result);
    }

    /**
     * Flush pending events immediately
     */
    @PluginMethod
    public void flush(PluginCall call) {
        // Ensure logger is valid
        if (logger == null) {
            // Covers the case where load() failed before creating the logger, so a flush can still
            // go through.
            logger = AppEventsLogger.newLogger(getContext());
            Log.d(TAG, "🔄 [MetaSDK] AppEventsLogger recreated in flush()");
        }

        try {
            // Pushes queued events out now instead of waiting for the SDK's own timing. An
            // exception turns into a rejection, and the method returns without resolving.
            logger.flush();
            Log.d(TAG, "✅ [MetaSDK] Events flushed successfully");
        } catch (Exception e) {
            Log.e(TAG, "❌ [MetaSDK] Failed to flush events", e);
            call.reject("Failed to flush: " + e.getMessage());
            return;
        }

        JSObject result = new JSObject();
        result.put("success", true);
        call.resolve(result);
    }

    /**
     * Initialize Meta SDK with App ID
     */
    @PluginMethod
    public void initialize(PluginCall call) {
        Log.d(TAG, "🔵 [MetaSDK] initialize() called");
        // appId is only checked for presence and echoed in the result message; this method never
        // hands it to the SDK.
        String appId = call.getString("appId");

        if (appId == null || appId.isEmpty()) {
            call.reject("Missing appId parameter");
            return;
        }

        Log.d(TAG, "🔵 [MetaSDK] Initializing with App ID: " + appId);

        // SDK should already be initialized in load()
        // Just create a new AppEventsLogger instance if needed
        if (logger == null) {
            try {
                // An existing logger is kept. A new one is created only when load() left the field
                // null, so repeated initialize calls are cheap.
                logger = AppEventsLogger.newLogger(getContext());
            } catch (Exception e) {
                Log.e(TAG, "Failed to create AppEventsLogger", e);
                call.reject("Failed to create AppEventsLogger: " + e.getMessage());
                return;
            }
        }

        Log.d(TAG, "✅ [MetaSDK] SDK initialized successfully");

        JSObject result = new JSObject();
        result.put("success", true);
        result.put("message", "Meta SDK initialized with App ID: " + appId);
        call.resolve(result);
    }

    @Override
    public void load() {
        Log.d(TAG, "🔵 [MetaSDK] Plugin loaded");

        // On a later load() in the same process, only this instance's logger is rebuilt. Debug
        // setup, the client token, SDK initialization and activateApp are not repeated.
        if (isSDKInitialized) {
            // SDK is already initialized in this process; only recreate the logger.
            Log.d(TAG, "⚠️ [MetaSDK] SDK already initialized in this process — skipping load() to avoid duplicate Graph API calls");
            try {
                logger = AppEventsLogger.newLogger(getContext());
            } catch (Exception e) {
                Log.e(TAG, "❌ Failed to recreate AppEventsLogger after process resume", e);
            }
            return;
        }

        try {
            // Enable debug logging for debuggable builds
            if ((getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                FacebookSdk.setIsDebugEnabled(true);
                FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
                FacebookSdk.addLoggingBehavior(LoggingBehavior.DEVELOPER_ERRORS);
                Log.d(TAG, "🔍 [MetaSDK] Debug logging enabled");
            }

            // Set client token if available
            try {
                Context context = getContext().getApplicationContext();
                // Looks the string resource up by name, which returns 0 when it does not exist, so
                // a missing token is simply skipped. The lookup runs before sdkInitialize, and its
                // own try keeps a token failure from stopping initialization.
                int tokenId = context.getResources().getIdentifier(
                    "facebook_client_token", "string", context.getPackageName());
                if (tokenId != 0) {
                    String token = context.getString(tokenId);
                    FacebookSdk.setClientToken(token);
                    Log.d(TAG, "✅ [MetaSDK] Client token set");
                }
            } catch (Exception e) {
                Log.e(TAG, "❌ Failed to set client token", e);
            }

            // Initialize the SDK
            FacebookSdk.sdkInitialize(getContext());
            Log.d(TAG, "✅ [MetaSDK] Facebook SDK initialized");
            Log.d(TAG, "📊 [MetaSDK] SDK Version: " + FacebookSdk.getSdkVersion());
            Log.d(TAG, "📱 [MetaSDK] Application ID: " + FacebookSdk.getApplicationId());

            // Disable Meta SDK automatic app event logging; activateApp() is called
            // manually below instead.
            FacebookSdk.setAutoLogAppEventsEnabled(false);
            // Advertiser ID collection stays enabled even though automatic event logging is turned
            // off.
            FacebookSdk.setAdvertiserIDCollectionEnabled(true);
            Log.d(TAG, "✅ [MetaSDK] Auto logging disabled (manual activateApp used instead)");

            // Initialize AppEventsLogger (required for logEvent to work)
            logger = AppEventsLogger.newLogger(getContext());
            Log.d(TAG, "✅ [MetaSDK] AppEventsLogger initialized in load()");

            // Manually activate the app since auto-logging is disabled
            AppEventsLogger.activateApp(
                (Application) getContext().getApplicationContext()
            );
            // activateApp runs once per process because the isSDKInitialized guard skips this
            // whole block on later loads.
            Log.d(TAG, "✅ [MetaSDK] activateApp() called manually (auto-logging disabled)");

            isSDKInitialized = true;
        } catch (Exception e) {
            Log.e(TAG, "❌ Failed to initialize Facebook SDK", e);
        }
    }
    /**
     * Convert JSObject to Bundle for Facebook SDK
     * Standard parameters get the fb_ prefix the SDK expects (ad_type excepted); other keys get it
     * too if missing
     */
    private Bundle jsObjectToBundle(JSObject jsObject) {
        // Null input gives an empty Bundle, so callers can always pass the result straight to the
        // logger.
        Bundle bundle = new Bundle();
        if (jsObject == null) return bundle;

        // Standard parameters, which the SDK knows by their fb_ names
        String[] standardParams = {
            "content_type", "content_id", "content_ids", "contents",
            "currency", "value", "num_items", "test_event",
            "search_string", "success", "order_id", "predicted_ltv",
            "description", "level", "max_rating_value", "payment_info_available",
            "registration_method", "ad_type", "event_name"
        };

        // Each key is checked against the list. For example,
        // {"currency":"USD","item":"x","fb_level":1} yields fb_currency, fb_item, and
        // fb_level untouched because it already has the prefix. Iteration order follows the JSON
        // object, and each key is seen once.
        Iterator<String> keys = jsObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = jsObject.opt(key);

            // Standard parameters get the fb_ prefix, but ad_type, which the SDK names without it;
            // other keys get it if missing
            String facebookKey = key;
            boolean isStandardParam = false;
            for (String standardParam : standardParams) {
                if (key.equals(standardParam)) {
                    isStandardParam = true;
                    break;
                }
            }

            if (isStandardParam
                    ? !key.equals(AppEventsConstants.EVENT_PARAM_AD_TYPE)
                    : !facebookKey.startsWith("fb_")) {
                facebookKey = "fb_" + facebookKey;
            }

            // Values are mapped by their runtime type. Long values, nested objects and arrays fall
            // through to toString(), and only a Java null is left out of the Bundle.
            if (value instanceof String) {
                bundle.putString(facebookKey, (String) value);
            } else if (value instanceof Integer) {
                bundle.putInt(facebookKey, (Integer) value);
            } else if (value instanceof Double) {
                bundle.putDouble(facebookKey, (Double) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(facebookKey, (Boolean) value);
            } else if (value != null) {
                bundle.putString(facebookKey, value.toString());
            }
        }

        return bundle;
    }

    /**
     * Log custom event
     */
    @PluginMethod
    public void logEvent(PluginCall call) {
        Log.d(TAG, "🔵 [MetaSDK] logEvent() called");
        String eventName = call.getString("eventName");
        if (eventName == null || eventName.isEmpty()) {
            Log.e(TAG, "❌ [MetaSDK] Missing eventName parameter");
            call.reject("Missing eventName parameter");
            return;
        }

        // parameters may be absent; jsObjectToBundle then returns an empty Bundle and the event is
        // logged with no parameters.
        JSObject parameters = call.getObject("parameters");
        Bundle bundle = jsObjectToBundle(parameters);

        Log.d(TAG, "📤 [MetaSDK] Logging event: " + eventName);
        Log.d(TAG, "📋 [MetaSDK] Parameters: " + (parameters != null ? parameters.toString() : "null"));
        Log.d(TAG, "📦 [MetaSDK] Bundle: " + bundle.toString());

        // Ensure logger is valid
        if (logger == null) {
            logger = AppEventsLogger.newLogger(getContext());
            Log.d(TAG, "🔄 [MetaSDK] AppEventsLogger recreated");
        }

        try {
            // Any exception from the SDK call turns into a rejection carrying its message, and the
            // call is not resolved.
            logger.logEvent(eventName, bundle);
            Log.d(TAG, "✅ [MetaSDK] Event logged successfully: " + eventName);
        } catch (Exception e) {
            Log.e(TAG, "❌ [MetaSDK] Failed to log event: " + eventName, e);
            call.reject("Failed to log event: " + e.getMessage());
            return;
        }

        JSObject result = new JSObject();
        result.put("success", true);
        result.put("eventName", eventName);
        // type is always "standard", whatever event name was logged.
        result.put("type", "standard");
        call.resolve(result);
    }

    /**
     * Log purchase event
     */
    @PluginMethod
    public void logPurchase(PluginCall call) {
        Log.d(TAG, "🔵 [MetaSDK] logPurchase() called");
        Double amount = call.getDouble("amount");
        String currency = call.getString("currency");

        if (amount == null) {
            Log.e(TAG, "❌ [MetaSDK] Missing amount parameter");
            call.reject("Missing amount parameter");
            return;
        }
        // Both amount and currency are required. currency must also be a code that
        // Currency.getInstance accepts, or it throws inside the try below and the call is
        // rejected.
        if (currency == null || currency.isEmpty()) {
            Log.e(TAG, "❌ [MetaSDK] Missing currency parameter");
            call.reject("Missing currency parameter");
            return;
        }

        Log.d(TAG, "💰 [MetaSDK] Purchase amount: " + amount + " " + currency);

        // Extract parameters including content_id and num_items
        JSObject parameters = call.getObject("parameters");
        Log.d(TAG, "📋 [MetaSDK] Purchase parameters: " + (parameters != null ? parameters.toString() : "null"));

        // Build bundle with explicit parameter handling
        Bundle bundle = new Bundle();

        // Unlike logEvent, this reads only three keys and renames each with an fb_ prefix. All
        // other purchase parameters are dropped, as is a num_items that is no number, and a null
        // or empty parameters object gives an empty Bundle.
        if (parameters != null) {
            // Explicitly map critical parameters to ensure they are sent to Facebook SDK
            if (parameters.has("content_id")) {
                String contentId = parameters.getString("content_id");
                bundle.putString("fb_content_id", contentId);  // Send as-is
                Log.d(TAG, "📦 [MetaSDK] Added content_id: " + contentId);
            }
            if (parameters.has("content_type")) {
                String contentType = parameters.getString("content_type");
                bundle.putString("fb_content_type", contentType);  // Send as-is
                Log.d(TAG, "📦 [MetaSDK] Added content_type: " + contentType);
            }
            Integer numItems = parameters.getInteger("num_items");
            if (numItems != null) {
                bundle.putInt("fb_num_items", numItems);  // Send as-is
                Log.d(TAG, "📦 [MetaSDK] Added num_items: " + numItems);
            }
        }

        // Ensure logger is valid
        if (logger == null) {
            logger = AppEventsLogger.newLogger(getContext());
            Log.d(TAG, "🔄 [MetaSDK] AppEventsLogger recreated");
        }

        try {
            // BigDecimal.valueOf uses the double's decimal string, so an amount of 9.99 is sent as
            // 9.99 rather than its long binary expansion.
            logger.logPurchase(
                BigDecimal.valueOf(amount),
                Currency.getInstance(currency),
                bundle
            );
            Log.d(TAG, "✅ [MetaSDK] Purchase event logged successfully: " + amount + " " + currency);
        } catch (Exception e) {
            Log.e(TAG, "❌ [MetaSDK] Failed to log purchase event", e);
            call.reject("Failed to log purchase: " + e.getMessage());
            return;
        }

        JSObject result = new JSObject();
        result.put("success", true);
        result.put("amount", amount);
        result.put("currency", currency);
        call.resolve(result);
    }

    /**
     * Set user data for Advanced Matching
     */
    @PluginMethod
    public void setUserData(PluginCall call) {
        // Any of these may be null. email and phone go to the SDK as given, and every other
        // Advanced Matching field is passed as null.
        String email = call.getString("email");
        String phone = call.getString("phone");
        String userId = call.getString("userId");

        // Set user data in Meta SDK
        AppEventsLogger.setUserData(
            email,  // email
            null,   // firstName
            null,   // lastName
            phone,  // phone
            null,   // dateOfBirth
            null,   // gender
            null,   // city
            null,   // state
            null,   // zip
            null    // country
        );

        // Also set userId if provided
        if (userId != null && !userId.isEmpty()) {
            // A missing or empty userId leaves any earlier user ID in place; this method never
            // clears it, which only clearUserID does.
            AppEventsLogger.setUserID(userId);
        }

        JSObject result = new JSObject();
        result.put("success", true);
        call.resolve(result);
    }

    /**
     * Set user ID
     */
    @PluginMethod
    public void setUserID(PluginCall call) {
        String userId = call.getString("userId");
        // Unlike setUserData, a missing or empty userId here rejects the call without touching the
        // stored ID.
        if (userId == null || userId.isEmpty()) {
            call.reject("Missing userId parameter");
            return;
        }

        AppEventsLogger.setUserID(userId);
        JSObject result = new JSObject();
        result.put("success", true);
        result.put("userId", userId);
        call.resolve(result);
    }
}
