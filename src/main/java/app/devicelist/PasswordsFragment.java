/*
 * Shows a searchable list of entries built from four parallel string-array resources.
 * onViewCreated builds the full items list and loads it into a sorted adapter. Each change to the
 * search text filters that full list and replaces the adapter contents. The adapter's edit
 * callbacks drive the UI: onEditStarted fades the progress bar in and dims the list, and
 * onEditFinished reverses this. Both share fadeAnimator and cancel whichever fade is still running
 * before starting their own.
 */
package app.devicelist;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravero.easyanyrouteradmin192.R;

import app.devicelist.passwords.PasswordEntry;
import app.devicelist.passwords.PasswordListAdapter;

import com.github.wrdlbrnft.sortedlistadapter.SortedListAdapter;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class PasswordsFragment extends Fragment implements SearchView.OnQueryTextListener, SortedListAdapter.Callback {
     public RecyclerView recyclerView;
     public PasswordListAdapter adapter;
     /**
      * Holds every entry ever loaded; searches always filter this list, never the adapter's
      * current contents.
      */
     public List<PasswordEntry> items;
     public ProgressBar progressBar;
     public Animator fadeAnimator;

    public static final Comparator<PasswordEntry> ORDER_BY_INDEX;
    static {
        // Signum of the index difference gives ascending sortIndex order, so the adapter sorts by
        // this field whatever order a list is passed in.
        Comparator<PasswordEntry> indexComparator = (o1, o2) -> (Integer.signum(o1.sortIndex - o2.sortIndex));
        // The comparator holds the index comparator for PasswordEntry.
        ORDER_BY_INDEX = new SortedListAdapter.ComparatorBuilder<PasswordEntry>()
                .setOrderForModel(PasswordEntry.class, indexComparator)
                .build();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_passwords, container, false);
        // set the flag once and, if allowed, notify the host
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        progressBar = (ProgressBar) view.findViewById(R.id.search_progress_bar);

        ((SearchView) view.findViewById(R.id.search_view)).setOnQueryTextListener(this);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        Context context = getContext();
        // A tap shows a short toast built from the entry's sortIndex and title.
        PasswordListAdapter.OnModelClickListener clickListener = passwordEntry -> Toast.makeText(context,
                getResources().getString(R.string.model_clicked_pattern, passwordEntry.sortIndex, passwordEntry.title), Toast.LENGTH_SHORT).show();
        adapter = new PasswordListAdapter(context, ORDER_BY_INDEX, clickListener);
        // Registers this fragment on the adapter so its callbacks, onEditStarted and
        // onEditFinished, receive the adapter's events.
        adapter.addCallback(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        items = new ArrayList<>();

        // The arrays are read in parallel with the loop bound taken from the first one. Any array
        // shorter than it makes the loop throw ArrayIndexOutOfBoundsException.
        String [] indexArray = getResources().getStringArray(R.array.words);
        String []  titleArray = getResources().getStringArray(R.array.model);
        String []  descriptionArray = getResources().getStringArray(R.array.username);
        String []  username = getResources().getStringArray(R.array.passwod);

        for(int i=0; i<indexArray.length; i++){

            // i is zero-based and mIndex is one-based, so the first entry gets 0 and 1.
            int mIndex = i+1;
            String mtext = indexArray[i];
            String mTitle = titleArray[i];
            String mDes = descriptionArray[i];
            String mPassword = username[i];

            items.add(new PasswordEntry(i,mIndex,mtext,mTitle,mDes,mPassword));

        }


        // The edit is batched and applied on commit, and that commit fires onEditStarted and
        // onEditFinished.
        adapter.edit().replaceAll(items).commit();

    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to SearchView's default handling, since filtering already
        // happens on every change.
        return false;
    }

    /** Shows the entries whose brand or model holds the query, in any case; empty shows all. */
    @Override
    public boolean onQueryTextChange(String query) {
        // Locale.ROOT keeps lowercasing independent of the device language. For example, query
        // "Ab" becomes "ab", which matches text "xaBy" after it is lowercased to "xaby".
        String needle = query.toLowerCase(Locale.ROOT);
        List<PasswordEntry> matches = new ArrayList<>();
        for (PasswordEntry entry : items) {
            if (entry.text.toLowerCase(Locale.ROOT).contains(needle) || entry.title.toLowerCase(Locale.ROOT).contains(needle)) {
                matches.add(entry);
            }
        }
        // replaceAll swaps in exactly the matches, and the comparator, not the loop order, decides
        // their display order.
        adapter.edit().replaceAll(matches).commit();
        return true;
    }

    @Override
    public void onHiddenChanged(boolean value) {
        super.onHiddenChanged(value);
    }

    @Override
    public void onEditFinished() {

        // Jumps back to the top so a fresh filter result is seen from its first entry.
        recyclerView.scrollToPosition(0);

        recyclerView.animate().alpha(1.0f);

        // Stops a fade-in still running from onEditStarted, so two alpha animations don't fight
        // over the same progress bar.
        if (fadeAnimator != null) {
            fadeAnimator.cancel();
        }
        // Animates from the bar's current alpha down to 0, so a half-finished fade-in continues
        // smoothly downward.
        fadeAnimator = ObjectAnimator.ofFloat(progressBar, View.ALPHA, 0.0f);
        fadeAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        fadeAnimator.addListener(new AnimatorListenerAdapter() {
            // Each fade-out gets its own listener, so this flag only tracks the animator it is
            // attached to.
            public boolean cancelled = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                // A fade-out cut short by onEditStarted() must not hide the bar, because it has just made it
                // visible again.
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Cancelling an animator also delivers onAnimationEnd, so the flag is what keeps a
                // cancelled fade-out from hiding the bar.
                if (!cancelled) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
        fadeAnimator.start();
    }

    @Override
    public void onEditStarted() {
        // A hidden bar is shown at alpha 0 so the fade-in starts from transparent. A bar caught
        // mid-fade-out keeps its current alpha and rises from there.
        if (progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setAlpha(0.0f);
        }
        if (fadeAnimator != null) {
            fadeAnimator.cancel();
        }
        fadeAnimator = ObjectAnimator.ofFloat(progressBar, View.ALPHA, 1.0f);
        fadeAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        fadeAnimator.start();

        // The list is dimmed to half opacity while loading; onEditFinished() restores it.
        recyclerView.animate().alpha(0.5f);
    }

}
