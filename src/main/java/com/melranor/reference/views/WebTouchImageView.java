/*
 * Adds pinch zoom and one-finger panning to WebImageView by driving a single Matrix. Every touch
 * goes to a ScaleGestureDetector, whose callback scales the matrix around the pinch focus. Move
 * events shift the matrix by the distance since the last recorded position. lastX and lastY are
 * updated on down, on pointer up and on every move, so each move is measured from the finger still
 * on the screen.
 */
package com.melranor.reference.views;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * WebImageView that zooms with a pinch and pans with one finger. The first touch takes over the
 * current picture placement as the starting matrix.
 */
public class WebTouchImageView extends WebImageView {
    /**
     * Holds all zoom and pan so far. Each change is applied to the view again through
     * setImageMatrix.
     */
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float lastX;
    private float lastY;

    public WebTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scale steps multiply: two steps of 1.1 give 1.21 overall, centred on the focus
                // point of each step.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On the first touch the current on-screen placement, such as the fit scaling, is copied
        // before switching to MATRIX, so the image does not jump.
        if (getScaleType() != ScaleType.MATRIX) {
            matrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
            setImageMatrix(matrix);
        }
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Panning goes on with the finger that stays down.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning is skipped during a pinch or with several fingers, but the position is
                // still recorded below so the next pan starts from here.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(matrix);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
        }
        // Every event is consumed so the rest of the gesture keeps arriving. Because super is not
        // called, click listeners on this view do not fire.
        return true;
    }
}
