package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.base.ui.web.ListWebActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Null URLs are dropped; the rest pass through ListWebUrlFlow and are loaded.
 */
fun ListWebUrlCollector(
    activity: ListWebActivity,
): suspend (CoroutineScope) -> Unit = { scope ->
    activity
        .viewModel
        .url
        .filterNotNull()
        .let { ListWebUrlFlow(it) }
        .onEach { activity.loadUrl(it) }
        .launchIn(scope)
}
