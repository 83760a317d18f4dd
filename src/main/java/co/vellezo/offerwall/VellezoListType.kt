/*
 * Offerwall list layouts, each carrying a display string; VellezoConfig defaults to FEED.
 */
package co.vellezo.offerwall

enum class VellezoListType(val value: String) {
    FEED("Feed"),
    LIST("List")
}
