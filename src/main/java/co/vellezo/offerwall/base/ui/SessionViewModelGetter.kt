package co.vellezo.offerwall.base.ui

internal class SessionViewModelGetter(private val owner: WebBaseActivity) :
    () -> SessionViewModel {
    override fun invoke(): SessionViewModel = owner.sharedHolder
}
