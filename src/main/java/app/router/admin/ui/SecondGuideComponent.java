/*
 * Gives the guide library a TextView inflated from guide_component with no parent and filled with
 * guide_rate; the cast needs the layout's root to be a TextView.
 */
package app.router.admin.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.binioter.guideview.Component;
import com.dravero.easyanyrouteradmin192.R;

/** The text shown beside the second guide's highlighted view. */
public final class SecondGuideComponent implements Component {
    @Override
    public View getView(LayoutInflater inflater) {
        TextView text = (TextView) inflater.inflate(R.layout.guide_component, null);
        text.setText(R.string.guide_rate);
        return text;
    }
}
