package jp.co.vellato.android.extension.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnimUtilTest {

    /** The transformation at that time of an animation on a 100x100 view started at 0. */
    private static Transformation at(Animation animation, long time) {
        animation.initialize(100, 100, 100, 100);
        animation.setStartTime(0);
        Transformation transformation = new Transformation();
        animation.getTransformation(time, transformation);
        return transformation;
    }

    private static void assertMaps(Transformation transformation, float x, float y, float expectedX, float expectedY) {
        float[] point = { x, y };
        transformation.getMatrix().mapPoints(point);
        assertEquals(expectedX, point[0], 0.01f);
        assertEquals(expectedY, point[1], 0.01f);
    }

    @Test
    public void presetAnimations() {
        Animation button = AnimUtil.createPresetAnimation(AnimUtil.PRESET_BUTTON, null);
        assertEquals(1, button.getRepeatCount());
        assertEquals(Animation.REVERSE, button.getRepeatMode());
        assertMaps(at(button, 100), 0, 0, -10, -10);
        assertFalse(button.getFillAfter());

        Animation blink = AnimUtil.createPresetAnimation(AnimUtil.PRESET_BLINK, null);
        assertTrue(blink instanceof AlphaAnimation);
        assertEquals(Animation.INFINITE, blink.getRepeatCount());
        assertEquals(0.5f, at(blink, 250).getAlpha(), 0.01f);

        Animation hide = AnimUtil.createPresetAnimation(AnimUtil.PRESET_FLIPHIDE, null);
        assertMaps(at(hide, 500), 0, 0, 50, 10);
        assertTrue(hide.getFillAfter());
        Animation show = AnimUtil.createPresetAnimation(AnimUtil.PRESET_FLIPSHOW, null);
        assertMaps(at(show, 500), 0, 0, 0, 0);

        assertNull(AnimUtil.createPresetAnimation(99, null));
    }

    @Test
    public void scaleBuildersScaleUniformlyAboutTheirPivot() {
        boolean[] ended = { false };
        ScaleAnimation scale = AnimUtil.createScaleAnimation(1000, 2.0f, 1.0f, AnimUtil.INTERPOLATOR_LINEAR,
                new Animation.AnimationListener() {
                    @Override public void onAnimationStart(Animation animation) {}
                    @Override public void onAnimationRepeat(Animation animation) {}
                    @Override public void onAnimationEnd(Animation animation) { ended[0] = true; }
                });
        assertMaps(at(scale, 500), 0, 0, -25, -25);
        assertFalse(ended[0]);
        at(scale, 1000);
        assertTrue(ended[0]);
        assertTrue(scale.getFillAfter());
        assertMaps(at(AnimUtil.createScaleAnimation(1000, 1.0f, 0.5f), 1000), 0, 0, 25, 25);
        assertMaps(at(AnimUtil.createScaleAnimation(1000, 1.0f, 0.5f, 0f, 0f, AnimUtil.INTERPOLATOR_LINEAR), 1000),
                100, 100, 50, 50);
    }

    @Test
    public void translateAndAlphaBuilders() {
        Animation move = AnimUtil.createTranslateAnimation(500, 0f, 1f, 0f, 0.5f, AnimUtil.INTERPOLATOR_LINEAR);
        assertMaps(at(move, 250), 0, 0, 50, 25);
        assertTrue(move.getFillAfter());

        Animation fade = AnimUtil.createAlphaAnimation(1000, 1.0f, 0.0f);
        assertEquals(0f, at(fade, 1000).getAlpha(), 0.001f);
        assertTrue(fade.getFillAfter());
        assertTrue(fade.getInterpolator() instanceof AccelerateDecelerateInterpolator);
    }

    @Test
    public void eachInterpolatorCodeGivesItsInterpolator() {
        Class<?>[] expected = { LinearInterpolator.class, AccelerateInterpolator.class, DecelerateInterpolator.class,
                AccelerateDecelerateInterpolator.class, AnticipateInterpolator.class, OvershootInterpolator.class,
                AnticipateOvershootInterpolator.class, BounceInterpolator.class };
        for (int code = 0; code < expected.length; code++) {
            Animation animation = AnimUtil.createScaleAnimation(100, 1f, 2f, code);
            assertEquals(expected[code], animation.getInterpolator().getClass());
        }
    }
}
