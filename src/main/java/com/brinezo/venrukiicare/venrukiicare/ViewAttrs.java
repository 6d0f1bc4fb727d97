package com.brinezo.venrukiicare.venrukiicare;

/**
 * 自定义View的属性集合
 */
public class ViewAttrs {
    public static final class Styleables {
        /**
         * PercentageRingView的属性：0 半径、1 背景色、2 进度色、3 文字颜色、4 文字大小
         */
        public static final int[] PercentageRing = R.styleable.PercentageRing;
    }
}
