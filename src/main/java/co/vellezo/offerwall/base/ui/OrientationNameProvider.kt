/*
 * Returns the activity's current orientation as its lowercased name, looked up again on every
 * call.
 */
package co.vellezo.offerwall.base.ui

internal class OrientationNameProvider(private val source: WebBaseActivity) : () -> String {
    /**
     * 현재 디바이스의 오리엔테이션 정보를 가져와서 만듭니다.
     */
    override fun invoke(): String {
        return OrientationMapper.orientationOf(source).name.lowercase()
    }
}
