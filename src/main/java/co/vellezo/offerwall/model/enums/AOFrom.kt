/*
 * Where a request comes from, sent to the servers as "from".
 */
package co.vellezo.offerwall.model.enums

enum class AOFrom(val from: String) {
    AD_LIST("ad_list"),
    AD_DETAIL("ad_detail"),
    BANNER("banner"),
    DEEPLINK("deeplink"),
    DIRECT_PARTICIPATION("direct_participation"),
    POPUP("popup"),
    REFRESH("refresh"),
}
