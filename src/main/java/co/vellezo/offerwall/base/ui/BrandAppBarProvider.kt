/*
 * Returns a lambda that reads the app bar from the fragment's binding on each call; it throws if
 * the binding is null.
 */
package co.vellezo.offerwall.base.ui

import com.google.android.material.appbar.AppBarLayout

internal fun BrandAppBarProvider(
    fragment: BrandFragment
): () -> AppBarLayout = {
    fragment.binding!!
        .aoBrandListAppbar
}
