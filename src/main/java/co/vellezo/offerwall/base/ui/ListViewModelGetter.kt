package co.vellezo.offerwall.base.ui

internal class ListViewModelGetter(private val owner: WebBaseActivity) :
    () -> ListViewModel {
    override fun invoke(): ListViewModel = owner.bridgeFactory
}
