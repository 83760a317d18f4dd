package co.vellezo.offerwall.base.ui

class ListViewModelGetter(private val owner: WebBaseActivity) :
    () -> ListViewModel {
    override fun invoke(): ListViewModel = owner.bridgeFactory
}
