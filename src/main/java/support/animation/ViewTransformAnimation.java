/*
 * Holds alpha, translation, scale, rotation and pivot values for one view and draws them through
 * the view animation mechanism. getForView hands out one instance per view from a weak map. Each
 * instance attaches itself to its view as a zero-length animation that keeps its result.
 * applyTransformation rebuilds the matrix from the stored values each time it is called. Setters
 * that move the view's bounds save the old bounds, change the value, and then invalidate the union
 * of old and new bounds in the parent.
 */
package support.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class ViewTransformAnimation extends Animation {

    /**
     * True when the SDK level string parses to a number below HONEYCOMB (11).
     */
    public static final boolean PRE_HONEYCOMB = Integer.valueOf(Build.VERSION.SDK) < Build.VERSION_CODES.HONEYCOMB;

    /**
     * Weak keys let an entry drop once its view is collected; each instance refers to its view
     * only through a WeakReference, so it doesn't keep its own key alive.
     */
    private static final WeakHashMap<View, ViewTransformAnimation> animations = new WeakHashMap<View, ViewTransformAnimation>();

    private final Camera camera = new Camera();
    private float alpha = 1.0f;
    private float translationX;
    private float translationY;
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;
    private float rotationX;
    private float rotationY;
    private float rotationZ;
    private float pivotX;
    private float pivotY;
    /**
     * False until setPivotX or setPivotY runs; until then the pivot is the centre of the view's
     * current size.
     */
    private boolean pivotSet;
    private final WeakReference<View> viewRef;
    /**
     * Holds the bounds from before the latest change for the union in invalidateBounds; tempRect
     * receives the new bounds and matrix is scratch space for computeBounds.
     */
    private final RectF invalidateRect = new RectF();
    private final RectF tempRect = new RectF();
    private final Matrix matrix = new Matrix();

    private ViewTransformAnimation(View view) {
        // Zero duration with fill-after makes the animation finish at once and keep applying its
        // transformation afterwards.
        setDuration(0);
        setFillAfter(true);
        view.setAnimation(this);
        this.viewRef = new WeakReference<View>(view);
    }

    public static ViewTransformAnimation getForView(View view) {
        ViewTransformAnimation viewAnim = animations.get(view);
        // A cached instance is reused only while it is still the view's current animation; if
        // another animation replaced it, a new one is made, attached and cached.
        if (viewAnim == null || viewAnim != view.getAnimation()) {
            viewAnim = new ViewTransformAnimation(view);
            animations.put(view, viewAnim);
        }
        return viewAnim;
    }

    private void transformMatrix(Matrix m, View v) {
        float w = v.getWidth();
        float h = v.getHeight();
        float px = pivotSet ? pivotX : w / 2.0f;
        float py = pivotSet ? pivotY : h / 2.0f;

        float rx = rotationX;
        float ry = rotationY;
        float rz = rotationZ;
        // When all three angles are 0, the Camera step is skipped and m is left as passed in.
        // Otherwise the translations by minus and plus the pivot make the rotation turn about the
        // pivot, with Z applied negated.
        if (rx != 0.0f || ry != 0.0f || rz != 0.0f) {
            Camera c = this.camera;
            c.save();
            c.rotateX(rx);
            c.rotateY(ry);
            c.rotateZ(-rz);
            c.getMatrix(m);
            c.restore();
            m.preTranslate(-px, -py);
            m.postTranslate(px, py);
        }

        float sx = scaleX;
        float sy = scaleY;
        if (sx != 1.0f || sy != 1.0f) {
            float screenWidth = w * sx;
            float screenHeight = h * sy;
            m.postScale(sx, sy);

            // The extra translation keeps the pivot fixed under scaling. For example, w = 100, px
            // = 50 and sx = 2 give dx = 0.5 × 100 = 50, so the point at 50 scales to 100 and moves
            // back to 50.
            float x = px / w;
            float y = py / h;
            float dx = x * (screenWidth - w);
            float dy = y * (screenHeight - h);
            m.postTranslate(-dx, -dy);
        }

        // Translation is applied last, so it is neither scaled nor rotated.
        m.postTranslate(translationX, translationY);
    }

    private void computeBounds(RectF bounds, View view) {
        bounds.set(0f, 0f, view.getWidth(), view.getHeight());
        Matrix m = this.matrix;
        m.reset();
        transformMatrix(m, view);
        m.mapRect(bounds);
        // The offset puts the bounds in the parent's coordinates, which invalidateBounds passes to
        // the parent.
        bounds.offset(view.getLeft(), view.getTop());

        // Straighten bounds' rect
        if (bounds.right < bounds.left) {
            float f = bounds.right;
            bounds.right = bounds.left;
            bounds.left = f;
        }
        if (bounds.bottom < bounds.top) {
            float f = bounds.top;
            bounds.top = bounds.bottom;
            bounds.bottom = f;
        }
    }

    private void updateInvalidRect() {
        View view = this.viewRef.get();
        if (view != null) {
            computeBounds(this.invalidateRect, view);
        }
    }

    private void invalidateBounds() {
        View v = this.viewRef.get();
        if (v != null && v.getParent() != null) {
            RectF r = this.tempRect;
            computeBounds(r, v);
            // The union covers both the old and the new area; floor and ceil widen fractional
            // edges so no partly covered pixel is missed.
            r.union(this.invalidateRect);
            ((View) v.getParent()).invalidate((int) Math.floor(r.left),
                    (int) Math.floor(r.top), (int) Math.ceil(r.right),
                    (int) Math.ceil(r.bottom));
        }
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        // Alpha doesn't change bounds, so only the view itself is invalidated.
        if (this.alpha != alpha) {
            this.alpha = alpha;
            View v = this.viewRef.get();
            if (v != null) {
                v.invalidate();
            }
        }
    }

    public void setScrollX(int value) {
        View view = this.viewRef.get();
        if (view != null) {
            // Scroll values go straight to the view and are not stored here.
            view.scrollTo(value, view.getScrollY());
        }
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // interpolatedTime is ignored: the stored values are applied as they are, and nothing is
        // applied once the view is collected.
        View v = this.viewRef.get();
        if (v != null) {
            t.setAlpha(this.alpha);
            transformMatrix(t.getMatrix(), v);
        }
    }

    public float getPivotX() {
        return pivotX;
    }

    public void setPivotX(float pivotX) {
        // The first call always refreshes because the pivot switches from centre to explicit,
        // which also fixes pivotY at its stored value. For example, setPivotX(10) on a 100 × 100
        // view gives a pivot of (10, 0), not (10, 50).
        boolean needRefresh = !this.pivotSet || this.pivotX != pivotX;
        if (needRefresh) {
            updateInvalidRect();
            this.pivotSet = true;
            this.pivotX = pivotX;
            invalidateBounds();
        }
    }

    public void setScrollY(int value) {
        View view = this.viewRef.get();
        if (view != null) {
            view.scrollTo(view.getScrollX(), value);
        }
    }

    public float getPivotY() {
        return pivotY;
    }

    public void setPivotY(float pivotY) {
        boolean needRefresh = !this.pivotSet || this.pivotY != pivotY;
        if (needRefresh) {
            updateInvalidRect();
            this.pivotSet = true;
            this.pivotY = pivotY;
            invalidateBounds();
        }
    }

    public float getRotationZ() {
        return this.rotationZ;
    }

    public void setRotationZ(float rotation) {
        if (this.rotationZ != rotation) {
            updateInvalidRect();
            this.rotationZ = rotation;
            invalidateBounds();
        }
    }

    public float getRotationX() {
        return this.rotationX;
    }

    public void setRotationX(float rotationX) {
        if (this.rotationX != rotationX) {
            updateInvalidRect();
            this.rotationX = rotationX;
            invalidateBounds();
        }
    }

    public float getRotationY() {
        return this.rotationY;
    }

    public void setRotationY(float rotationY) {
        if (this.rotationY != rotationY) {
            updateInvalidRect();
            this.rotationY = rotationY;
            invalidateBounds();
        }
    }

    public float getScaleX() {
        return this.scaleX;
    }

    public void setScaleX(float scaleX) {
        if (this.scaleX != scaleX) {
            updateInvalidRect();
            this.scaleX = scaleX;
            invalidateBounds();
        }
    }

    public float getScaleY() {
        return this.scaleY;
    }

    public void setScaleY(float scaleY) {
        if (this.scaleY != scaleY) {
            updateInvalidRect();
            this.scaleY = scaleY;
            invalidateBounds();
        }
    }
	
    public int getScrollX() {
        View view = this.viewRef.get();
        if (view != null) {
            return view.getScrollX();
        } else {
            return 0;
        }
    }

    public void setTranslationX(float translationX) {
        if (this.translationX != translationX) {
            updateInvalidRect();
            this.translationX = translationX;
            invalidateBounds();
        }
    }

    public int getScrollY() {
        View view = this.viewRef.get();
        if (view != null) {
            return view.getScrollY();
        } else {
            return 0;
        }
    }

    public void setTranslationY(float translationY) {
        if (this.translationY != translationY) {
            updateInvalidRect();
            this.translationY = translationY;
            invalidateBounds();
        }
    }
	
    public float getTranslationX() {
        return this.translationX;
    }

    public void setX(float x) {
        View view = this.viewRef.get();
        if (view != null) {
            // Stored as translation from the view's left; for example, left 20 and setX(50) give
            // translationX 30, and getX returns 50 again.
            setTranslationX(x - view.getLeft());
        }
    }
	
    public float getTranslationY() {
        return this.translationY;
    }
	
    public void setY(float y) {
        View view = this.viewRef.get();
        if (view != null) {
            setTranslationY(y - view.getTop());
        }
    }
    public float getX() {
        View view = this.viewRef.get();
        if (view != null) {
            // Once the view is collected, this returns 0 rather than the stored translation.
            return view.getLeft() + translationX;
        } else {
            return 0f;
        }
    }

    public float getY() {
        View view = this.viewRef.get();
        if (view != null) {
            return view.getTop() + translationY;
        } else {
            return 0f;
        }
    }

}
