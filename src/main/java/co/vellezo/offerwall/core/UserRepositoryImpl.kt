/*
 * The user as the app set it, for this process.
 */
package co.vellezo.offerwall.core

import co.vellezo.offerwall.core.data.repo.UserRepository
import co.vellezo.offerwall.model.enums.AOGender

internal class UserRepositoryImpl : UserRepository {
    @Volatile override var uid: String? = null
    @Volatile override var birthYear: Int = AdBirthYearFilter.UNSET_BIRTH_YEAR
    @Volatile override var gender: AOGender = AOGender.UNKNOWN
}
