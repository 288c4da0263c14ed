/*
 * Creates data-binding objects for two layouts by mapping a layout resource id to an internal
 * number, then checking the view's tag before building the matching binding class. Unknown layouts
 * yield null, while a known layout whose tag is missing or different throws.
 */
package com.dravero.easyanyrouteradmin192;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.core.ui.databinding.ItemWordBinding;
import app.core.ui.databinding.PasswordsBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    // Maps layout resource ids to the internal binding ids used below.
    public static final SparseIntArray layoutIds = new SparseIntArray(2);

    static {
        // Internal ids start at 1 because SparseIntArray.get returns 0 for an absent key, which
        // the check below treats as unregistered.
        layoutIds.put(R.layout.item_word, 1);
        layoutIds.put(R.layout.passwords, 2);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> mappers = new ArrayList<DataBinderMapper>(1);
        // Adds the base-adapters mapper from the data-binding library as this mapper's single
        // dependency.
        mappers.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return mappers;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // For example, an unregistered layout id gives 0 here and skips straight to returning
        // null.
        int internalId = DataBinderMapperImpl.layoutIds.get(layoutId);
        if (internalId > 0) {
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (internalId) {
                case (1) : {
                    // Only the exact tag string is accepted.
                    if ("layout/item_word_0".equals(tag)) {
                        return new ItemWordBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_word is invalid. Received: " + tag);
                }
                case (2) : {
                    if ("layout/passwords_0".equals(tag)) {
                        return new PasswordsBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for passwords is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for layouts absent from layoutIds.
        return null;
    }
}
