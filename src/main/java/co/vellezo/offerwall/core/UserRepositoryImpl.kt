/*
 * The user as the app set it, for this process; the uid also goes to event tracking.
 */
package co.vellezo.offerwall.core

import co.vellezo.offerwall.core.data.repo.EventTrackingRepository
import co.vellezo.offerwall.core.data.repo.UserRepository
import co.vellezo.offerwall.model.enums.AOGender

internal class UserRepositoryImpl(
    private val eventTrackingRepository: Lazy<EventTrackingRepository>,
) : UserRepository {
    @Volatile override var uid: String? = null
        set(value) {
            field = value
            eventTrackingRepository.value.setNUid(value.orEmpty())
        }
    @Volatile override var birthYear: Int = AdBirthYearFilter.UNSET_BIRTH_YEAR
    @Volatile override var gender: AOGender = AOGender.UNKNOWN
}
