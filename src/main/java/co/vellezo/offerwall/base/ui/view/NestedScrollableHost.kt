/*
 * Lets a scrollable child sit inside a ViewPager2 that scrolls along the same axis, deciding per
 * gesture whether the child or an ancestor handles the touch. onInterceptTouchEvent finds the
 * nearest ViewPager2 ancestor and checks through canScrollInDirection whether the single child can
 * scroll along the pager's axis. It records the down position in initialX and initialY, then on
 * each move compares scaled distances with touchSlop and toggles
 * requestDisallowInterceptTouchEvent, which Android passes up to all ancestors.
 */
package co.vellezo.offerwall.base.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import androidx.viewpager2.widget.ViewPager2.ORIENTATION_HORIZONTAL
import androidx.viewpager2.widget.ViewPager2.ORIENTATION_VERTICAL
import kotlin.math.absoluteValue
import kotlin.math.sign

/**
 * 가로 세로 스크롤뷰가 중첩되었을 때 스크롤이 적용되는 문제를 보완함.
 *
 * 셋업 방법:
 * 한 개의 자식 뷰만 가짐. wrap_content 사용 권장.
 * 원하는 방향으로 동작하도록 ViewPager2.setOrientation을 해준다.
 */
internal class NestedScrollableHost : FrameLayout {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private var touchSlop = 0
    private var initialX = 0f
    private var initialY = 0f

    /**
     * Only the first child is consulted, and with no child every scroll check reports false.
     */
    private val child: View? get() = if (childCount > 0) getChildAt(0) else null

    init {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    private fun canScrollInDirection(orientation: Int, direction: Float): Boolean {
        return when (orientation) {
            ORIENTATION_HORIZONTAL -> {
                // The sign is negated because a finger moving by a positive delta scrolls content
                // toward the negative direction: dx = +20 asks canScrollHorizontally(-1).
                child?.canScrollHorizontally(-direction.sign.toInt()) ?: false
            }

            ORIENTATION_VERTICAL -> {
                child?.canScrollVertically(-direction.sign.toInt()) ?: false
            }

            else -> throw IllegalArgumentException()
        }
    }

    /**
     * Walks up the parent chain on every intercept call. Null means there is no ViewPager2
     * ancestor, and the host then behaves as a plain FrameLayout.
     */
    private fun getParentViewPager(): ViewPager2? {
        var view: View? = parent as? View
        while (view != null && view !is ViewPager2) {
            view = view.parent as? View
        }
        return view as? ViewPager2
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        val parentViewPager = getParentViewPager() ?: return super.onInterceptTouchEvent(e)
        val orientation = parentViewPager.orientation
        // A child that cannot scroll either way along the pager's axis leaves interception to the
        // default handling.
        val hasChildOnSide = canScrollInDirection(orientation, -1f) || canScrollInDirection(orientation, 1f)

        if (!hasChildOnSide) return super.onInterceptTouchEvent(e)

        val isHorizontal = orientation == ORIENTATION_HORIZONTAL

        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                initialX = e.x
                initialY = e.y
                // 터치 시작 시 상위 뷰가 터치 이벤트를 가로채지 않도록 요청한다.
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = e.x - initialX
                val dy = e.y - initialY
                // Movement along the pager's axis counts half, so it must exceed twice the cross
                // movement to count as parallel. In a horizontal pager, dx = 30 and dy = 20 give
                // scaledDx 15 and scaledDy 20, which is a perpendicular gesture.
                val directionHorizontal = if (isHorizontal) 0.5f else 1.0f
                val scaledDx = dx.absoluteValue * directionHorizontal
                val directionVertical = if (isHorizontal) 1.0f else 0.5f
                val scaledDy = dy.absoluteValue * directionVertical

                // Below touchSlop on both axes nothing changes, so the disallow request made on
                // ACTION_DOWN stays in force.
                if (scaledDx > touchSlop || scaledDy > touchSlop) {
                    if (isHorizontal == (scaledDy > scaledDx)) {
                        // 상위 ViewPager에서 가로채는 것을 허용한다.
                        parent.requestDisallowInterceptTouchEvent(false)
                    } else {
                        // 현재 방향과 다른 쪽으로부터 request 받는 것만 허용함.
                        if (canScrollInDirection(orientation, if (isHorizontal) dx else dy)) {
                            // canScrollHorizontally 내에서 움직일 수 있으면 막고, 대신 자식 뷰가 처리한다.
                            parent.requestDisallowInterceptTouchEvent(true)
                        } else {
                            // 스크롤 범위를 벗어나면 상위 ViewPager.에서 가로채는 것을 허용한다.
                            parent.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                }
            }
        }

        // The host only steers its ancestors through the disallow flag and leaves its own
        // interception to the default ViewGroup result.
        return super.onInterceptTouchEvent(e)
    }
}
