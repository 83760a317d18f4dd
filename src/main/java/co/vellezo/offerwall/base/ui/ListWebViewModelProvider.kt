/*
 * Builds a ListWebViewModel for the activity, creating both use cases with that same activity.
 */
package co.vellezo.offerwall.base.ui

internal fun ListWebViewModelProvider(owner: WebBaseActivity): () -> ListWebViewModel = {
    ListWebViewModel(
        owner,
        hadDepositedCapUsecase = HadDepositedCapUsecase(owner),
        getModelsUsecase = GetModelsUsecase(owner)
    )
}
