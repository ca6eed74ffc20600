/*
 * Stand-in for the phone's display compositor, which gives a SurfaceView its surface and which
 * Robolectric lacks: it fires no SurfaceHolder callbacks. A Robolectric shadow of
 * android.view.SurfaceView, named for every run in robolectric.properties. After a layout of an
 * attached view it fires surfaceCreated once, then surfaceChanged with the view's laid-out size
 * whenever that size differs from the last one it reported; when the view leaves the window it
 * fires surfaceDestroyed. Like a phone, it fires them on a later pass of the main looper.
 */
package device;

import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(SurfaceView.class)
public class ShadowDeviceDisplay extends ShadowSurfaceView {

    @RealObject private SurfaceView realView;
    private boolean created;
    private int width;
    private int height;

    private final View.OnLayoutChangeListener onLayout =
            (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> v.post(this::followLayout);

    private final View.OnAttachStateChangeListener onDetach = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {}

        @Override
        public void onViewDetachedFromWindow(View v) {
            v.removeOnLayoutChangeListener(onLayout);
            v.removeOnAttachStateChangeListener(this);
            if (!created) return;
            created = false;
            width = 0;
            height = 0;
            for (SurfaceHolder.Callback callback : getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceDestroyed(getFakeSurfaceHolder());
            }
        }
    };

    @Implementation
    protected void onAttachedToWindow() {
        realView.addOnLayoutChangeListener(onLayout);
        realView.addOnAttachStateChangeListener(onDetach);
    }

    private void followLayout() {
        int w = realView.getWidth();
        int h = realView.getHeight();
        if (!realView.isAttachedToWindow() || w == 0 || h == 0 || (w == width && h == height)) return;
        if (!created) {
            created = true;
            for (SurfaceHolder.Callback callback : getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(getFakeSurfaceHolder());
            }
        }
        width = w;
        height = h;
        getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGB_565, w, h);
    }
}
