/*
 * Supplies the collapsing toolbar lazily from the fragment's binding; calling it while the binding
 * is null throws.
 */
package co.vellezo.offerwall.base.ui

import com.google.android.material.appbar.CollapsingToolbarLayout

internal fun BrandCollapsingToolbarProvider(
    fragment: BrandFragment
): () -> CollapsingToolbarLayout = {
    fragment.binding!!
        .aoBrandCollapsingToolbar
}
