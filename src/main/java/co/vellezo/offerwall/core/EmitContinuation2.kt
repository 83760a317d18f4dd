package co.vellezo.offerwall.core

class EmitContinuation2(private val flow: ShareUrlCollector) {
    private var result: Any? = null
    var label = 0

    /**
     * Sets label's sign bit while keeping its lower bits. It then emits null to flow.
     */
    suspend fun invokeSuspend(result: Any?): Any {
        this.result = result
        this.label = this.label or Int.MIN_VALUE
        return flow.emit(null)
    }
}
