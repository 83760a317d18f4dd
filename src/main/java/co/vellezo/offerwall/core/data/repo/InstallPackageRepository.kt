/*
 * Packages installed through an ad (CPI), remembered for 24 hours with their click keys.
 */
package co.vellezo.offerwall.core.data.repo

import kotlinx.coroutines.flow.Flow

interface InstallPackageRepository {
    fun insertInstallPackage(adId: Int, packageName: String, clickKey: String): Flow<Unit>
    fun getInstallPackage(): Flow<String?>
    fun getClickKey(packageName: String): Flow<String?>
    fun deleteInstallPackage(packageName: String): Flow<Unit>
}

/** The package most recently recorded within 24 hours (property form of getInstallPackage). */
val InstallPackageRepository.installPackage: Flow<String?>
    get() = getInstallPackage()
