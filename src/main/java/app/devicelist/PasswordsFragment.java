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

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravero.easyanyrouteradmin192.R;

import d.m.a.e_2;

import app.devicelist.passwords.PasswordEntry;
import app.devicelist.passwords.PasswordListAdapter;

import e.c.b.a.g.c;
import e.c.b.a.g.d.n;
import e.c.b.a.g.d.p;
import e.c.b.a.g.d.q;
import e.c.b.b.a;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PasswordsFragment extends Fragment implements SearchView.m, a.b {
     public RecyclerView recyclerView;
     public PasswordListAdapter adapter;
     public List<PasswordEntry> items;
     public ProgressBar progressBar;
     public Animator fadeAnimator;

    public static final Comparator<PasswordEntry> ORDER_BY_INDEX;
    static {
        // Sorts ascending by sortIndex; the signum of the difference gives -1, 0 or 1.
        Comparator<PasswordEntry> indexComparator = (o1, o2) -> (Integer.signum(o1.sortIndex - o2.sortIndex));
        n sortAccumulator = new a.c<>();
        sortAccumulator.a.add(new p(PasswordEntry.class, indexComparator));
        List orderedComparators = new ArrayList(sortAccumulator.a);
        Collections.sort(orderedComparators, n::a);
        // The comparator delegates to the accumulator built above, which holds the index
        // comparator for PasswordEntry.
        ORDER_BY_INDEX = sortAccumulator::a;
    }

    @Override
    public void B() {
        F = true;
    }

    @Override
    public void C() {
        F = true;
    }

    @Override
    public void z() {
        F = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_passwords, container, false);
        // set the flag once and, if allowed, notify the host
        if (!D) {
            D = true;
            if (w() && !z) {
                ((e_2.a) t).this$0.g();
            }
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        progressBar = (ProgressBar) view.findViewById(R.id.search_progress_bar);

        ((SearchView) view.findViewById(R.id.search_view)).setOnQueryTextListener(this);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        Context context = m();
        Comparator<PasswordEntry> pagination_Spec_1 = ORDER_BY_INDEX;
        PasswordListAdapter.OnModelClickListener clickListener = passwordEntry ->
                getResources().getString(R.string.model_clicked_pattern, passwordEntry.sortIndex, passwordEntry.title);
        adapter = new PasswordListAdapter(context, pagination_Spec_1, clickListener);
        // Registers this fragment on the adapter so its a.b callbacks, including d() and e(),
        // receive the adapter's events.
        adapter.f.add(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(m(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        items = new ArrayList<>();

        // All four arrays must have at least as many entries as words, or the loop below throws
        // ArrayIndexOutOfBoundsException.
        String [] indexArray = getResources().getStringArray(R.array.words);
        String []  titleArray = getResources().getStringArray(R.array.model);
        String []  descriptionArray = getResources().getStringArray(R.array.username);
        String []  username = getResources().getStringArray(R.array.passwod);

        for(int i=0; i<indexArray.length; i++){

            // The position is zero-based and the display index one-based. The first entry gets i=0
            // and mIndex=1.
            int mIndex = i+1;
            String mtext = indexArray[i];
            String mTitle = titleArray[i];
            String mDes = descriptionArray[i];
            String mPassword = username[i];

            items.add(new PasswordEntry(i,mIndex,mtext,mTitle,mDes,mPassword));

        }


        q.f_2 listManager = (q.f_2) ((c) adapter.c).b();
        Collection<PasswordEntry> pagination_Spec = items;

        // The listener hands the full item list to the list manager together with the events it
        // receives.
        q.b<q.g> listener = granularEvents -> listManager.a(pagination_Spec, granularEvents);
        listManager.a.add(listener);

        if (listManager == null) {
            throw null;
        }
        // Listeners are copied and then cleared before posting. The queued run sees only the
        // listeners registered up to here, and each runs once.
        List<q.b<q.g>> listenersCopy = new ArrayList<>(listManager.a);
        listManager.a.clear();

        q.i.post(() -> listManager.a(listenersCopy));

    }

    @Override
    public void b(boolean value) {
        super.b(value);
    }

    @Override
    public void d() {

        // Loading has finished: jump to the top and bring the list back to full opacity.
        recyclerView.scrollToPosition(0);

        recyclerView.animate().alpha(1.0f);

        // Cancel any running fade so two animators don't both drive the bar's alpha.
        if (fadeAnimator != null) {
            fadeAnimator.cancel();
        }
        fadeAnimator = ObjectAnimator.ofFloat(progressBar, View.ALPHA, 0.0f);
        fadeAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        fadeAnimator.addListener(new AnimatorListenerAdapter() {
            public boolean cancelled = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                // A fade-out cut short by e() must not hide the bar, because e() has just made it
                // visible again.
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!cancelled) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
        fadeAnimator.start();
    }

    @Override
    public void e() {
        // A hidden bar is shown at alpha 0 so the fade-in starts from fully transparent rather
        // than jumping.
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

        // The list is dimmed to half opacity while loading; d() restores it.
        recyclerView.animate().alpha(0.5f);
    }

}
