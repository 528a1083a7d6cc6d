/*
 * Stand-in for the ImageUtil helper library (not served): shows a bitmap in an ImageView,
 * animating the view's width from one size to the other over the given time.
 */
package com.example.a_test_roundrectf;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ImageUtil {
    private static final ImageUtil INSTANCE = new ImageUtil();

    public static ImageUtil getInstance() {
        return INSTANCE;
    }

    public void setImage(int width, int defaultWidth, final ImageView imageView, Bitmap bitmap,
                         int durationTime, boolean isOpen) {
        imageView.setImageBitmap(bitmap);
        int from = isOpen ? defaultWidth : width;
        int to = isOpen ? width : defaultWidth;
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(durationTime);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                if (params != null) {
                    params.width = (Integer) animation.getAnimatedValue();
                    imageView.setLayoutParams(params);
                }
            }
        });
        animator.start();
    }
}
