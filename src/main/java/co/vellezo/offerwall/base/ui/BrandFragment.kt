/*
 * Page of a brand tab: the brand's collapsing header, its ad list and an empty view.
 */
package co.vellezo.offerwall.base.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.vellezo.offerwall.base.presenter.list.AOListBrandViewModel
import co.vellezo.offerwall.base.presenter.vellezoViewModels
import co.vellezo.offerwall.base.ui.view.AOTextView
import co.vellezo.offerwall.common.utils.AOImageLoader
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The brand page has no screen events of its own (Unit). Its header, title and image come from the
 * view model's brand flow, started in onScopeReady.
 */
internal class BrandFragment : BaseAdListFragment<Unit, AOListBrandViewModel>() {

    private val pageViewModel by vellezoViewModels(AOListBrandViewModel::class)

    /**
     * Non-null only between onCreateView and onDestroyView. getRecyclerView and setTitleText use
     * !!, so calling them outside that window throws NullPointerException.
     */
    var binding: BrandBinding? = null

    override fun baseViewModel() = pageViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        BrandBinding.inflate(inflater, container).also { binding = it }.root

    override fun getRecyclerView(): RecyclerView = binding!!.list

    /**
     * Header parts are looked up through small provider objects rather than read from the binding
     * here.
     */
    override fun getAppBarLayout(): AppBarLayout = BrandAppBarProvider(this)()

    override fun getCollapsingToolbar(): CollapsingToolbarLayout = BrandCollapsingToolbarProvider(this)()

    override fun getTitleView(): AOTextView = BrandEmptyViewProvider(this)()

    override fun setTitleText(text: CharSequence) {
        // Title text from the base list goes into the empty view. The brand's own title is set
        // from the brand flow instead.
        binding!!.aoBrandEmptyView.text = text
    }

    /**
     * String titles are ignored on this page.
     */
    override fun setTitleString(text: String) {}

    /**
     * The content needs no extra setup; the list and header are driven by the base class and the
     * brand flow.
     */
    override fun setUpContent() {}

    override fun CoroutineScope.onScopeReady() {
        // filterNotNull waits for the first brand. The collection is launched in the given scope
        // and ends with it.
        pageViewModel.brand.filterNotNull().onEach { brand ->
            val binding = binding ?: return@onEach
            binding.brandTitle.applyMarkHighlight(brand.title.orEmpty())
            // A missing or blank image is skipped, so the previous image stays.
            brand.mainImage?.takeIf { it.isNotBlank() }?.let { AOImageLoader.downloadFileAsync(it, binding.brandImage) }
        }.launchIn(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not keep the destroyed view tree.
        binding = null
    }
}
