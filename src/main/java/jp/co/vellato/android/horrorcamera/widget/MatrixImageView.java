package jp.co.vellato.android.horrorcamera.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 画像をimage matrixで描き、指で動かせるImageView。
 * One finger drags the image; two fingers pinch to scale it and twist to rotate it, about the
 * point between them. The matrix is in this view's pixels.
 */
public class MatrixImageView extends ImageView {

	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;

	private Matrix mMatrix = new Matrix();
	/** The matrix when the current gesture began; each move is applied to it afresh. */
	private Matrix mSavedMatrix = new Matrix();
	private int mMode = NONE;
	private PointF mStart = new PointF();
	private PointF mMid = new PointF();
	private float mStartDistance;
	private float mStartAngle;

	public MatrixImageView( Context context ) {
		super( context );
		setScaleType( ScaleType.MATRIX );
	}

	/**
	 * Back to the identity: natural size at the view's top left.
	 */
	public void resetMatrix() {
		mMatrix.reset();
		setImageMatrix( mMatrix );
	}

	@Override
	public boolean onTouchEvent( MotionEvent event ) {
		switch( event.getActionMasked() ) {
		case MotionEvent.ACTION_DOWN:
			mSavedMatrix.set( mMatrix );
			mStart.set( event.getX(), event.getY() );
			mMode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			mStartDistance = distance( event );
			if( mStartDistance > 0 ) {
				mSavedMatrix.set( mMatrix );
				mStartAngle = angle( event );
				mMid.set( ( event.getX( 0 ) + event.getX( 1 ) ) / 2, ( event.getY( 0 ) + event.getY( 1 ) ) / 2 );
				mMode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if( mMode == DRAG ) {
				// Each move starts again from the saved matrix, so moves apply the finger's total
				// offset from the start and do not pile up.
				mMatrix.set( mSavedMatrix );
				mMatrix.postTranslate( event.getX() - mStart.x, event.getY() - mStart.y );
			} else if( mMode == ZOOM && event.getPointerCount() > 1 ) {
				float scale = distance( event ) / mStartDistance;
				mMatrix.set( mSavedMatrix );
				// Scale, then turn, both about the midpoint fixed at the second finger's down.
				// Example: fingers (30,20),(130,20) going to (80,-80),(80,120) give scale 200/100
				// = 2 and a 90 degree turn about (80,20).
				mMatrix.postScale( scale, scale, mMid.x, mMid.y );
				mMatrix.postRotate( angle( event ) - mStartAngle, mMid.x, mMid.y );
			}
			setImageMatrix( mMatrix );
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_CANCEL:
			// Lifting any finger ends the gesture; the finger left must be lifted and put down
			// again to drag.
			mMode = NONE;
			break;
		}
		// Consumes every event, so this view keeps getting the rest of the gesture.
		return true;
	}

	/**
	 * Reads only the first two pointers; any further fingers are ignored.
	 */
	private float distance( MotionEvent event ) {
		return ( float ) Math.hypot( event.getX( 1 ) - event.getX( 0 ), event.getY( 1 ) - event.getY( 0 ) );
	}

	/** The angle of the line from the first finger to the second, in degrees. */
	private float angle( MotionEvent event ) {
		return ( float ) Math.toDegrees( Math.atan2( event.getY( 1 ) - event.getY( 0 ),
				event.getX( 1 ) - event.getX( 0 ) ) );
	}
}
