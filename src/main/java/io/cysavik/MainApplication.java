/*
 * Starts the Airbridge SDK when the app process starts. onCreate calls initializeAirbridge, which
 * reads a JSON file from assets and takes appName and appToken from it. The SDK is initialized
 * only when both values pass the checks. Any exception, such as a missing file or bad JSON, is
 * printed and swallowed, so startup always continues.
 */
package io.cysavik;

import android.app.Application;

import co.ab180.airbridge.cordova.AirbridgeCordova;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class MainApplication extends Application {

    /**
     * airbridge.json 파일을 읽어서 Airbridge SDK 초기화
     */
    public final void initializeAirbridge() {
        try {
            // assets 폴더에서 airbridge.json 읽기
            InputStream inputStream = getAssets().open("airbridge.json");
            // The value from available() is taken as the full file size. The loop reads until that
            // many bytes have arrived, or until the stream ends early; in that case the rest of
            // the buffer stays zero-filled.
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            int totalBytesRead = 0;
            while (totalBytesRead < size) {
                int bytesRead = inputStream.read(buffer, totalBytesRead, size - totalBytesRead);
                if (bytesRead == -1) {
                    break;
                }
                totalBytesRead += bytesRead;
            }
            inputStream.close();

            String jsonString = new String(buffer, StandardCharsets.UTF_8);
            JSONObject config = new JSONObject(jsonString);

            // Because optString has an empty default, a missing key becomes an empty string and
            // fails the check below instead of throwing.
            String appName = config.optString("appName", "");
            String appToken = config.optString("appToken", "");

            // appName과 appToken이 유효한 경우에만 초기화
            if (!appName.isEmpty() && !appToken.isEmpty() && !appToken.contains("__")) {
                // This runs only if both values are non-empty and the token has no double
                // underscore anywhere. Otherwise the method returns quietly and the SDK is never
                // initialized.
                AirbridgeCordova.initializeSDK(this, appName, appToken);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Airbridge 초기화 실패 시 앱은 계속 실행되도록 함
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs once per process before any activity, so Airbridge setup
        // happens ahead of the web UI.
        initializeAirbridge();
    }
}
