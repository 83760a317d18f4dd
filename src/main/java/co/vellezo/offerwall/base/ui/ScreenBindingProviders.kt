/*
 * Inflate the bindings of the landscape video detail and list pager screens, for their lazy
 * binding properties.
 */
package co.vellezo.offerwall.base.ui

import android.app.Activity

internal class LandscapeBindingProvider(private val activity: Activity) : () -> LandscapeVideoDetailBinding {
    override fun invoke(): LandscapeVideoDetailBinding = LandscapeVideoDetailBinding.inflate(activity.layoutInflater)
}

internal class ListPagerBindingInitializer(private val activity: Activity) : () -> ListPagerBinding {
    override fun invoke(): ListPagerBinding = ListPagerBinding.inflate(activity.layoutInflater)
}
