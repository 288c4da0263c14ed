/*
 * A FrameLayout holding one centred TextView built in the constructor. setNativeAd puts the ad's
 * headline in it and removes any click handler. setnoad shows the no_ad string and makes the whole
 * view clickable with the given listener, so a later ad takes that handler away again.
 */
package com.dravero.easyanyrouteradmin192.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dravero.easyanyrouteradmin192.R;
import com.google.android.gms.ads.nativead.NativeAd;

/** Shows a native ad's headline, or a no-ad notice that takes the click. */
public class TemplateView extends FrameLayout {
    private final TextView text;

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        // These are raw pixels, not dp, so the padding looks smaller on denser screens.
        text.setPadding(16, 16, 16, 16);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setNativeAd(NativeAd nativeAd) {
        text.setText(nativeAd.getHeadline());
        setOnClickListener(null);
    }

    public void setnoad(View.OnClickListener onClick) {
        text.setText(R.string.no_ad);
        setOnClickListener(onClick);
    }
}
