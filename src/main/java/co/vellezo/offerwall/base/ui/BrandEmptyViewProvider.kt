/*
 * Supplies the empty-state text view from the fragment's binding; a null binding throws.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.base.ui.view.AOTextView

internal fun BrandEmptyViewProvider(
    fragment: BrandFragment
): () -> AOTextView = {
    fragment.binding!!
        .aoBrandEmptyView
}
