/*
 * Holds all placement in one matrix. fitToScreen resets it to a centred fit with zoom 1, the scale
 * detector multiplies it around the fingers' focus, scrolling translates it, and keepInView
 * corrects the translation after each pinch or drag. onTouchEvent feeds every event to the scale
 * detector, and to the gesture detector only while no pinch is running. setFull must be called
 * before flings can flip, and setClickDro before a tap can open anything.
 */
package com.ralrinex.repaircar.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import java.util.ArrayList;

/**
 * 图片浏览的一页: shows its bitmap fitted to screen_W x screen_H, zooms with two fingers (up to
 * four times) and drags when zoomed. Not zoomed, a sideways fling flips the ViewFlipper holding
 * it (and selects the same page in the Gallery); with isFD 1 a tap opens the full-screen viewer
 * (SecondAllActivity) at picture `position` of `urls`.
 */
public class DragImageView extends ImageView {

    /**
     * This is relative to the fitted size, not to the bitmap's pixels.
     */
    private static final float MAX_ZOOM = 4f;

    private final int isFD;
    private Activity mActivity;
    private int screen_W;
    private int screen_H;
    private ViewFlipper flipper;
    private Gallery gallery;
    private int position;
    private ArrayList<String> urls;
    private final Matrix matrix = new Matrix();
    /**
     * 1 is the fitted state; every zoomed check in this class is zoom > 1.
     */
    private float zoom = 1f;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    public DragImageView(Context context, int isFD) {
        super(context);
        this.isFD = isFD;
        setScaleType(ScaleType.MATRIX);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down is what makes the detector deliver the later scroll,
                // fling and tap callbacks.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (zoom > 1f) {
                    // distanceX and distanceY are the old position minus the new one, so negating
                    // them moves the picture with the finger.
                    matrix.postTranslate(-distanceX, -distanceY);
                    keepInView();
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Returning false leaves zoomed pictures and mostly vertical flings alone; only a
                // clearly sideways fling flips.
                if (zoom > 1f || flipper == null || Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                // A negative velocity is a swipe to the left, which shows the next page.
                if (velocityX < 0) {
                    flipper.showNext();
                } else {
                    flipper.showPrevious();
                }
                if (gallery != null && gallery.getAdapter() != null) {
                    // The Gallery's item index is taken to match the flipper's child index.
                    gallery.setSelection(flipper.getDisplayedChild());
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Only confirmed single taps count, so a double tap does not trigger onTap.
                onTap();
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The zoom is clamped to [1, MAX_ZOOM]: at 3.5 with a factor of 1.5 the product
                // 5.25 becomes 4.
                float newZoom = Math.max(1f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
                // Scaling by the ratio keeps the matrix at base scale times zoom. At a limit the
                // ratio is 1 and nothing changes.
                matrix.postScale(newZoom / zoom, newZoom / zoom, detector.getFocusX(), detector.getFocusY());
                zoom = newZoom;
                keepInView();
                return true;
            }
        });
    }

    public void setmActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public void setScreen_W(int screen_W) {
        this.screen_W = screen_W;
    }

    public void setScreen_H(int screen_H) {
        this.screen_H = screen_H;
    }

    public void setFull(ViewFlipper flipper, Gallery gallery) {
        this.flipper = flipper;
        this.gallery = gallery;
    }

    /** Picture `position` of `urls` is what a tap opens when isFD is 1. */
    public void setClickDro(int position, ArrayList<String> urls) {
        this.position = position;
        this.urls = urls;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Any new bitmap drops the earlier zoom and pan and shows fitted.
        fitToScreen();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Before the first layout getWidth is 0, so the fit is redone once the real size is known.
        fitToScreen();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector must see every event, drags included, to keep track of the pointers.
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // While zoomed the picture keeps the drag; the flipper must not take it.
        getParent().requestDisallowInterceptTouchEvent(zoom > 1f || event.getPointerCount() > 1);
        // The view always consumes the touch so both detectors see the whole gesture.
        return true;
    }

    /** What a single tap does. */
    protected void onTap() {
        if (isFD == 1 && urls != null) {
            // Falls back to the view's own context when no Activity has been set.
            new TZimageDroView(mActivity != null ? mActivity : getContext()).imgdro(position, urls);
        }
    }

    /** Scales the picture to fit screen_W x screen_H and centres it in this view. */
    private void fitToScreen() {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        // Before layout the view has no size, so the screen size stands in for it.
        int viewW = getWidth() > 0 ? getWidth() : screen_W;
        int viewH = getHeight() > 0 ? getHeight() : screen_H;
        // The fit box is the smaller of screen and view. With a 1080x1920 screen in a 1080x1600
        // view, a 2000x1000 picture gets baseScale min(0.54, 1.6) = 0.54, so it is shown 1080x540
        // with (1600 - 540) / 2 = 530 above it.
        int boxW = screen_W > 0 ? Math.min(screen_W, viewW) : viewW;
        int boxH = screen_H > 0 ? Math.min(screen_H, viewH) : viewH;
        if (boxW <= 0 || boxH <= 0) {
            return;
        }
        float dw = drawable.getIntrinsicWidth();
        float dh = drawable.getIntrinsicHeight();
        float baseScale = Math.min(boxW / dw, boxH / dh);
        zoom = 1f;
        matrix.reset();
        matrix.postScale(baseScale, baseScale);
        matrix.postTranslate((viewW - dw * baseScale) / 2, (viewH - dh * baseScale) / 2);
        setImageMatrix(matrix);
    }

    /** Keeps a zoomed picture covering the view (or centred where it is smaller) and shows it. */
    private void keepInView() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        // Maps the drawable's bounds through the matrix to get where the picture now lies on
        // screen.
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(rect);
        float dx = 0, dy = 0;
        // Each axis is handled alone: a side no larger than the view is centred, and a larger one
        // loses any gap at its edges. A picture 2000 wide in a 1080 view with left at 50 is moved
        // by -50.
        if (rect.width() <= getWidth()) {
            dx = (getWidth() - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < getWidth()) {
            dx = getWidth() - rect.right;
        }
        if (rect.height() <= getHeight()) {
            dy = (getHeight() - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < getHeight()) {
            dy = getHeight() - rect.bottom;
        }
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }
}
