/*
 * The small parts the list pages are built from: tab, ad and deep-link collectors, the sort and
 * cellular-video callbacks, and the network state check.
 */
package co.vellezo.offerwall.base.ui

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import co.vellezo.offerwall.base.ui.list.ListPagerActivity
import co.vellezo.offerwall.model.entity.AOAds
import co.vellezo.offerwall.model.entity.AOSortType
import co.vellezo.offerwall.model.entity.AOTab
import co.vellezo.offerwall.model.enums.AONetworkState
import co.vellezo.offerwall.model.enums.AOVideoOrientation

/** A page's tabs go to its list view model. */
internal fun TabsCollector(host: BaseAdListFragment<*, *>): suspend (List<AOTab>) -> Unit =
    { host.baseViewModel().processTabs(it) }

/** The screen's tabs go to its pager. */
internal fun TabsCollector(activity: ListPagerActivity): suspend (List<AOTab>) -> Unit =
    { activity.bindTabs(it) }

internal fun AdsCollector(host: BaseAdListFragment<*, *>): suspend (List<AOAds>) -> Unit =
    { host.adapter.submitList(it) }

/** A deep-linked ad id (-1 for none) opens its detail. */
internal fun DeepLinkAdIdCollector(activity: ListPagerActivity): suspend (Int) -> Unit =
    { if (it != -1) activity.viewModel.value.showDetailDeepLink(it) }

internal fun SortSelectedCallback(fragment: BaseAdListFragment<*, *>): (AOSortType) -> Unit =
    { fragment.baseViewModel().processSort(it) }

internal fun NetworkDialogCallback(fragment: BaseAdListFragment<*, *>, adId: Int, orientation: AOVideoOrientation): () -> Unit =
    MoveToVideoDetailAction(fragment, adId, orientation)

internal object NetworkStateChecker {
    fun check(context: Context): AONetworkState {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return AONetworkState.NONE
        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> AONetworkState.WIFI
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> AONetworkState.CELLULAR
            else -> AONetworkState.WIFI
        }
    }
}

/** An installed package goes to the install postback. */
internal fun InstallPackageHandler(activity: ListPagerActivity): suspend (String) -> Unit =
    InstallPackageObserver(activity)::onInstall
