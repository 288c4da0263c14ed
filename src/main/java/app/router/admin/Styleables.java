package app.router.admin;

import com.dravero.easyanyrouteradmin192.R;

/** Attribute sets read by the app's custom views. */
public final class Styleables {
    /** Index 0: the tint colour list. */
    public static final int[] TintableImageView = R.styleable.TintableImageView;

    private Styleables() {
    }
}
