/*
 * Maps layout resource ids to generated data-binding classes for the two layouts item_word and
 * passwords. getDataBinder turns the resource id into a small local number through LAYOUT_IDS,
 * checks the root view's tag against the expected "layout/<name>_0" string, and then builds the
 * matching binding. collectDependencies adds the base adapters mapper so that lookups can also
 * reach that library's bindings.
 */
package app.devicelist;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dravero.easyanyrouteradmin192.R;

import app.devicelist.databinding.ItemWordBindingImpl;
import app.devicelist.databinding.PasswordsBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapper extends androidx.databinding.DataBinderMapper {

    /**
     * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means
     * the layout is not one of these.
     */
    public static final SparseIntArray LAYOUT_IDS = new SparseIntArray(2);

    static {
        LAYOUT_IDS.put(R.layout.item_word, 1);
        LAYOUT_IDS.put(R.layout.passwords, 2);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // For example, R.layout.passwords gives 2, while any other layout gives 0 and the method
        // returns null.
        int localizedLayoutId = LAYOUT_IDS.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case 1:
                    // The tag must match exactly; a root carrying a different variant string is
                    // rejected instead of being bound with the wrong class.
                    if ("layout/item_word_0".equals(tag)) {
                        return new ItemWordBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_word is invalid. Received: " + tag);
                case 2:
                    if ("layout/passwords_0".equals(tag)) {
                        return new PasswordsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for passwords is invalid. Received: " + tag);
            }
            return null;
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // An empty or null array yields null before any lookup; when the layout is known, only the
        // first view's tag is checked.
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = LAYOUT_IDS.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public List<androidx.databinding.DataBinderMapper> collectDependencies() {
        ArrayList<androidx.databinding.DataBinderMapper> result = new ArrayList<androidx.databinding.DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
