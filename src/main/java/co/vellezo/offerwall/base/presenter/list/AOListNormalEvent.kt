/*
 * Events for the tag strip on the tagged list screen.
 */
package co.vellezo.offerwall.base.presenter.list

internal sealed interface AOListNormalEvent {
    data class CenterScrollSelectedTag(val position: Int) : AOListNormalEvent
    data object ConsumeSelectedTag : AOListNormalEvent
}
