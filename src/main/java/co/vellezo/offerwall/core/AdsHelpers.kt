/*
 * Helpers of the ad list: age targeting and priority jitter, cache order, placement groups,
 * hashing and the target-package expression evaluator.
 */
package co.vellezo.offerwall.core

import co.vellezo.offerwall.core.data.dto.AdData
import co.vellezo.offerwall.core.data.dto.PlacementData
import co.vellezo.offerwall.core.data.dto.RewardTypeData
import co.vellezo.offerwall.model.entity.AOAd
import java.util.Calendar
import java.util.concurrent.ConcurrentHashMap

internal object AdBirthYearFilter {
    /** Per-ad priority jitter, kept by ad id so it stays stable. */
    val priorityJitter: MutableMap<Int, Float> = ConcurrentHashMap()

    /** Birth year the SDK stores when the app set none. */
    const val UNSET_BIRTH_YEAR = 1800

    /**
     * Passes when the ad targets no ages, or the user's age (this year minus birth year) is in one
     * of its ranges; an unset birth year does not pass a targeted ad.
     */
    fun matches(adData: AdData, birthYear: Int): Boolean {
        val targetAges = adData.filters?.targetAges.orEmpty()
        if (targetAges.isEmpty()) return true
        if (birthYear == UNSET_BIRTH_YEAR) return false
        val age = Calendar.getInstance().get(Calendar.YEAR) - birthYear
        return targetAges.any { age in it.from..it.to }
    }
}

/** Cache order: higher priority first, then lower id. */
internal class AdsSortComparator : Comparator<AdData> {
    override fun compare(a: AdData, b: AdData): Int =
        compareByDescending<AdData> { it.priority }.thenBy { it.id }.compare(a, b)
}

/**
 * A placement list: each group is a header and its ads.
 */
internal sealed class ListData<T> {
    open val groupHeader: SubHeader<T>? get() = null
    open val ads: List<ListData<T>> get() = emptyList()

    data class SubHeader<T>(val name: String, val slug: String) : ListData<T>()

    data class Item<T>(val item: T) : ListData<T>()

    class Group<T>(override val groupHeader: SubHeader<T>?, override val ads: List<ListData<T>>) : ListData<T>()

    companion object {
        /**
         * One group per placement, holding the placement's ads that are in the (visible) ads,
         * in placement order. Only the first placementDisplayGroup groups get a header.
         */
        fun mergeAds(
            ads: List<AdData>,
            placements: List<PlacementData>,
            clkUrl: String?,
            rewardType: RewardTypeData,
            filter: String,
            placementDisplayGroup: Int,
        ): List<ListData<AOAd>> {
            val visible = ads.associateBy { it.id }
            return placements.mapIndexed { index, placement ->
                Group(
                    if (index < placementDisplayGroup) SubHeader(placement.name, placement.slug) else null,
                    placement.ads.mapNotNull { visible[it.id] }.map { Item(it.toEntity(rewardType)) },
                )
            }
        }
    }
}

internal object HashUtils {
    /** Adds the value's hash to the running hash and weights the sum, as data classes do. */
    fun combine(value: Any?, hash: Int, multiplier: Int): Int = (hash + (value?.hashCode() ?: 0)) * multiplier
}

/**
 * Evaluates an expression of numbers with + - * /, comparisons (== != < <= > >=), ! && || and
 * parentheses; true is 1.0 and false 0.0.
 */
internal object ExpressionEvaluator {
    fun evaluate(expression: String): Double {
        val parser = Parser(expression.filterNot(Char::isWhitespace))
        val value = parser.or()
        require(parser.pos == parser.text.length) { "Unexpected '${parser.text.drop(parser.pos)}'" }
        return value
    }

    private class Parser(val text: String) {
        var pos = 0

        private fun eat(token: String): Boolean =
            text.startsWith(token, pos).also { if (it) pos += token.length }

        private fun bool(b: Boolean) = if (b) 1.0 else 0.0

        fun or(): Double {
            var v = and()
            while (eat("||")) { val r = and(); v = bool(v != 0.0 || r != 0.0) }
            return v
        }

        private fun and(): Double {
            var v = comparison()
            while (eat("&&")) { val r = comparison(); v = bool(v != 0.0 && r != 0.0) }
            return v
        }

        private fun comparison(): Double {
            val v = sum()
            return when {
                eat("==") -> bool(v == sum())
                eat("!=") -> bool(v != sum())
                eat("<=") -> bool(v <= sum())
                eat(">=") -> bool(v >= sum())
                eat("<") -> bool(v < sum())
                eat(">") -> bool(v > sum())
                else -> v
            }
        }

        private fun sum(): Double {
            var v = product()
            while (true) v = when {
                eat("+") -> v + product()
                eat("-") -> v - product()
                else -> return v
            }
        }

        private fun product(): Double {
            var v = unary()
            while (true) v = when {
                eat("*") -> v * unary()
                eat("/") -> v / unary()
                else -> return v
            }
        }

        private fun unary(): Double = when {
            eat("!") -> bool(unary() == 0.0)
            eat("-") -> -unary()
            eat("(") -> or().also { require(eat(")")) { "Missing )" } }
            else -> {
                val start = pos
                while (pos < text.length && (text[pos].isDigit() || text[pos] == '.')) pos++
                require(pos > start) { "Number expected at $start" }
                text.substring(start, pos).toDouble()
            }
        }
    }
}
