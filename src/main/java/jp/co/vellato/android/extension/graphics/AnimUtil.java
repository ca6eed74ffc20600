package jp.co.vellato.android.extension.graphics;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * 各種アニメーションを生成するためのクラス
 */
public final class AnimUtil {
	/**
	 * アニメーションに設定するインタポレータの種類(なし)
	 */
	public final static int INTERPOLATOR_DEFAULT = -1;
	/**
	 * アニメーションに設定するインタポレータの種類(LinearInterpolator)
	 */
	public final static int INTERPOLATOR_LINEAR = 0;
	/**
	 * アニメーションに設定するインタポレータの種類(AccelerateInterpolator)
	 */
	public final static int INTERPOLATOR_ACCELERATE = 1;
	/**
	 * アニメーションに設定するインタポレータの種類(DecelerateInterpolator)
	 */
	public final static int INTERPOLATOR_DECELERATE = 2;
	/**
	 * アニメーションに設定するインタポレータの種類(AccelerateDecelerateInterpolator)
	 */
	public final static int INTERPOLATOR_ACCELERATE_DECELERATE = 3;
	/**
	 * アニメーションに設定するインタポレータの種類(AnticipateInterpolator)
	 */
	public final static int INTERPOLATOR_ANTICIPATE = 4;
	/**
	 * アニメーションに設定するインタポレータの種類(OvershootInterpolator)
	 */
	public final static int INTERPOLATOR_OVERSHOOT = 5;
	/**
	 * アニメーションに設定するインタポレータの種類(AnticipateOvershootInterpolator)
	 */
	public final static int INTERPOLATOR_ANTICIPATE_OVERSHOOT = 6;
	/**
	 * アニメーションに設定するインタポレータの種類(BounceInterpolator)
	 */
	public final static int INTERPOLATOR_BOUNCE = 7;

	/**
	 * プリセットアニメーションの種類(ボタン)
	 */
	public final static int PRESET_BUTTON = 0;
	/**
	 * プリセットアニメーションの種類(ブリンク)
	 */
	public final static int PRESET_BLINK = 1;
	/**
	 * プリセットアニメーションの種類(消える)
	 */
	public final static int PRESET_FLIPHIDE = 2;
	/**
	 * プリセットアニメーションの種類(表示される)
	 */
	public final static int PRESET_FLIPSHOW = 3;

	/**
	 * プリセットのアニメーションを生成します。 <br>
	 * 
	 * PRESET_BUTTON ボタン用アニメーション PRESET_BLINK 消えて出現 PRESET_FLIPHIDE 横に収縮 /
	 * 振り向き PRESET_FLIPSHOW 横に開く / 振り向き
	 * 
	 * 
	 * @param mode
	 *            プリセットアニメーションのモード
	 * @param animListener
	 *            {@link AnimationListener}。不要な場合はnull
	 * @return プリセットアニメーション
	 */
	public static Animation createPresetAnimation(final int mode,
			final AnimationListener animListener) {
		// Unknown mode values match no case, so null is returned and callers must check for it.
		Animation anim = null;
		switch (mode) {
		case PRESET_BUTTON:
			// Button press: scales to 120% about the centre over 100 ms, repeats once in REVERSE
			// mode so the view grows and shrinks back, and leaves no fill so the view ends at its
			// normal size.
			anim = createScaleAnimation(0, 100, 1,
					Animation.REVERSE, 1.0f, 1.2f, 1.0f, 1.2f, 0.5f, 0.5f,
					INTERPOLATOR_DEFAULT, false, false, false, animListener);
			break;

		case PRESET_BLINK:
			// Blink: fades from fully transparent to opaque every 500 ms and repeats forever
			// (Animation.INFINITE) until the caller cancels or clears it; RESTART makes each cycle
			// jump back to transparent.
			anim = createAlphaAnimation(0, 500, Animation.INFINITE,
					Animation.RESTART, 0.0f, 1.0f, INTERPOLATOR_DEFAULT, false,
					false, false, animListener);
			break;

		case PRESET_FLIPHIDE:
			// Flip hide: width collapses from 100% to 0 while height shrinks only to 80%, giving a
			// turn-away look; fill is kept so the view stays collapsed after the animation ends.
			anim = createScaleAnimation(0, 500, 0,
					Animation.RESTART, 1.0f, 0.0f, 1.0f, 0.8f, 0.5f, 0.5f,
					INTERPOLATOR_DEFAULT, true, true, true, animListener);
			break;

		case PRESET_FLIPSHOW:
			// Flip show: the mirror of PRESET_FLIPHIDE, opening width from 0 to 100% and height
			// from 80% to 100%, with fill kept so the final full size stays applied.
			anim = createScaleAnimation(0, 500, 0,
					Animation.RESTART, 0.0f, 1.0f, 0.8f, 1.0f, 0.5f, 0.5f,
					INTERPOLATOR_DEFAULT, true, true, true, animListener);
			break;
		}

		return anim;
	}

