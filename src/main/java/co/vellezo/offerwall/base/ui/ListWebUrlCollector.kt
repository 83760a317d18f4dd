package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.base.ui.web.ListWebActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Null URLs are dropped; the rest pass through ListWebUrlFlow and are loaded.
 */
internal fun ListWebUrlCollector(
    activity: ListWebActivity,
): suspend (CoroutineScope) -> Unit = { scope ->
    activity
        .viewModel
        .url
        .filterNotNull()
        .let { ListWebUrlFlow(it) }
        .onEach { UrlLoader(activity)(it) }
        .launchIn(scope)
}

/**
 * The URL flow starts with "" before the view model has built the page URL; blank URLs are dropped.
 */
internal fun ListWebUrlFlow(flow: Flow<String>): Flow<String> = flow.filter { it.isNotBlank() }
