/*
 * Bottom sheet of the list's sort types, the current one in bold; a pick goes to onSortSelected.
 */
package co.vellezo.offerwall.base.ui

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import co.vellezo.offerwall.base.presenter.sort.AOSortEvent
import co.vellezo.offerwall.base.presenter.sort.AOSortViewModel
import co.vellezo.offerwall.base.presenter.vellezoViewModels
import co.vellezo.offerwall.model.entity.AOSortType
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.launch

internal class SortBottomSheet : BottomSheetDialogFragment() {

    /**
     * Set by whoever shows the sheet; when null, a pick still dismisses the sheet but reports
     * nothing.
     */
    var onSortSelected: ((AOSortType) -> Unit)? = null

    private val viewModel by vellezoViewModels(AOSortViewModel::class)

    /**
     * Assigned in onCreateView; bindSortTypes reads it, which is why the sort types are only
     * collected from onViewCreated.
     */
    private lateinit var binding: SortBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Not attached to the container here; the returned root becomes the dialog's content.
        binding = SortBinding.inflate(inflater, container)
        // The close tap only tells the view model; the sheet dismisses when eventFlow delivers an
        // event.
        binding.close.setOnClickListener { viewModel.onCloseClicked() }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view lifecycle scope cancels both collectors when the sheet's view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            // A child coroutine, because collect suspends for as long as the flow runs; collecting
            // inline would keep eventFlow from ever being collected.
            launch { viewModel.sortTypes.collect(::bindSortTypes) }
            viewModel.eventFlow.collect { event ->
                when (event) {
                    is AOSortEvent.OnSortSelected -> {
                        // The choice is reported before dismissing, while the fragment is still
                        // attached.
                        onSortSelected?.invoke(event.item)
                        dismiss()
                    }
                    AOSortEvent.Dismiss -> dismiss()
                }
            }
        }
    }

    private fun bindSortTypes(sortTypes: List<AOSortType>) {
        // Each emission rebuilds the list, so a new list replaces the rows instead of adding to
        // them.
        binding.sortList.removeAllViews()
        sortTypes.forEach { sortType ->
            binding.sortList.addView(TextView(requireContext()).apply {
                text = sortType.name
                // 12 dp in pixels; at a density of 2.0 this gives 24 px on each side.
                val padding = (12 * resources.displayMetrics.density).toInt()
                setPadding(padding, padding, padding, padding)
                // Only the row whose id equals selectedId at bind time is bold; the others keep
                // the default style.
                if (sortType.id == viewModel.selectedId) setTypeface(typeface, Typeface.BOLD)
                setOnClickListener { viewModel.onSortSelected(sortType) }
            })
        }
    }
}
