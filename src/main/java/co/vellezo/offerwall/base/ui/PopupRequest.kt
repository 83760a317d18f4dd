/*
 * Base of the web page's popup request: an ad (PopupAd) or an image (Image). Its serializer is
 * PopupRequestSerializerProvider's.
 */
package co.vellezo.offerwall.base.ui

sealed class PopupRequest
