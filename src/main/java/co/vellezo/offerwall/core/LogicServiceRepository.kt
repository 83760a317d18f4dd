package co.vellezo.offerwall.core

/**
 * logicService is public so the flow classes call it directly.
 */
internal class LogicServiceRepository(
  val logicService: LogicService
) : LogicRepository
