/* Small working replacement for SortedListAdapter (not served here), built on androidx's SortedList. */
package com.github.wrdlbrnft.sortedlistadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;
import androidx.recyclerview.widget.SortedListAdapterCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class SortedListAdapter<T> extends RecyclerView.Adapter<SortedListAdapter.ViewHolder<T>> {

    private final LayoutInflater inflater;
    private final SortedList<T> items;
    private final List<Callback> callbacks = new ArrayList<>();

    public SortedListAdapter(Context context, Class<T> itemClass, Comparator<T> comparator) {
        inflater = LayoutInflater.from(context);
        items = new SortedList<>(itemClass, new SortedListAdapterCallback<T>(this) {
            @Override
            public int compare(T a, T b) {
                return comparator.compare(a, b);
            }

            @Override
            public boolean areContentsTheSame(T oldItem, T newItem) {
                return oldItem.equals(newItem);
            }

            // Items match only when they are the same object, and equals decides whether their
            // contents match. The library asks ViewModel's isSameModelAs and isContentTheSameAs
            // instead, so here a new but equal instance counts as a different item.
            @Override
            public boolean areItemsTheSame(T a, T b) {
                return a == b;
            }
        });
    }

    protected abstract ViewHolder<T> onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    @Override
    public final ViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolder(inflater, parent, viewType);
    }

    @Override
    public final void onBindViewHolder(ViewHolder<T> holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    public Editor<T> edit() {
        return new Editor<>(this);
    }

    public interface Callback {
        void onEditStarted();

        void onEditFinished();
    }

    public abstract static class ViewHolder<T> extends RecyclerView.ViewHolder {
        public ViewHolder(android.view.View itemView) {
            super(itemView);
        }

        protected abstract void bind(T item);
    }

    /** Collects changes and applies them in one batch on commit. */
    public static final class Editor<T> {
        private final SortedListAdapter<T> adapter;
        private Collection<T> replacement;

        Editor(SortedListAdapter<T> adapter) {
            this.adapter = adapter;
        }

        /**
         * Only a full replacement is supported; the library's Editor also offers add, remove and
         * removeAll.
         */
        public Editor<T> replaceAll(Collection<T> newItems) {
            replacement = new ArrayList<>(newItems);
            return this;
        }

        public void commit() {
            for (Callback callback : adapter.callbacks) {
                callback.onEditStarted();
            }
            if (replacement != null) {
                adapter.items.replaceAll(replacement);
            }
            for (Callback callback : adapter.callbacks) {
                callback.onEditFinished();
            }
        }
    }

    /** Builds one comparator from an order per model class. */
    public static final class ComparatorBuilder<T> {
        private final Map<Class<?>, Comparator<?>> orders = new LinkedHashMap<>();

        public <M extends T> ComparatorBuilder<T> setOrderForModel(Class<M> modelClass, Comparator<M> order) {
            orders.put(modelClass, order);
            return this;
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        public Comparator<T> build() {
            return (a, b) -> {
                Comparator order = orders.get(a.getClass());
                if (order != null && a.getClass() == b.getClass()) {
                    return order.compare(a, b);
                }
                return a.getClass().getName().compareTo(b.getClass().getName());
            };
        }
    }
}
