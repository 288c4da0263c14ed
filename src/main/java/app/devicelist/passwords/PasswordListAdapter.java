/*
 * Binds PasswordEntry items into a SortedListAdapter, which keeps rows ordered by the comparator
 * passed to the constructor. onCreateViewHolder inflates an item_word row per holder, and
 * EntryViewHolder.bind fills it and routes a tap on the row to the listener. Every holder receives
 * the same listener instance, taken from the adapter's clickListener field.
 */
package app.devicelist.passwords;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravero.easyanyrouteradmin192.R;
import com.github.wrdlbrnft.sortedlistadapter.SortedListAdapter;

import java.util.Comparator;

/** Shows each default login in an item_word row. */
public class PasswordListAdapter extends SortedListAdapter<PasswordEntry> {

    public interface OnModelClickListener {
        void onModelClicked(PasswordEntry entry);
    }

    public final OnModelClickListener clickListener;

    public PasswordListAdapter(Context context, Comparator<PasswordEntry> comparator, OnModelClickListener clickListener) {
        super(context, PasswordEntry.class, comparator);
        this.clickListener = clickListener;
    }

    @Override
    protected ViewHolder<PasswordEntry> onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to the parent itself; true
        // would return the parent instead of the row.
        return new EntryViewHolder(inflater.inflate(R.layout.item_word, parent, false), clickListener);
    }

    static final class EntryViewHolder extends ViewHolder<PasswordEntry> {
        private final TextView title;
        private final TextView login;
        private final OnModelClickListener clickListener;

        EntryViewHolder(View itemView, OnModelClickListener clickListener) {
            super(itemView);
            title = itemView.findViewById(R.id.word_title);
            login = itemView.findViewById(R.id.word_login);
            this.clickListener = clickListener;
        }

        @Override
        protected void bind(PasswordEntry entry) {
            // The heading joins the brand and the model with one space, so brand "Acme" and model
            // "X100" show as "Acme X100".
            title.setText(entry.text + " " + entry.title);
            login.setText("User: " + entry.username + "   Password: " + entry.password);
            // The listener is set again on every bind, so a recycled row reports the entry it now
            // shows and not the one it held before.
            itemView.setOnClickListener(v -> clickListener.onModelClicked(entry));
        }
    }
}
