/*
 * Lets the user drag an ImageView's picture with one finger and pinch to zoom with two, by
 * installing itself as the view's touch listener. Each gesture starts from a snapshot of the
 * current matrix: a down or a second-finger down saves it along with the touch origin. Each move
 * rebuilds the matrix from that snapshot plus the total translation or scale, then applies it to
 * the view. The mode field tracks which gesture is running, and all state lives in the instance,
 * so views bound to one instance share it.
 */
package com.pelriren.baselibrary.utils;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * 图片双指缩放和拖动
 */
public class ScaleViewUtil implements View.OnTouchListener {

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    private final Matrix matrix = new Matrix();
    private final Matrix savedMatrix = new Matrix();
    private final PointF start = new PointF();
    private final PointF mid = new PointF();
    /**
     * Finger spread when the pinch began, used as the divisor for the scale.
     */
    private float oldDistance = 1f;
    private int mode = NONE;

    public void bind(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        imageView.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // On first touch the view switches to MATRIX scale type, seeded with the matrix
                // its old scale type produced, so the picture does not jump.
                if (view.getScaleType() != ImageView.ScaleType.MATRIX) {
                    matrix.set(view.getImageMatrix());
                    view.setScaleType(ImageView.ScaleType.MATRIX);
                    view.setImageMatrix(matrix);
                }
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDistance = distance(event);
                // A spread of 10 px or less is ignored so a tiny divisor cannot produce a huge
                // scale; mode then stays DRAG.
                if (oldDistance > 10f) {
                    savedMatrix.set(matrix);
                    mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.set(savedMatrix);
                    // The offset is measured from the down point, not the last move, so applying
                    // it to the saved matrix avoids adding up error.
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                } else if (mode == ZOOM && event.getPointerCount() > 1) {
                    float newDistance = distance(event);
                    if (newDistance > 10f) {
                        matrix.set(savedMatrix);
                        // Ratio of the current spread to the starting one: fingers moving from 200
                        // px to 300 px apart scale by 1.5 around their starting midpoint.
                        float scale = newDistance / oldDistance;
                        matrix.postScale(scale, scale, mid.x, mid.y);
                    }
                }
                view.setImageMatrix(matrix);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any finger ends the gesture; moves of a remaining finger do nothing
                // until the next down.
                mode = NONE;
                break;
            default:
                break;
        }
        // Consuming every event keeps the move and up events of the gesture coming to this
        // listener.
        return true;
    }

    private float distance(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            // One pointer gives 0, which the 10 px checks then reject.
            return 0f;
        }
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}
