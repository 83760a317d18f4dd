/*
 * Shows one web page (a web view route or the in-app browser) on top of WebBaseActivity, with its
 * own AOWebViewModel. The toolbar shows the intent's "title" and no support button until the page
 * sets its navigation; back goes back in the page's history, then closes the screen.
 */
package co.vellezo.offerwall.base.ui.web

import co.vellezo.offerwall.base.presenter.vellezoViewModels
import co.vellezo.offerwall.base.presenter.web.AOWebViewModel
import co.vellezo.offerwall.base.ui.R
import co.vellezo.offerwall.base.ui.WebBackClick
import co.vellezo.offerwall.base.ui.WebBaseActivity

internal class WebActivity : WebBaseActivity() {

    override val webViewModel: AOWebViewModel by vellezoViewModels(AOWebViewModel::class)

    override fun setupViews() {
        binding.aoInAppToolbar.configure(
            title = intent.getStringExtra("title"),
            supportVisible = false,
            onBackClick = WebBackClick(this),
            onSupportClick = {},
        )
    }

    override fun setNavigation(title: String, supportVisible: Boolean) {
        binding.aoInAppToolbar.configure(
            title = title,
            supportVisible = supportVisible,
            onBackClick = WebBackClick(this),
            onSupportClick = { webViewModel.onSupportClick(getString(R.string.ao_support_title)) },
        )
    }

    override fun handleBackPressed() {
        if (binding.webView.canGoBack()) binding.webView.goBack() else finish()
    }
}
