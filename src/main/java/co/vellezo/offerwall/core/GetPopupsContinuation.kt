package co.vellezo.offerwall.core

internal class GetPopupsContinuation(private val popupRepository: PopupRepositoryImpl) {
    private var result: Any? = null
    var label = 0

    /**
     * Stores result and sets label's sign bit while keeping its lower bits. Then it requests
     * popups with null.
     */
    suspend fun invokeSuspend(result: Any?): Any {
        this.result = result
        this.label = this.label or Int.MIN_VALUE
        return popupRepository.getPopups(null)
    }
}
