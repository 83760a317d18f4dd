package co.vellezo.offerwall.core

/**
 * logicService is public because ShareLinkSuspendLambda sends impressions through it.
 */
internal class ShareLinkRepositoryImpl(val logicService: LogicService) : ShareLinkRepository