	/**
	 * 拡大/縮小アニメーションの作成(mode :Animation.RELATIVE_TO_SELF,
	 * pivotX: 0.5f pivotY: 0.5f)
	 * 
	 * @param toValue
	 *            終了値を指定(1 = 100%)
	 * 
	 * @return {@link ScaleAnimation}
	 */
	public static ScaleAnimation createScaleAnimation(final int duration,
			final float fromValue, final float toValue) {
		// The same from/to value is used for X and Y, so scaling is always uniform; for example
		// 1.0f to 0.5f halves the view about its centre.
		final ScaleAnimation anim = createScaleAnimation(0, duration,
				0, Animation.RESTART, fromValue, toValue,
				fromValue, toValue, 0.5f, 0.5f, INTERPOLATOR_DEFAULT,
				true, true, true, null);
		return anim;
	}

	/**
	 * 拡大/縮小アニメーションの作成(mode :Animation.RELATIVE_TO_SELF,
	 * pivotX: 0.5f pivotY: 0.5f)
	 * 
	 * @param toValue
	 *            終了値を指定(1 = 100%)
	 * @param interpolator
	 *            {@link #INTERPOLATOR_ACCELERATE} など
	 * @return {@link ScaleAnimation}
	 */
	public static ScaleAnimation createScaleAnimation(final int duration,
			final float fromValue, final float toValue, final int interpolator) {

		final ScaleAnimation anim = createScaleAnimation(0, duration,
				0, Animation.RESTART, fromValue, toValue,
				fromValue, toValue, 0.5f, 0.5f, interpolator, true, true,
				true, null);
		return anim;
	}

	/**
	 * 拡大/縮小アニメーションの作成(mode :Animation.RELATIVE_TO_SELF,
	 * pivotX: 0.5f pivotY: 0.5f)
	 * 
	 * @param toValue
	 *            終了値を指定(1 = 100%)
	 * @param interpolator
	 *            {@link #INTERPOLATOR_ACCELERATE} など
	 * @param animListener
	 *            {@link AnimationListener}
	 * @return {@link ScaleAnimation}
	 */
	public static ScaleAnimation createScaleAnimation(final int duration,
			final float fromValue, final float toValue,
			final int interpolator, final AnimationListener animListener) {
		final ScaleAnimation anim = createScaleAnimation(0, duration,
				0, Animation.RESTART, fromValue, toValue,
				fromValue, toValue, 0.5f, 0.5f, interpolator, true, true,
				true, animListener);
		return anim;
	}

	/**
	 * 拡大/縮小アニメーションの作成(mode :Animation.RELATIVE_TO_SELF)
	 * 
	 * @param toValue
	 *            終了値を指定(1 = 100%)
	 * @param pivotX
	 *            X中心
	 * @param pivotY
	 *            Y中心
	 * @param interpolator
	 *            {@link #INTERPOLATOR_ACCELERATE} など
	 * @return {@link ScaleAnimation}
	 */
	public static ScaleAnimation createScaleAnimation(final int duration,
			final float fromValue, final float toValue, final float pivotX,
			final float pivotY, final int interpolator) {

		final ScaleAnimation anim = createScaleAnimation(0, duration,
				0, Animation.RESTART, fromValue, toValue,
				fromValue, toValue, pivotX, pivotY, interpolator, true, true,
				true, null);
		return anim;
	}

