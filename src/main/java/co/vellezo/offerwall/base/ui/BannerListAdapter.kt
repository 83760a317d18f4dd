/*
 * Shows AOBanner entries in a RecyclerView using two layouts: one for image banners and one for ad
 * banners. When there is more than one banner, the adapter reports a huge item count and maps each
 * position back into the list, so the list scrolls as an endless repeating carousel. Item id, view
 * type and binding all use the same position-to-index rule and must stay in step. Each holder's
 * click is wired once, when the holder is created, to host.clickedBanner.
 */
package co.vellezo.offerwall.base.ui

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.vellezo.offerwall.common.utils.AOImageLoader
import co.vellezo.offerwall.model.entity.AOBanner

/**
 * 배너 목록을 위한 어댑터입니다.
 *
 * @property host 호스트
 *
 * @constructor 생성자
 */
internal class BannerListAdapter(val host: BannerHost) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This list is public and mutable, and every index calculation below reads its current size.
     * When it is empty, getItemCount returns 0, so no position is ever requested.
     */
    val banners = arrayListOf<AOBanner>()

    // 배너가 두 개 이상이면 위치를 배너 수로 나눈 나머지로 순환시킵니다.
    override fun getItemCount(): Int {
        // For 3 banners the count is Integer.MAX_VALUE, and position 7 maps to 7 % 3 = 1. A single
        // banner gives a count of 1, so it does not repeat.
        return if (banners.size > 1) Integer.MAX_VALUE else banners.size
    }

    override fun getItemId(position: Int): Long {
        // Repeated positions of the same banner get the same id. With 3 banners, positions 1 and 4
        // both return banners[1].id.
        val index = if (banners.size > 1) position % banners.size else 0
        return banners[index].id.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        val index = if (banners.size > 1) position % banners.size else 0
        // The casts in onBindViewHolder depend on this pairing. Ad goes to the ad holder and Image
        // goes to the image holder, because both methods resolve the same index for a given
        // position.
        return when (banners[index]) {
            is AOBanner.Ad -> VIEW_TYPE_APP
            is AOBanner.Image -> VIEW_TYPE_IMAGE
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val index = if (banners.size > 1) position % banners.size else 0
        val banner = banners[index]
        when (holder) {
            is BannerImageViewHolder -> {
                val image = banner as AOBanner.Image
                // The image loads asynchronously. The background color below is applied right
                // away, so it shows until the image arrives.
                AOImageLoader.downloadFileAsync(image.bannerImage, holder.binding.aoBannerImage)
                // Color.parseColor throws IllegalArgumentException if backgroundColor is not a
                // color string it recognizes.
                holder.binding.aoBannerImage.setBackgroundColor(Color.parseColor(image.backgroundColor))
            }
            is BannerAdViewHolder -> {
                val ad = banner as AOBanner.Ad
                AOImageLoader.downloadFileAsync(ad.iconImage, holder.binding.aoBannerIcon)
                holder.binding.aoBannerTitle.text = ad.title
                holder.binding.aoBannerSubtitle.applyMarkHighlight(ad.subTitle)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_TYPE_IMAGE -> {
                val holder = BannerImageViewHolder(
                    BannerImageItemBinding.inflate(inflater, parent, false)
                )
                // The listener is attached once per holder, not on every bind, so recycled holders
                // keep it.
                holder.bind { host.clickedBanner(this) }
                holder
            }
            VIEW_TYPE_APP -> {
                val holder = BannerAdViewHolder(
                    BannerAdItemBinding.inflate(inflater, parent, false)
                )
                holder.bind { host.clickedBanner(this) }
                holder
            }
            else -> {
                // getItemViewType only ever returns VIEW_TYPE_APP or VIEW_TYPE_IMAGE. This branch
                // is reached only if the two methods drift apart.
                throw IllegalArgumentException("Invalid viewType")
            }
        }
    }

    companion object {
        /**
         * These values must stay distinct, because they alone choose which holder type is
         * inflated.
         */
        private const val VIEW_TYPE_APP = 0
        private const val VIEW_TYPE_IMAGE = 1
    }
}
