/*
 * Wraps the install-package DAO in cold flows that run on the injected dispatcher, reaching the
 * DAO by casting the local data source to its implementation, which throws if another
 * implementation is injected. Reads pass a cutoff of the current time minus 86400000 ms, and
 * inserts stamp the current time.
 */
package co.vellezo.offerwall.core

import co.vellezo.offerwall.core.data.repo.InstallPackageRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

internal class InstallPackageRepositoryImpl(
    private val installPackageLocalDataSource: InstallPackageLocalDataSource,
    private val coroutineDispatcher: CoroutineDispatcher,
) : InstallPackageRepository {

    /**
     * Each DAO call runs when the flow is collected, on coroutineDispatcher.
     */
    override fun deleteInstallPackage(packageName: String) = flow { emit((installPackageLocalDataSource as InstallPackageLocalDataSourceImpl).installPackageDao.deleteInstallPackage(packageName)) }.flowOn(coroutineDispatcher)

    // Only entries from the last 24 hours count
    override fun getClickKey(packageName: String) = flow { emit((installPackageLocalDataSource as InstallPackageLocalDataSourceImpl).installPackageDao.getClickKey(packageName, System.currentTimeMillis() - 86400000L)) }.flowOn(coroutineDispatcher)

    /**
     * The cutoff is computed when the flow is collected, not when it is created, so a flow
     * collected later sees a later window.
     */
    override fun getInstallPackage() = flow { emit((installPackageLocalDataSource as InstallPackageLocalDataSourceImpl).installPackageDao.getInstallPackage(System.currentTimeMillis() - 86400000L)) }.flowOn(coroutineDispatcher)

    /**
     * The stored timestamp is what the 24-hour cutoff in the reads is compared against.
     */
    override fun insertInstallPackage(adId: Int, packageName: String, clickKey: String) = flow { emit((installPackageLocalDataSource as InstallPackageLocalDataSourceImpl).installPackageDao.insertInstallPackage(adId, packageName, clickKey, System.currentTimeMillis())) }.flowOn(coroutineDispatcher)
}
