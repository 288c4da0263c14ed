/*
 * An image view that recolors itself from a color state list. The tint comes from the
 * TintableImageView_tint attribute or from setColorFilter(ColorStateList), and
 * drawableStateChanged reapplies the matching color on each new drawable state.
 */
package com.dravero.routeradmin.main;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.dravero.easyanyrouteradmin192.R;

public class TintableImageView extends AppCompatImageView {

    /**
     * Null when the attribute is absent or the one-argument constructor was used;
     * drawableStateChanged then skips tinting.
     */
    public ColorStateList tintColorList;

    public TintableImageView(Context context) {
        super(context, null, 0);
    }

    public TintableImageView(Context context, AttributeSet attrs){
        super(context, attrs, 0);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TintableImageView, 0, 0);

        // The result is null when the attribute is absent.
        // recycle() must come after this read.
        tintColorList = a.getColorStateList(R.styleable.TintableImageView_tint);
        a.recycle();
    }

    public TintableImageView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);

        // defStyle is passed as the default style attribute, so a theme style can supply the tint.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TintableImageView, defStyle, 0);

        tintColorList = a.getColorStateList(R.styleable.TintableImageView_tint);
        a.recycle();
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        // A non-stateful list is skipped here; its color is applied only through setColorFilter.
        if (tintColorList == null || !tintColorList.isStateful()) {
            return;
        }

        setColorFilter(tintColorList.getColorForState(getDrawableState(), 0));
    }

    /**
     * Set color for widget when {@link android.util.StateSet} changes
     * @param colorList The color list in calculating each state
     */
    public void setColorFilter(ColorStateList colorList) {
        // colorList must not be null, since it is read at once; 0 is used when no state matches.
        tintColorList = colorList;
        super.setColorFilter(tintColorList.getColorForState(getDrawableState(), 0));
    }
}
