package indicator.gradient;

import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import java.util.Arrays;

/**
 * Recolors the indicator background by moving gradient stops in offsets as the pager scrolls.
 */
public class GradientPageListener implements ViewPager.OnPageChangeListener {
    public int[] colors;
    public float[] offsets;
    public final ImageView indicator;
    public final ViewPager viewPager;
    public int state = 0;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // The bounds keep position + 1 inside offsets.
        if (position < viewPager.getAdapter().getCount() - 1  && position < colors.length - 2) {
            // Example: at position 2 with positionOffset 0.25, stops become -2 and 0.75.
            offsets[position] = -position;
            offsets[position + 1] = 1 - positionOffset;
        }

        // The factory keeps this same offsets array, so each resize reads its current values.
        GradientFactory factory = new GradientFactory(GradientDirection.LEFT_TOP_TO_RIGHT_BOTTOM,
                colors,
                offsets);
        PaintDrawable drawable = new PaintDrawable();
        drawable.setShape(new RectShape());
        drawable.setShaderFactory(factory);
        indicator.setBackground(drawable);

    }

    @Override
    public void onPageSelected(int position) {

        // Stops before the settled page collapse to 0.
        for (int i = 0; i < position; i++) {
            offsets[i] = 0;
        }

        // Only redraws while the stored state is 0. Otherwise onPageScrolled draws.
        if(state == 0) {
            if (position < viewPager.getAdapter().getCount() - 1 && position < colors.length - 2) {
                offsets[position] = -position;
                offsets[position + 1] = 1;
            }

            GradientFactory factory = new GradientFactory(GradientDirection.LEFT_TOP_TO_RIGHT_BOTTOM,
                    colors,
                    offsets);
            PaintDrawable drawable = new PaintDrawable();
            drawable.setShape(new RectShape());
            drawable.setShaderFactory(factory);
            indicator.setBackground(drawable);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Read by onPageSelected to decide whether to redraw.
        this.state = state;
    }

    public GradientPageListener(int[] colors, ImageView indicator, ViewPager viewPager) {
        this.colors = colors;
        this.indicator = indicator;
        this.viewPager = viewPager;

        // First color stop starts at 0, all others at 1
        this.offsets = new float[colors.length];
        Arrays.fill(offsets, 1);
        offsets[0] = 0;
    }
}
