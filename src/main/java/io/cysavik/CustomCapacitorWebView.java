/*
 * Keeps the input connection that the Capacitor web view builds, but changes the keyboard options
 * it reports. It always asks the input method not to use the separate extract-text UI, and it
 * removes any no-fullscreen request the base class set.
 */
package io.cysavik;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.getcapacitor.CapacitorWebView;

/**
 * CustomCapacitorWebView
 * - CapacitorWebView를 상속받아 IME 옵션을 조정하는 클래스입니다.
 * - onCreateInputConnection을 오버라이딩하여 imeOptions 플래그를 수정합니다.
 */
public class CustomCapacitorWebView extends CapacitorWebView {

    public CustomCapacitorWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection inputConnection = super.onCreateInputConnection(outAttrs);

        // 기본 구현이 만든 InputConnection은 그대로 두고 imeOptions만 조정
        if (outAttrs != null) {
            // - IME_FLAG_NO_EXTRACT_UI: 전체 화면 텍스트 추출 모드 비활성화
            // - IME_FLAG_NO_FULLSCREEN: 플래그 제거
            outAttrs.imeOptions |= EditorInfo.IME_FLAG_NO_EXTRACT_UI;
            // The OR above and this AND-NOT touch different bits of the same imeOptions value, so
            // their order does not matter. If the base class never set the no-fullscreen bit, this
            // line changes nothing.
            outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_FULLSCREEN;
        }
        return inputConnection;
    }
}
