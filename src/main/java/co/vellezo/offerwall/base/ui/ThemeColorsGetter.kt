/*
 * Reads the activity's themeColors anew on each call instead of caching them.
 */
package co.vellezo.offerwall.base.ui

internal class ThemeColorsGetter(private val owner: WebBaseActivity) :
    () -> ThemeColors {
    override fun invoke(): ThemeColors = owner.themeColors
}
