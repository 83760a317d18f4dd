/*
 * Maps a regex match to its text minus the first character, so a match of "#abc" yields "abc".
 */
package co.vellezo.offerwall.core

import kotlin.text.MatchResult

internal object MatchValueTrimmer : (MatchResult) -> String {
    override fun invoke(matchResult: MatchResult): String = matchResult.value.drop(1)
}
