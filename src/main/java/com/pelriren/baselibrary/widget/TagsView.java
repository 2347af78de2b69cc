/*
 * ViewGroup that places text tags left to right and wraps them onto new lines, with one spacing
 * value used between tags and between lines. addTag builds each tag as a styled TextView, and
 * addTags adds the non-empty strings in list order. onMeasure and onLayout walk the visible
 * children with the same wrapping test, and GONE children take no space.
 */
package com.pelriren.baselibrary.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * 标签视图：把一组文字显示成自动换行的标签
 */
public class TagsView extends ViewGroup {
    /**
     * Horizontal gap between tags and vertical gap between lines, in pixels, converted once from
     * 8dp.
     */
    private final int spacing;

    public TagsView(Context context) {
        this(context, null);
    }

    public TagsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        spacing = dp(8);
    }

    /**
     * 追加标签，空字符串不显示
     */
    public void addTags(List<String> tags) {
        if (tags == null) {
            return;
        }
        for (String tag : tags) {
            if (!TextUtils.isEmpty(tag)) {
                addTag(tag);
            }
        }
    }

    public void addTag(String tag) {
        TextView textView = new TextView(getContext());
        textView.setText(tag);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // Colours, text size and padding are fixed here; dp and sp values are converted with the
        // current display metrics.
        textView.setTextColor(Color.parseColor("#2F6FE4"));
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(dp(10), dp(4), dp(10), dp(4));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#E8F1FF"));
        background.setCornerRadius(dp(2));
        textView.setBackground(background);
        // WRAP_CONTENT lets each tag size itself to its text, while this view decides only its
        // position.
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void removeAllTags() {
        removeAllViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        // In UNSPECIFIED mode (for example inside a horizontal scroller) the width carries no
        // limit, so nothing wraps and all tags stay on one line.
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int lineWidth = getPaddingLeft();
        int lineHeight = 0;
        int height = getPaddingTop();
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // Wraps only when the tag would cross the right padding and the line already holds a
            // tag, so a tag wider than the view still starts its own line. Example with width 300,
            // no padding, spacing 20 and tags 120 wide: lineWidth goes 0, 140, 280, then 280 + 120
            // > 300, so the third tag wraps.
            if (!unbounded && lineWidth + w + getPaddingRight() > maxWidth && lineWidth > getPaddingLeft()) {
                height += lineHeight + spacing;
                lineWidth = getPaddingLeft();
                lineHeight = 0;
            }
            // lineWidth keeps a trailing spacing after the latest tag, which the widest
            // calculation takes back out.
            lineWidth += w + spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            widest = Math.max(widest, lineWidth - spacing + getPaddingRight());
        }
        // Adds the last line, which the loop never closes. With no visible children the height is
        // just the vertical padding.
        height += lineHeight + getPaddingBottom();
        // Unbounded width reports the widest line. Otherwise resolveSize uses the exact width, or
        // caps the widest line at the given limit in AT_MOST mode.
        int width = unbounded ? widest : resolveSize(Math.max(widest, getSuggestedMinimumWidth()), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the final width r - l that the parent assigned.
        int maxWidth = r - l;
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Same wrap test as onMeasure, applied to positions. Children are top-aligned within
            // their line.
            if (x + w + getPaddingRight() > maxWidth && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    private int dp(float value) {
        // Truncates toward zero: 10dp at density 2.75 is 27.5 and becomes 27 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
