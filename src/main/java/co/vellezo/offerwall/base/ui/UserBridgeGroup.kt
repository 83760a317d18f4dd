/*
 * Bridge group "User": the user's uid, gender and birth year, each answered as a single result
 * from the providers it is built with, and the login the page requires.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.web.AOBridgeGroup

internal class UserBridgeGroup(
    val uidProvider: () -> String?,
    val genderProvider: () -> String?,
    val birthYearProvider: () -> Int,
    val requireWebLogin: () -> Unit,
) : AOBridgeGroup() {

    override val name: String = "User"

    init {
        registerAction("getUid", null, UidBridgeHandler(this)::invoke)
        registerAction("getGender", null, GenderBridgeHandler(this)::invoke)
        registerAction("getBirthYear", null, BirthYearBridgeHandler(this)::invoke)
        registerUnitAction("requireWebLogin") { requireWebLogin() }
    }
}
