/*
 * Shows a tabbed offer list: a ViewPager2 and a tab strip that are filled from the view model's
 * tabs flow. onCreate sets up the toolbar, picks the pager background and the tab strip's maximum
 * width from the configured list type and the screen width, and starts the collectors. The first
 * non-empty tabs list is bound to the adapter, a true reload flag refetches tabs while the screen
 * is resumed, and installed packages are forwarded for postbacks. The view model's events reach
 * onEvent, which toggles the tabs, pager and error view or shows dialogs. The install receiver
 * lives from onCreate to onDestroy.
 */
package co.vellezo.offerwall.base.ui.list

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.Insets
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import co.vellezo.offerwall.Vellezo
import co.vellezo.offerwall.VellezoListType
import co.vellezo.offerwall.base.presenter.vellezoViewModels
import co.vellezo.offerwall.base.presenter.base.AOViewModel
import co.vellezo.offerwall.base.presenter.list.AOListPagerEvent
import co.vellezo.offerwall.base.presenter.list.AOListPagerViewModel
import co.vellezo.offerwall.base.receiver.AOInstallReceiver
import co.vellezo.offerwall.base.receiver.register
import co.vellezo.offerwall.base.receiver.unRegister
import co.vellezo.offerwall.base.ui.R
import co.vellezo.offerwall.base.ui.AOBaseActivity
import co.vellezo.offerwall.base.ui.ListPagerBinding
import co.vellezo.offerwall.base.ui.ListPagerBindingInitializer
import co.vellezo.offerwall.base.ui.InstallReceiverFactory
import co.vellezo.offerwall.base.ui.TabsAdapterFactory
import co.vellezo.offerwall.base.ui.ToolbarBackClickAction
import co.vellezo.offerwall.base.ui.ToolbarMenuClickAction
import co.vellezo.offerwall.base.ui.NetworkRetryListener
import co.vellezo.offerwall.base.ui.ListPagerPopupClickHandler
import co.vellezo.offerwall.base.ui.TabsPagerAdapter
import co.vellezo.offerwall.base.ui.PopupDialogFragment
import co.vellezo.offerwall.base.ui.SplashDialogFragment
import co.vellezo.offerwall.base.ui.EventCollectorUtil
import co.vellezo.offerwall.base.ui.CurrentPageCallback
import co.vellezo.offerwall.base.ui.TabsLoadingCoroutine
import co.vellezo.offerwall.model.entity.AOTab
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

internal class ListPagerActivity : AOBaseActivity() {

    /**
     * Created lazily through vellezoViewModels, and getViewModel hands the same instance to the
     * base activity.
     */
    internal val viewModel: Lazy<AOListPagerViewModel> = vellezoViewModels(this, AOListPagerViewModel::class)
    private val tabsAdapter: Lazy<TabsPagerAdapter> = lazy(TabsAdapterFactory(this))

    private val binding: Lazy<ListPagerBinding> = lazy(ListPagerBindingInitializer(this))

    private val installReceiver: Lazy<AOInstallReceiver> = lazy(InstallReceiverFactory(this))

    /**
     * System bar insets become padding on the root view, so the toolbar and the list stay clear of
     * the bars on every side.
     */
    override fun onApplyInsets(insets: Insets) {
        binding.value.root.setPadding(insets.left, insets.top, insets.right, insets.bottom)
    }

