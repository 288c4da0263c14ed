/* Small working replacement for the GuideView library (not served here): dims the screen, leaves the target view lit and shows the component view below it, or above it when there is no room. */
package com.binioter.guideview;

import android.view.LayoutInflater;
import android.view.View;

public interface Component {
    View getView(LayoutInflater inflater);
}
