/*
 * Implements AdsRemoteDataSource by wrapping an OfferwallApiService exposed as a property.
 */
package co.vellezo.offerwall.core

internal class AdsRemoteDataSourceImpl(
    val offerwallService: OfferwallApiService,
) : AdsRemoteDataSource
