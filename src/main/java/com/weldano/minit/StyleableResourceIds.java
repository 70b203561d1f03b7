/*
 * Copies the ImageTextButton and TitleBarView styleable arrays and their attribute ints into
 * public static, non-final fields, set at class initialization.
 */
package com.weldano.minit;

public final class StyleableResourceIds {
    /**
     * Only the array reference is copied, so element writes through it change R.styleable's array.
     */
    public static int[] ImageTextButton = R.styleable.ImageTextButton;
    public static int ImageTextButton_lottieAnimation = R.styleable.ImageTextButton_lottieAnimation;
    public static int ImageTextButton_imageSrc = R.styleable.ImageTextButton_imageSrc;

    public static int[] TitleBarView = R.styleable.TitleBarView;
    public static int TitleBarView_title = R.styleable.TitleBarView_title;
    public static int TitleBarView_useBack = R.styleable.TitleBarView_useBack;
}
