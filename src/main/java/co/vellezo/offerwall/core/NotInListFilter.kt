/*
 * Predicate that keeps only ads absent from the exclusion list, compared with equals.
 */
package co.vellezo.offerwall.core

import co.vellezo.offerwall.model.entity.AOAd

internal class NotInListFilter(private val excludedList: ArrayList<AOAd>) : (AOAd) -> Boolean {

    override fun invoke(ad: AOAd): Boolean = !excludedList.contains(ad)

}
