/*
 * Shows a bottom sheet whose exit button or back key finishes the host activity, with an optional
 * native ad in a template view. Callers create it through newInstance and must call setNativeAd
 * before the view is built, because onCreateView reads the ad once and hides the template when it
 * is null. onCreateDialog adds a show listener that forces the sheet fully open. onViewCreated
 * clears the background of the sheet's container so that only the inflated layout's own background
 * shows.
 */
package com.dravero.easyanyrouteradmin192;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.dravero.easyanyrouteradmin192.nativetemplates.TemplateView;

public class ExitBottomSheetFragment extends BottomSheetDialogFragment {

    /**
     * Activity that the exit button and the back key finish. newInstance sets it, and onCreate
     * sets it again from getActivity.
     */
    private Activity activity;
    /**
     * Ad shown in the template. It is read only in onCreateView, so calling setNativeAd after the
     * view exists does not change what is shown.
     */
    private NativeAd nativeAd;

    /**
     * The activity is kept only in a field, not in the fragment's arguments. onCreate assigns it again,
     * so a fragment restored without this factory still has one.
     */
    public static ExitBottomSheetFragment newInstance(Activity activity) {
        final ExitBottomSheetFragment fragment = new ExitBottomSheetFragment();
        fragment.activity = activity;
        return fragment;
    }

    /**
     * The key listener is attached here because requireDialog needs the dialog to exist already.
     * It replaces the default back handling, which would only dismiss the sheet.
     */
    @Override
    public void onStart() {
        super.onStart();
        //noinspection ConstantConditions
        requireDialog().setOnKeyListener(this::onDialogKey);
    }

    /**
     * Runs for every back key event, down and up alike. Returning true consumes the event so the
     * dialog does not also cancel itself; other keys return false and keep their normal handling.
     */
    private boolean onDialogKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activity.finish();
            return true;
        }
        // Don't recognize any other key
        return false;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.exit_sheet_fragment, container, false);
        final Button closeButton = view.findViewById(R.id.bt_exit);
        closeButton.setOnClickListener(this::onExitClick);

        final TemplateView template = view.findViewById(R.id.ad_template);

        // The choice between hiding the template and filling it is made once, when the view is
        // inflated.
        if(nativeAd == null) {
            template.setVisibility(View.GONE);
        }
        else {
            template.setVisibility(View.VISIBLE);
            template.setNativeAd(nativeAd);
        }

        //noinspection ConstantConditions
        requireDialog().setCanceledOnTouchOutside(true);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The parent is the container that the dialog creates around the layout. Tint, tint mode
        // and color are all cleared so that no default sheet background shows behind the layout.
        final View parent = (View) view.getParent();
        parent.setBackgroundTintMode(PorterDuff.Mode.CLEAR);
        parent.setBackgroundTintList(ColorStateList.valueOf(Color.TRANSPARENT));
        parent.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {
        final BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // Expand the sheet as soon as the dialog is shown
        dialog.setOnShowListener(dialogInterface -> expandBottomSheet(dialog, dialogInterface));
        return dialog;
    }

    private void onExitClick(final View view) {
        activity.finish();
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    /**
     * Finds the sheet container by the Material library's id. With skipCollapsed set, dragging the
     * sheet down hides it instead of stopping at the peek height.
     */
    private static void expandBottomSheet(final BottomSheetDialog dialog, final DialogInterface dialogInterface) {
        final FrameLayout sheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(sheet);
        behavior.setSkipCollapsed(true);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
