/*
 * Flushes the lumberjack log buffer when collected and emits Unit once the flush succeeds.
 */
package co.vellezo.offerwall.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LogFlushFlow(private val dataSource: EventTrackingDataSource) : Flow<Unit> {

  override suspend fun collect(collector: FlowCollector<Unit>) {
    // getOrThrow rethrows a failed flush, so the flow fails without emitting.
    dataSource.lumberjack.flush().getOrThrow()
    collector.emit(Unit)
  }
}
