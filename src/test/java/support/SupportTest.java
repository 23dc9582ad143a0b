/*
 * Tests typed properties that unbox the value passed to set, a base Property whose set throws when
 * it is not overridden, and ViewTransformAnimation. The animation checks read alpha, translation,
 * scale and pivot back from the Animation found on the view after getForView. The drawn and
 * transformation helpers sample that animation at time 0 and map points through its matrix, so the
 * checks see the values the view would draw with.
 */
package support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.view.View;
import android.view.animation.Transformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.animation.ViewTransformAnimation;
import support.property.FloatProperty;
import support.property.IntProperty;
import support.property.Property;

@RunWith(RobolectricTestRunner.class)
public class SupportTest {

    @Test
    public void typedPropertiesSetThroughBoxedForms() {
        // One-element arrays hold the values because the anonymous classes can only capture
        // effectively final locals, and they still need to write to them.
        final int[] width = new int[1];
        final float[] alpha = new float[1];
        Property widthProperty = new IntProperty("width") {
            @Override
            public void setInt(Object object, int value) {
                width[0] = value;
            }

            @Override
            public Object get(Object target) {
                return width[0];
            }
        };
        Property alphaProperty = new FloatProperty("alpha") {
            @Override
            public void setFloat(Object object, float value) {
                alpha[0] = value;
            }

            @Override
            public Object get(Object target) {
                return alpha[0];
            }
        };
        // The boxed Integer 42 goes through Property.set and must reach setInt as an int. The
        // Float below must throw ClassCastException rather than be converted to an int.
        widthProperty.set(null, 42);
        alphaProperty.set(null, 0.5f);
        assertEquals(42, widthProperty.get(null));
        assertEquals(0.5f, alphaProperty.get(null));
        try {
            widthProperty.set(null, 1.5f);
            fail("a Float set on an int property");
        } catch (ClassCastException expected) {
        }
    }

    @Test
    public void propertyWithoutSetIsReadOnly() {
        Property name = new Property(String.class, "name") {
            @Override
            public Object get(Object target) {
                return "card";
            }
        };
        try {
            name.set(null, "other");
            fail("set on a read-only property");
        } catch (UnsupportedOperationException expected) {
            assertEquals("Property name is read-only", expected.getMessage());
        }
    }

    /** Where the transformation that the view draws with puts the point (x, y). */
    static float[] drawn(View view, float x, float y) {
        Transformation t = transformation(view);
        float[] point = {x, y};
        t.getMatrix().mapPoints(point);
        return point;
    }

    static Transformation transformation(View view) {
        Transformation t = new Transformation();
        // The animation is never started, so sampling at time 0 only passes if the values set on
        // anim already show at that time.
        view.getAnimation().getTransformation(0, t);
        return t;
    }

    @Test
    public void viewTransformIsAppliedWhenTheViewDraws() {
        View view = new View(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 200, 100);
        ViewTransformAnimation anim = ViewTransformAnimation.getForView(view);
        anim.setAlpha(0.5f);
        anim.setTranslationX(10);
        anim.setTranslationY(20);
        assertEquals(0.5f, transformation(view).getAlpha(), 0);
        assertPoint(drawn(view, 0, 0), 10, 20);

        // Scale about the centre by default, then about an explicit pivot.
        anim.setScaleX(2);
        anim.setScaleY(3);
        // Scaling by 2 and 3 about the centre (100, 50) leaves that point fixed, and the
        // translation then moves it to (110, 70).
        assertPoint(drawn(view, 100, 50), 110, 70);
        anim.setPivotX(0);
        anim.setPivotY(0);
        // With the pivot at (0, 0), the point (100, 50) scales to (200, 150), and the translation
        // adds (10, 20) to give (210, 170).
        assertPoint(drawn(view, 100, 50), 210, 170);
    }

    static void assertPoint(float[] point, float x, float y) {
        // The 0.01 tolerance absorbs float rounding in the matrix.
        assertEquals(x, point[0], 0.01f);
        assertEquals(y, point[1], 0.01f);
    }
}
