package co.vellezo.offerwall.base.ui

import androidx.recyclerview.widget.RecyclerView

/**
 * 배너 이미지 헬더입니다.
 *
 * @property binding 바인딩
 *
 * @constructor 생성자
 */
internal class BannerImageViewHolder(val binding: BannerImageItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /** Set once per holder: a tap runs [onClick] on this holder. */
    fun bind(onClick: RecyclerView.ViewHolder.() -> Unit) {
        itemView.setOnClickListener { onClick() }
    }
}