	/**
	 * 拡大/縮小アニメーションの作成
	 * 
	 * @param startOffset
	 *            アニメーション開始ディレイ
	 * @param duration
	 *            アニメーション時間(ms)
	 * @param repeatCount
	 * @param repeatMode
	 * @param fromX
	 *            開始X値を指定(1 = 100%)
	 * @param toX
	 *            終了X値を指定(1 = 100%)
	 * @param fromY
	 *            開始Y値を指定(1 = 100%)
	 * @param toY
	 *            終了Y値を指定(1 = 100%)
	 * @param pivotX
	 *            X中心
	 * @param pivotY
	 *            Y中心
	 * @param interpolator
	 *            {@link #INTERPOLATOR_ACCELERATE} など
	 * @param fillAfter
	 *            アニメーション後のView状態を固定する場合 true
	 * @param fillBefore
	 *            アニメーション前のView状態を適用する場合 true
	 * @param animListener
	 *            {@link AnimationListener}。不要な場合null
	 * @return {@link ScaleAnimation}
	 */
	private static ScaleAnimation createScaleAnimation(final long startOffset,
			final long duration, final int repeatCount, final int repeatMode,
			final float fromX, final float toX, final float fromY,
			final float toY, final float pivotX, final float pivotY,
			final int interpolator, final boolean fillAfter,
			final boolean fillBefore, final boolean fillEnabled,
			final AnimationListener animListener) {
		// Pivots are RELATIVE_TO_SELF fractions of the view's own size, so 0.5f, 0.5f is the
		// centre whatever the view's pixel size.
		final ScaleAnimation anim = new ScaleAnimation(fromX, toX, fromY, toY,
				Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF,
				pivotY);

		anim.setDuration(duration);
		anim.setRepeatCount(repeatCount);
		anim.setRepeatMode(repeatMode);
		if (animListener != null) {
			anim.setAnimationListener(animListener);
		}
		// INTERPOLATOR_DEFAULT or any unknown code leaves the interpolator unset, so the
		// Animation's own default applies.
		setInterPolator(anim, interpolator);
		anim.setFillAfter(fillAfter);
		// setFillAfter and setFillBefore only take effect once fill is enabled, so every caller
		// that wants fill must also pass fillEnabled true.
		anim.setFillEnabled(fillEnabled);
		anim.setFillBefore(fillBefore);
		anim.setStartOffset(startOffset);

		return anim;

	}

	/**
	 * Translate移動アニメーションの作成
	 * 
	 * @param fromX
	 *            開始X値
	 * @param toX
	 *            終了X値
	 * @param fromY
	 *            開始Y値
	 * @param toY
	 *            終了Y値
	 * @param interpolator
	 *            {@link #INTERPOLATOR_ACCELERATE} など
	 * @return {@link TranslateAnimation}
	 */
	public static TranslateAnimation createTranslateAnimation(
			final int duration, final float fromX, final float toX,
			final float fromY, final float toY, final int interpolator) {
		return createTranslateAnimation(0, duration, 0,
				Animation.RESTART, fromX, toX, fromY, toY, interpolator, true,
				true, true, null);
	}

	/**
	 * Translate移動アニメーションの作成
	 * 
	 * @param fromX
	 *            開始X値
	 * @param toX
	 *            終了X値
	 * @param fromY
	 *            開始Y値
	 * @param toY
	 *            終了Y値
	 * @param interpolator
	 *            {@link #INTERPOLATOR_ACCELERATE} など
	 * @param animListener
	 *            {@link AnimationListener}
	 * @return {@link TranslateAnimation}
	 */
	public static TranslateAnimation createTranslateAnimation(
			final int duration, final float fromX, final float toX,
			final float fromY, final float toY, final int interpolator,
			final AnimationListener animListener) {
		return createTranslateAnimation(0, duration, 0,
				Animation.RESTART, fromX, toX, fromY, toY, interpolator, true,
				true, true, animListener);
	}

	/**
	 * Translate移動アニメーションの作成
	 * 
	 * @param startOffset
	 *            アニメーション開始からの時間
	 * @param duration
	 *            合計表示時間
	 * @param repeatCount
	 * @param repeatMode
	 * @param fromX
	 *            開始X値
	 * @param toX
	 *            終了X値
	 * @param fromY
	 *            開始Y値
	 * @param toY
	 *            終了Y値
	 * @param interpolator
	 *            {@link #INTERPOLATOR_ACCELERATE} など
	 * @param fillAfter
	 *            アニメーション後のView状態を固定する場合 true
	 * @param fillBefore
	 *            アニメーション前のView状態を適用する場合 true
	 * @param animListener
	 *            {@link AnimationListener}
	 * @return {@link TranslateAnimation}
	 */
	private static TranslateAnimation createTranslateAnimation(
			final long startOffset, final long duration,
			final int repeatCount, final int repeatMode, final float fromX,
			final float toX, final float fromY, final float toY,
			final int interpolator, final boolean fillAfter,
			final boolean fillBefore, final boolean fillEnabled,
			final AnimationListener animListener) {
		// All four values are RELATIVE_TO_SELF, so they are fractions of the view's size rather
		// than pixels; for example toX 1.0f moves the view right by its own full width.
		final TranslateAnimation anim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF,
				toX, Animation.RELATIVE_TO_SELF, fromY,
				Animation.RELATIVE_TO_SELF, toY);

		anim.setDuration(duration);
		anim.setRepeatCount(repeatCount);
		anim.setRepeatMode(repeatMode);
		if (animListener != null) {
			anim.setAnimationListener(animListener);
		}
		setInterPolator(anim, interpolator);
		anim.setFillAfter(fillAfter);
		anim.setFillEnabled(fillEnabled);
		anim.setFillBefore(fillBefore);
		anim.setStartOffset(startOffset);

