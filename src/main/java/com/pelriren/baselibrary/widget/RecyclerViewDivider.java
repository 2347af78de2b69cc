/*
 * Draws solid dividers between RecyclerView items. getItemOffsets reserves size pixels after every
 * item except the last: below it in vertical lists, to its right in horizontal ones. onDraw fills
 * exactly that strip for each attached child with one anti-aliased Paint. Both methods use the
 * same skip rule, so no space is reserved or painted after the final item or for views without an
 * adapter position.
 */
package com.pelriren.baselibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 分割线：VERTICAL 在每一项下面画一条，HORIZONTAL 在每一项右边画一条（最后一项除外）
 */
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final int size;
    private final Paint paint;

    /**
     * @param context     上下文
     * @param orientation RecyclerView.VERTICAL / RecyclerView.HORIZONTAL
     * @param size        分割线宽度（px）
     * @param color       分割线颜色
     */
    public RecyclerViewDivider(Context context, int orientation, int size, int color) {
        this.orientation = orientation;
        this.size = size;
        // One Paint, built here and reused on every draw pass.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        // position >= count - 1 catches the last item: with 5 items, positions 0 to 3 get a
        // divider and position 4 does not. With an empty adapter count - 1 is -1, so every
        // position is skipped.
        if (position == RecyclerView.NO_POSITION || position >= count - 1) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        if (orientation == RecyclerView.HORIZONTAL) {
            // Any orientation value other than HORIZONTAL falls through to the vertical branch.
            outRect.set(0, 0, size, 0);
        } else {
            outRect.set(0, 0, 0, size);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Same rule as getItemOffsets, so paint only lands in space that was reserved.
            if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == RecyclerView.HORIZONTAL) {
                // Starts past the child's right margin, where the decoration's reserved strip
                // begins.
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, child.getTop(), left + size, child.getBottom(), paint);
            } else {
                int top = child.getBottom() + params.bottomMargin;
                c.drawRect(child.getLeft(), top, child.getRight(), top + size, paint);
            }
        }
    }
}
