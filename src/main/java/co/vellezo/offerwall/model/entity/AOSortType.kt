/*
 * A sort option of the list: id, label and the order it applies.
 */
package co.vellezo.offerwall.model.entity

class AOSortType(
    val id: Int,
    val name: String,
    val comparator: Comparator<AOAd>
) {
    companion object {
        /**
         * The server's order: every ad compares equal, so a stable sort keeps it.
         */
        val DEFAULT = AOSortType(0, "기본순") { _, _ -> 0 }
    }
}
