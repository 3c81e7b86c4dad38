/*
 * Makes the content view track the visible window height, because adjustResize has no effect in
 * full-screen activities. A global layout listener on the content's first child runs after every
 * layout pass and compares the visible frame's height with the previous one. When the height has
 * changed, the child's height is set to the visible height if the keyboard seems open, or to the
 * root view's height if not, and a new layout is requested. The helper keeps no reference of its
 * own; the registered listener holds the instance for as long as the view exists.
 */
package com.telderia.tank;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 全屏Activity弹出软键盘时，adjustResize 不生效（Android issue 5497）。
 * 这里在每次布局后按可见区域的高度调整内容视图的高度。
 */
public class AndroidBug5497Workaround {

    private View childOfContent;
    private ViewGroup.LayoutParams layoutParams;
    /**
     * Starts at 0, so the first layout pass always sets a height; after that, a pass acts only
     * when the visible height has changed.
     */
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        childOfContent = content.getChildAt(0);
        childOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        // The same LayoutParams object is edited in place later, and requestLayout then applies
        // the new height.
        layoutParams = childOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        Rect visible = new Rect();
        childOfContent.getWindowVisibleDisplayFrame(visible);
        // For example, with a 1920-pixel root view, a visible height of 1000 leaves 920, which is
        // more than 480, so the child shrinks to 1000; a visible height of 1800 leaves 120, so the
        // child returns to 1920.
        int usableHeightNow = visible.bottom - visible.top;
        if (usableHeightNow != usableHeightPrevious) {
            int fullHeight = childOfContent.getRootView().getHeight();
            // 可见区域比整个窗口少四分之一以上时，认为软键盘正在显示
            if (fullHeight - usableHeightNow > fullHeight / 4) {
                layoutParams.height = usableHeightNow;
            } else {
                layoutParams.height = fullHeight;
            }
            childOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
