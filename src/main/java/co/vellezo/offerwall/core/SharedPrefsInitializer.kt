/*
 * Opens private shared preferences on the first call and keeps them in sharedPreferences. Later
 * calls leave the stored value unchanged.
 */
package co.vellezo.offerwall.core

import android.content.Context

internal class SharedPrefsInitializer {

    @Synchronized
    fun initialize(context: Context) {
        if (sharedPreferences == null) {
            sharedPreferences =
                context.getSharedPreferences("co.vellezo.offerwall.prefs", 0)
        }
    }
}
