/* Small working replacement for the GuideView library (not served here): dims the screen, leaves the target view lit and shows the component view below it, or above it when there is no room. */
package com.binioter.guideview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Guide {
    private final GuideBuilder builder;
    private boolean checkLocationInWindow = true;
    private Overlay overlay;

    Guide(GuideBuilder builder) {
        this.builder = builder;
    }

    public void setShouldCheckLocInWindow(boolean check) {
        checkLocationInWindow = check;
    }


    /** Adds the overlay on top of the activity's content; a tap on it dismisses the guide. */
    public void show(Activity activity) {
        if (overlay != null) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        overlay = new Overlay(activity, targetRect(content));
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (Component component : builder.components) {
            View view = component.getView(inflater);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Below the target, or above it when it does not fit there; always inside the overlay.
            view.measure(View.MeasureSpec.makeMeasureSpec(content.getWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(content.getHeight(), View.MeasureSpec.AT_MOST));
            int below = (int) overlay.hole.bottom + builder.padding;
            int above = (int) overlay.hole.top - builder.padding - view.getMeasuredHeight();
            // Placement is fixed here: the view goes below the lit area when it fits, otherwise
            // above it (never above 0), with its left edge at the hole's left. The GuideView
            // library instead places each component by its anchor, fit position and offsets.
            params.topMargin = below + view.getMeasuredHeight() <= content.getHeight() ? below : Math.max(0, above);
            params.leftMargin = Math.max(0, Math.min((int) overlay.hole.left, content.getWidth() - view.getMeasuredWidth()));
            overlay.addView(view, params);
        }
        overlay.setOnClickListener(v -> dismiss());
        content.addView(overlay, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.listener != null) {
            builder.listener.onShown();
        }
    }

    public void dismiss() {
        if (overlay == null) {
            return;
        }
        ((ViewGroup) overlay.getParent()).removeView(overlay);
        overlay = null;
        if (builder.listener != null) {
            builder.listener.onDismiss();
        }
    }

    private RectF targetRect(ViewGroup content) {
        View target = builder.target;
        int[] at = new int[2];
        int[] origin = new int[2];
        if (checkLocationInWindow) {
            target.getLocationInWindow(at);
            content.getLocationInWindow(origin);
        } else {
            target.getLocationOnScreen(at);
            content.getLocationOnScreen(origin);
        }
        float left = at[0] - origin[0] - builder.padding;
        float top = at[1] - origin[1] - builder.padding;
        return new RectF(left, top, left + target.getWidth() + 2 * builder.padding,
                top + target.getHeight() + 2 * builder.padding);
    }

    private final class Overlay extends FrameLayout {
        final RectF hole;
        private final Paint dim = new Paint();
        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);

        Overlay(Context context, RectF hole) {
            super(context);
            this.hole = hole;
            setWillNotDraw(false);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            dim.setColor(Color.argb(builder.alpha, 0, 0, 0));
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), dim);
            canvas.drawRoundRect(hole, builder.corner, builder.corner, clear);
        }
    }
}
