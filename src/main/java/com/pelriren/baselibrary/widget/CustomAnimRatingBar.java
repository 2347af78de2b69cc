/*
 * Rating bar that can display fractional ratings in 0.1 steps but rounds user touches up to a
 * whole star. It plays a short scale pulse on user changes and reports rating changes to an
 * optional listener. Touch input can be switched off, which turns the bar into a read-only
 * indicator.
 */
package com.pelriren.baselibrary.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

import androidx.appcompat.widget.AppCompatRatingBar;

/**
 * 星级评分控件：点击时按整颗星评分，可以设置是否可点击，星级改变时有缩放动画并回调监听
 */
public class CustomAnimRatingBar extends AppCompatRatingBar {

    private onStarChangedListener mOnStarChangeListener;

    public CustomAnimRatingBar(Context context) {
        this(context, null);
    }

    public CustomAnimRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.ratingBarStyle);
    }

    public CustomAnimRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 显示可以是小数（例如 3.3 颗星），点击时取整颗星
        setStepSize(0.1f);
        setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (fromUser) {
                    // A touch that lands on 3.3 is rounded up to 4.0 and set again. That setRating
                    // call re-enters this listener with fromUser false, which skips the pulse and
                    // passes 4.0 to the listener. The 3.3 value itself is never reported.
                    float whole = (float) Math.ceil(rating);
                    if (whole != rating) {
                        setRating(whole);
                        return;
                    }
                    // Both axes start 10% enlarged and shrink back to normal size over 200 ms.
                    ObjectAnimator.ofFloat(CustomAnimRatingBar.this, "scaleX", 1.1f, 1f).setDuration(200).start();
                    ObjectAnimator.ofFloat(CustomAnimRatingBar.this, "scaleY", 1.1f, 1f).setDuration(200).start();
                }
                if (mOnStarChangeListener != null) {
                    mOnStarChangeListener.onStarChange(CustomAnimRatingBar.this, rating);
                }
            }
        });
    }

    /** 是否可以点击评分 */
    public void setTouchAble(boolean touchAble) {
        // An indicator bar ignores touches, so touchAble is inverted before it is passed on.
        setIsIndicator(!touchAble);
    }

    public void setmOnStarChangeListener(onStarChangedListener listener) {
        this.mOnStarChangeListener = listener;
    }

    public interface onStarChangedListener {
        void onStarChange(CustomAnimRatingBar ratingBar, float newRating);
    }
}
