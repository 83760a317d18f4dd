/*
 * Strings that web pages keep, in the SDK's preferences.
 */
package co.vellezo.offerwall.core

import co.vellezo.offerwall.core.data.repo.ValueRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Shares the SDK preferences file with PrefsKeys; the prefix keeps web-page values apart from
 * those keys.
 */
internal class ValueRepositoryImpl(private val coroutineDispatcher: CoroutineDispatcher) : ValueRepository {
    /**
     * A null key returns null without switching dispatcher; a missing value or unset preferences
     * also give null.
     */
    override suspend fun getString(key: String?): String? = key?.let {
        withContext(coroutineDispatcher) { sharedPreferences?.getString(KEY_PREFIX + it, null) }
    }

    override suspend fun setString(key: String, value: String) = withContext(coroutineDispatcher) {
        // With preferences still null, the write does nothing.
        sharedPreferences?.edit()?.putString(KEY_PREFIX + key, value)?.apply()
        // Makes the block's result Unit whatever the nullable type of the safe-call chain.
        Unit
    }

    private companion object {
        const val KEY_PREFIX = "value_"
    }
}
