/*
 * Watches every touch before child views see it and turns it into Unity touch, click, double-click
 * and pinch-zoom messages through UnityTools. dispatchTouchEvent feeds handleTouchEvent, which
 * records the down point, sends moves relative to it, and on lift chooses between a click and a
 * drag. Two-finger moves go to handleTouchGestures, and a nonzero finger spacing marks the zoom
 * state. The fields persist across events until reset clears them on up or cancel.
 */
package com.mirovik.qihang.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Description: 绑定 Unity View 的容器 Layout
 *              负责处理 android 侧的 Touch Event (包括 Touch 和 Zoom)
 */
public class ShowUnityLayout extends FrameLayout {

	public ShowUnityLayout(Context context) {
		super(context);
		init(context, null);
	}

	public ShowUnityLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public ShowUnityLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

    /**
     * The finger spacing, in pixels, must change by more than this before a new zoom scale is
     * sent.
     */
    private static final float MIN_MOVE_DISTANCE = 15f;

    // 手指最小移动距离
    private int mTouchSlop;
    // 两指间距
    private float mFingerSpace;
    // Down 事件的 X Y
    private float mDownX, mDownY;
    // 缩放的比例
    private float mScale = 1f;
    // 缩放过程的时间
    private long mZoomTime;
    // 点击时间 计算 double click
    private long mClickTime;


	private void init(Context context, AttributeSet attrs) {
        setFocusableInTouchMode(true);  // 确保总是能够获取焦点，可以完成后续的按键事件
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Runs before the children handle the event, so Unity gets it even when a child consumes
        // it.
        handleTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    /**
     * 处理非Unity侧的Touch事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Claiming the down event keeps the later move and up events coming to this view.
        return event.getAction() == MotionEvent.ACTION_DOWN;
    }

    /**
     * 处理 Touch 事件
     */
    private void handleTouchEvent(MotionEvent event) {
        // getAction is compared without masking, so secondary-pointer down and up events match no
        // case here.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();

                UnityTools.processTouch(1, mDownX, mDownY);
                break;

            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    handleTouchGestures(event);
                } else if (!isZooming()) {
                    final float moveX = event.getX();
                    final float moveY = event.getY();
                    // Move offsets are measured from the down point, not from the previous move.
                    UnityTools.processTouch(2, moveX - mDownX, moveY - mDownY);
                }

                break;

            case MotionEvent.ACTION_UP:
                // 触屏为第1根手指 确保zoom状态不会做处理
                if (!isZooming()) {
                    float xDistance = event.getX() - mDownX;
                    float yDistance = event.getY() - mDownY;

                    // A lift within the system touch slop on both axes counts as a click; with a
                    // slop of 24, offsets (5, -10) give a click and (30, 0) give a drag.
                    if (Math.abs(xDistance) < mTouchSlop && Math.abs(yDistance) < mTouchSlop) {
                        UnityTools.processClick(event.getX(), event.getY());

                        if (doubleClick()) {
                            UnityTools.processDoubleClick(event.getX(), event.getY());
                        }

                    } else { // 滑动事件统一转为 Touch
                        UnityTools.processTouch(3, xDistance, yDistance);
                    }
                } else {
                    // Ends the zoom with the last scale that was sent.
                    UnityTools.processZoom(3, mScale);
                }

                // 重置数据防止下次干扰
                reset();
                break;

            case MotionEvent.ACTION_CANCEL:
                // 手势被取消时没有 Up 事件，同样重置
                reset();
                break;
        }
    }


    /**
     * 根据时间条件判断是否是双击
     */
    private boolean doubleClick() {
        long lastClickTime = mClickTime;
        mClickTime = System.currentTimeMillis();

        // Two clicks less than 300 ms apart make a double click. Clearing mClickTime stops a quick
        // third click from pairing with the second.
        if ((mClickTime - lastClickTime) < 300) {
            mClickTime = 0;
            return true;
        }

        return false;
    }

    /**
     * 处理 Zoom 事件
     */
    private void handleTouchGestures(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        float newSpace = (float) Math.sqrt(x * x + y * y);

        // Zero spacing means the pinch has just begun: the current spacing becomes the baseline,
        // and a start message with scale 1 is sent.
        if (mFingerSpace == 0) {
            mFingerSpace = newSpace;

            UnityTools.processZoom(1, 1.0f);
        } else {
            // Sends at most one update per 50 ms, and only after the spacing changes by more than
            // 15 px. The scale is relative to the last baseline: 200 to 260 px gives 1.3, and 260
            // then becomes the new baseline.
            if (System.currentTimeMillis() - mZoomTime > 50
                    && Math.abs(newSpace - mFingerSpace) > MIN_MOVE_DISTANCE) {
                mScale = newSpace / mFingerSpace;

                UnityTools.processZoom(2, mScale);

                mZoomTime = System.currentTimeMillis();
                mFingerSpace = newSpace;
            }
        }
    }

    private boolean isZooming() {
        return mFingerSpace != 0;
    }

    private void reset() {
        mDownX = 0f;
        mDownY = 0f;
        mScale = 1f;
        mZoomTime = 0;
        mFingerSpace = 0;
    }
}