    override fun getViewModel(): AOViewModel<*> {
        return viewModel.value
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This first read of binding.value runs the lazy initializer, and every later read returns
        // the same inflated views.
        setContentView(binding.value.root)

        binding.value.toolbar.update(
                title = Vellezo.config.offerwallListTitle,
                menuOptions = false,
                backClick = ToolbarBackClickAction(this),
                infoClick = ToolbarMenuClickAction(this)
        )

        // Only the LIST type gets the normal background, and every other list type gets the
        // alternative one.
        val backgroundColor = if (Vellezo.config.listType == VellezoListType.LIST) {
            R.color.ao_background_normal
        } else {
            R.color.ao_background_alternative
        }
        binding.value.pager.setBackgroundResource(backgroundColor)
        binding.value.pager.registerOnPageChangeCallback(CurrentPageCallback(this, binding.value.pager))

        // screenWidthDp is in dp, so a non-LIST screen 800 dp wide fails the 1080 test, passes the
        // 640 test and gets ao_max_width_728. LIST always uses the 640 cap.
        val screenWidth = resources.configuration.screenWidthDp
        val maxWidth = if (Vellezo.config.listType == VellezoListType.LIST) {
            resources.getDimension(R.dimen.ao_max_width_640)
        } else {
            when {
                screenWidth >= 1080 -> resources.getDimension(R.dimen.ao_max_width_1084)
                screenWidth >= 640 -> resources.getDimension(R.dimen.ao_max_width_728)
                else -> resources.getDimension(R.dimen.ao_max_width_640)
            }
        }.toInt()
        // The cast requires the tabs view to sit directly in a ConstraintLayout, and the cap only
        // limits a match-constraint width.
        binding.value.tabs.layoutParams = (binding.value.tabs.layoutParams as ConstraintLayout.LayoutParams).apply {
            matchConstraintMaxWidth = maxWidth
        }

        lifecycleScope.launch {
            // flowWithLifecycle stops collecting below STARTED and starts again afterwards, so
            // bindTabs can see lists more than once, which is why it guards itself.
            viewModel.value.tabs.filterNotNull().flowWithLifecycle(lifecycle).onEach { tabs ->
                bindTabs(tabs)
            }.launchIn(this)
        }

        lifecycleScope.launch {
            // Only true values pass, and only while RESUMED, so a reload waits until the screen is
            // in front.
            viewModel.value.isDataReloadNeeded.filter { it }.flowWithLifecycle(
                lifecycle,
                minActiveState = Lifecycle.State.RESUMED
            ).onEach {
                // The tab strip and the error view are hidden before getTabs runs, so neither
                // stays visible during the refetch.
                viewModel.value.sendEvent(AOListPagerEvent.HideTab)
                viewModel.value.sendEvent(AOListPagerEvent.HideNetworkErrorView)
                viewModel.value.getTabs()
            }.launchIn(this)
        }
        // Deep-linked ad ids open their detail once the screen is up.
        lifecycleScope.launch { TabsLoadingCoroutine(this@ListPagerActivity).start(this) }
        EventCollectorUtil.launch(this) {
            // Every non-null package name that the view model emits goes to the postback call.
            viewModel.value.installPackage.filterNotNull().collect { installedPackage ->
                viewModel.value.processInstallPackagePostback(installedPackage)
            }
        }

        // Paired with unRegister in onDestroy, so the receiver exists for the activity's whole
        // life.
        installReceiver.value.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        installReceiver.value.unRegister(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // An intent without a tabSlug extra leaves the current selection alone. An extra whose
        // value is null falls back to "all", and tagSlug may stay null.
        if (!intent.hasExtra("tabSlug")) {
            return
        }

        val tabSlug = intent.getStringExtra("tabSlug") ?: "all"
        val tagSlug = intent.getStringExtra("tagSlug")

        viewModel.value.selectedTabSlug = tabSlug
        viewModel.value.selectedTagSlug = tagSlug

        // Applies the new slugs to the tabs that are already bound.
        viewModel.value.moveSelectedTabTag()
    }

    override fun onResume() {
        super.onResume()
        // Tabs are fetched on every resume, as well as by the reload flag collector.
        viewModel.value.getTabs()
    }

    override fun onStop() {
        super.onStop()
        // An impression is requested each time the screen stops, so a user who leaves and returns
        // triggers it repeatedly.
        viewModel.value.requestImpression()
    }

    /**
     * Only the first non-empty list is bound, and later lists leave the adapter and titles as they
     * are. Tab titles are read from this same list, captured by the mediator lambda.
     */
    fun bindTabs(tabs: List<AOTab>) {
        // setup view pager and tabs only one time
        if (binding.value.pager.adapter == null && tabs.isNotEmpty()) {
            binding.value.pager.adapter = tabsAdapter.value
            // The mediator is attached while tabsInfo may still be empty, and the
            // notifyDataSetChanged below makes it rebuild the tabs for the filled adapter.
            TabLayoutMediator(binding.value.tabs, binding.value.pager) { tab, position ->
                tab.text = tabs[position].name
            }.attach()

            val adapter = tabsAdapter.value
            adapter.tabsInfo.clear()
            adapter.tabsInfo.addAll(tabs)
            adapter.notifyDataSetChanged()
            // Runs after the adapter is filled, so the index of the selected tab points at a real
            // page.
            viewModel.value.moveSelectedTabTag()
        }
    }

    override fun onEvent(rawEvent: Any?) {
        // The cast throws for any event that is not an AOListPagerEvent.
        when (val event = rawEvent as AOListPagerEvent) {
            is AOListPagerEvent.ShowPopup -> {
                // Copied into an ArrayList because putParcelableArrayList takes only ArrayList.
                val popups = ArrayList(event.popups)
                // check whether activity is destroyed
                if (!isFinishing && this.lifecycle.currentState != Lifecycle.State.DESTROYED) {
                    val popupDialog = PopupDialogFragment()
                    popupDialog.onPopupClick = ListPagerPopupClickHandler(this)
                    val arguments = Bundle()
                    arguments.putParcelableArrayList("popups", popups)
                    popupDialog.arguments = arguments
                    popupDialog.show(supportFragmentManager, "popup")
                }
            }
            is AOListPagerEvent.SelectedTab -> {
                // An index of -1 means no tab matched and is ignored. Otherwise the pager jumps to
                // the page without smooth scrolling.
                if (event.index != -1) {
                    binding.value.pager.setCurrentItem(event.index, false)
                }
            }
            AOListPagerEvent.HideNetworkErrorView -> {
                binding.value.tabs.visibility = View.VISIBLE
                binding.value.pager.visibility = View.VISIBLE
                binding.value.networkErrorView.visibility = View.GONE
            }
            AOListPagerEvent.ShowNetworkErrorView -> {
                binding.value.tabs.visibility = View.GONE
                binding.value.pager.visibility = View.GONE
                binding.value.networkErrorView.visibility = View.VISIBLE
                // The retry listener is attached again each time the error view is shown.
                binding.value.networkErrorView.setOnNetworkRetryClickListener(NetworkRetryListener(this))
            }
            AOListPagerEvent.ShowSplash -> {
                // check whether activity is destroyed
                if (!isFinishing && this.lifecycle.currentState != Lifecycle.State.DESTROYED) {
                    // When prepareViewHidden is set, the splash is never shown.
                    if (!Vellezo.config.prepareViewHidden) {
                        SplashDialogFragment().show(supportFragmentManager, "SplashDialogFragment")
                    }
                }
            }
            AOListPagerEvent.HideTab -> {
                binding.value.tabs.visibility = View.GONE
            }
            AOListPagerEvent.ShowTab -> {
                binding.value.tabs.visibility = View.VISIBLE
            }
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
