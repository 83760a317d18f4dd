/*
 * Answers install and market-availability checks through the package manager and builds the
 * participation flow. requestParticipate copies the current session values into a
 * ParticipateRequestData and passes it through the request and response flows. It then runs the
 * success handler on each result, routes errors to a handler bound to the ad id, and runs
 * everything on the injected dispatcher.
 */
package co.vellezo.offerwall.core

import android.content.Context
import android.content.Intent
import android.net.Uri
import co.vellezo.offerwall.core.data.dto.request.ParticipateRequestData
import co.vellezo.offerwall.core.data.repo.ParticipateRepository
import co.vellezo.offerwall.core.data.repo.SessionRepository
import co.vellezo.offerwall.model.entity.AOParticipate
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach

internal class ParticipateRepositoryImpl(
  private val context: Context,
  private val participateRemoteDataSource: ParticipateRemoteDataSource,
  private val sessionRepository: SessionRepository,
  private val coroutineDispatcher: CoroutineDispatcher,
) : ParticipateRepository {

  override fun isInstalledPackage(packageName: String): Boolean {
    return runCatching {
      // getPackageInfo throws when the package is not installed, and runCatching turns that, or
      // any other failure, into false.
      packageName == context.packageManager.getPackageInfo(packageName, 0).packageName
    }.getOrDefault(false)
  }

  override fun isMarketEnabled(): Boolean {
    Intent().run {
      action = Intent.ACTION_VIEW
      // A details URI for a fixed package works as a probe, because only the set of apps that can
      // resolve it matters.
      data = Uri.parse("market://details?id=com.google.android.youtube")
      // The market is usable only when the Play Store can handle the details link.
      return context.packageManager.queryIntentActivities(this, 0).any {
        it.activityInfo.packageName == "com.android.vending"
      }
    }
  }

  override fun requestParticipate(adId: Int, from: String?): Flow<AOParticipate> {
    // A null from and a null requestId each become an empty string, and the other session values
    // pass through unchanged. catch comes after onEach, so exceptions thrown by the success
    // handler are handled too. flowOn moves all of the upstream, handlers included, onto
    // coroutineDispatcher.
    return ParticipateResponseFlow(
      ParticipateRequestFlow(
        ParticipateRequestData(
          from.orEmpty(),
          sessionRepository.requestId ?: "",
          sessionRepository.actionId,
          sessionRepository.tabSlug,
          sessionRepository.tagSlug
        ),
        participateRemoteDataSource as ParticipateRemoteDataSourceImpl,
        adId,
      )
    ).onEach(ParticipateSuccessHandler())
      .catch(ErrorCatchAction(ParticipateErrorHandler(adId)))
      .flowOn(coroutineDispatcher)
  }
}
