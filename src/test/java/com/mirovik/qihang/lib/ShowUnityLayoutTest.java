/*
 * Feeds synthetic touch events into the launched activity's ShowUnityLayout and checks the input
 * messages it sends to Unity: touch phases with offsets, clicks, double clicks and pinch zooms.
 */
package com.mirovik.qihang.lib;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

public class ShowUnityLayoutTest extends UnityTestCase {
    private ShowUnityLayout layout;

    @Before
    public void findLayout() {
        // The layout is the content view's first child, as UnityPlayerActivity sets it.
        layout = (ShowUnityLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private void touch(int action, float x, float y) {
        layout.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    private void pinch(float space) {
        // Pointer 0 stays at the origin and pointer 1 sits at (space, 0), so the two-finger span
        // equals space.
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        properties[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[1].x = space;
        layout.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 2,
                properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        // A 2-pixel move stays within the touch slop, so the up counts as a click at the up point,
        // 12.0.
        touch(MotionEvent.ACTION_UP, x + 2, y);
    }

    @Test
    public void touchesReachUnity() {
        touch(MotionEvent.ACTION_DOWN, 10, 20);
        touch(MotionEvent.ACTION_MOVE, 60, 20);
        touch(MotionEvent.ACTION_UP, 70, 30);
        // Down reports its absolute point, while move and up report the offset from it. So 60-10
        // and 20-20 give 50.0 and 0.0, and 70-10 and 30-20 give 60.0 and 10.0.
        assertEquals(Arrays.asList("input.touch^1^10.0^20.0", "input.touch^2^50.0^0.0", "input.touch^3^60.0^10.0"), unity());
    }

    @Test
    public void aMoveWithinTheTouchSlopIsAClick() {
        tap(10, 20);
        assertEquals(Arrays.asList("input.touch^1^10.0^20.0", "input.click^12.0^20.0"), unity());
    }

    @Test
    public void twoTapsWithin300msAreADoubleClickAndAThirdStartsAgain() throws InterruptedException {
        tap(10, 20);
        Thread.sleep(350);
        tap(10, 20);
        tap(10, 20);
        tap(10, 20);
        String touch = "input.touch^1^10.0^20.0";
        String click = "input.click^12.0^20.0";
        // The first two taps are 350 ms apart, too far for a double click. The third comes within
        // 300 ms of the second and adds double_click after its click. The fourth starts counting
        // again.
        assertEquals(Arrays.asList(touch, click, touch, click, touch, click, "input.double_click^12.0^20.0", touch, click), unity());
    }

    @Test
    public void aPinchStartsStepsAndEndsAZoom() {
        touch(MotionEvent.ACTION_DOWN, 0, 0);
        pinch(200);
        pinch(210);
        pinch(300);
        touch(MotionEvent.ACTION_UP, 0, 0);
        // A span of 200 starts the zoom at scale 1.0. At 210 the scale would be 1.05, and nothing
        // is sent. At 300 it steps to 300/200 = 1.5, and lifting the finger ends the zoom with the
        // last scale.
        assertEquals(Arrays.asList("input.touch^1^0.0^0.0", "input.zoom^1^1.0", "input.zoom^2^1.5", "input.zoom^3^1.5"), unity());
    }
}
