package com.pelriren.xinjianggong.enterprise

import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * ImmersionBar's keyboard fitting (keyboardEnable) pads the content by the gap between the window
 * and its visible frame on each global layout. Robolectric's visible frame never matches, so each
 * pass asks for another layout and the looper never idles; under tests it does nothing.
 */
@Implements(className = "com.gyf.immersionbar.FitsKeyboard", isInAndroidSdk = false)
class ShadowFitsKeyboard {
    @Implementation
    fun onGlobalLayout() {
    }
}
