/*
 * The list web screen's model and use cases that ListWebViewModelProvider builds. No caller uses a
 * member of them, so they hold only what the provider hands in.
 */
package co.vellezo.offerwall.base.ui

internal class ListWebViewModel(
    val owner: WebBaseActivity,
    val hadDepositedCapUsecase: HadDepositedCapUsecase,
    val getModelsUsecase: GetModelsUsecase,
)

internal class HadDepositedCapUsecase(val owner: WebBaseActivity)

internal class GetModelsUsecase(val owner: WebBaseActivity)
