/*
 * The user as the app sets it: uid, birth year (1800 when unset) and gender.
 */
package co.vellezo.offerwall.core.data.repo

import co.vellezo.offerwall.model.enums.AOGender

interface UserRepository {
    var uid: String?
    var birthYear: Int
    var gender: AOGender
}
