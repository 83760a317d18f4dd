/*
 * Fills reward placeholders in a template with the formatted reward, its name and unit, and with
 * variants wrapped in mark tags. Each key in the map is replaced everywhere before the next key is
 * handled.
 */
package co.vellezo.offerwall.core

import co.vellezo.offerwall.common.ext.aoCommaSeparated

internal fun String.applyRewardTemplate(
    reward: Int,
    rewardName: String,
    rewardUnit: String
): String {
    // Blank templates are returned unchanged.
    if (isBlank()) return this
    val sb = StringBuilder(this)

    val formattedReward = reward.aoCommaSeparated()
    // With name "Coins" and unit "C" this gives "Coins <formatted>C"; when name and unit are equal
    // only "<formatted>C" is used.
    val rewardStr = if (rewardName == rewardUnit) "$formattedReward$rewardUnit" else "$rewardName $formattedReward$rewardUnit"
    val unitOnly = "$formattedReward$rewardUnit"

    val markedRewardStr = rewardStr.wrapWithMark()
    val markedUnitOnly = unitOnly.wrapWithMark()

    val key2ReplacementStr = mapOf(
        "{REWARD_STR_MARK}" to markedRewardStr,
        "{REWARD_STR_UNIT_ONLY_MARK}" to markedUnitOnly,
        "{REWARD_STR}" to rewardStr,
        "{REWARD_STR_UNIT_ONLY}" to unitOnly,
        "{REWARD}" to formattedReward,
        "{REWARD_NAME}" to rewardName,
        "{REWARD_UNIT}" to rewardUnit,
        "{UNIT}" to rewardName
    )

    key2ReplacementStr.forEach { (key, value) ->
        var idx = sb.indexOf(key)
        while (idx != -1) {
            sb.replace(idx, idx + key.length, value)
            // Resuming after the inserted value stops a value that contains its own key from
            // looping forever; later keys can still match inserted text.
            idx = sb.indexOf(key, idx + value.length)
        }
    }

    return sb.toString()
}

internal fun String.wrapWithMark(): String = "<mark>$this</mark>"
