/*
 * Called once the blurred background is ready to apply.
 */
package com.brinezo.venrukiicare.venrukiicare.util.blur;

/**
 * 背景模糊完成回调（主线程）
 */
public interface BlurCallback {
    void onBlurComplete();
}