		return anim;

	}


	/**
	 * フェードイン・アウトアニメーションの作成
	 * 
	 * @param fromAlpha
	 *            開始時透明度(0.0f = 0% 1.0f = 100%)
	 * @param toAlpha
	 *            終了時透明度(0.0f = 0% 1.0f = 100%)
	 * @return {@link AlphaAnimation}
	 */
	public static AlphaAnimation createAlphaAnimation(final long duration,
			final float fromAlpha, final float toAlpha) {
		return createAlphaAnimation(0, duration, 0,
				Animation.RESTART, fromAlpha, toAlpha, INTERPOLATOR_DEFAULT,
				true, true, true, null);
	}

	/**
	 * フェードイン・アウトアニメーションの作成
	 * 
	 * @param fromAlpha
	 *            開始時透明度(0.0f = 0% 1.0f = 100%)
	 * @param toAlpha
	 *            終了時透明度(0.0f = 0% 1.0f = 100%)
	 * @param animListener
	 *            {@link AnimationListener}
	 * @return {@link AlphaAnimation}
	 */
	public static AlphaAnimation createAlphaAnimation(final long duration,
			final float fromAlpha, final float toAlpha,
			final AnimationListener animListener) {
		return createAlphaAnimation(0, duration, 0,
				Animation.RESTART, fromAlpha, toAlpha, INTERPOLATOR_DEFAULT,
				true, true, true, animListener);
	}

	/**
	 * フェードイン・アウトアニメーションの作成
	 * 
	 * @param startOffset
	 *            アニメーション開始ディレイ
	 * @param duration
	 *            アニメーション時間
	 * @param repeatCount
	 * @param repeatMode
	 * @param fromAlpha
	 *            開始時透明度(0.0f = 0% 1.0f = 100%)
	 * @param toAlpha
	 *            終了時透明度(0.0f = 0% 1.0f = 100%)
	 * @param interpolator
	 *            {@link #INTERPOLATOR_ACCELERATE} など
	 * @param fillAfter
	 *            アニメーション後のView状態を固定する場合 true
	 * @param animListener
	 *            {@link AnimationListener}
	 * @return {@link AlphaAnimation}
	 */
	private static AlphaAnimation createAlphaAnimation(final long startOffset,
			final long duration, final int repeatCount, final int repeatMode,
			final float fromAlpha, final float toAlpha,
			final int interpolator, final boolean fillAfter,
			final boolean fillBefore, final boolean fillEnabled,
			final AnimationListener animListener) {
		// Alpha 0.0f is fully transparent and 1.0f fully opaque; with fill enabled the final alpha
		// stays on the view.
		final AlphaAnimation anim = new AlphaAnimation(fromAlpha, toAlpha);

		anim.setDuration(duration);
		anim.setFillAfter(fillAfter);
		anim.setFillBefore(fillBefore);
		anim.setFillEnabled(fillEnabled);
		setInterPolator(anim, interpolator);
		if (animListener != null) {
			anim.setAnimationListener(animListener);
		}
		anim.setRepeatCount(repeatCount);
		anim.setRepeatMode(repeatMode);
		anim.setStartOffset(startOffset);

		return anim;

	}

	/**
	 * Builds a fresh interpolator instance for each animation, so no interpolator state is shared
	 * between animations.
	 */
	private static void setInterPolator(Animation anim, int interpolator) {
		switch (interpolator) {
		case INTERPOLATOR_DEFAULT:
			break;
		case INTERPOLATOR_LINEAR:
			anim.setInterpolator(new LinearInterpolator());
			break;
		case INTERPOLATOR_ACCELERATE:
			anim.setInterpolator(new AccelerateInterpolator());
			break;
		case INTERPOLATOR_DECELERATE:
			anim.setInterpolator(new DecelerateInterpolator());
			break;
		case INTERPOLATOR_ACCELERATE_DECELERATE:
			anim.setInterpolator(new AccelerateDecelerateInterpolator());
			break;
		case INTERPOLATOR_ANTICIPATE:
			anim.setInterpolator(new AnticipateInterpolator());
			break;
		case INTERPOLATOR_OVERSHOOT:
			anim.setInterpolator(new OvershootInterpolator());
			break;
		case INTERPOLATOR_ANTICIPATE_OVERSHOOT:
			anim.setInterpolator(new AnticipateOvershootInterpolator());
			break;
		case INTERPOLATOR_BOUNCE:
			anim.setInterpolator(new BounceInterpolator());
			break;
		}

	}

}
