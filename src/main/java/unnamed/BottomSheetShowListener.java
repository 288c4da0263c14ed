/*
 * Runs once the dialog is shown, when the sheet's frame exists. It finds the Material bottom-sheet
 * frame and sets its behavior to STATE_EXPANDED.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/** Opens the device sheet fully expanded as soon as it is shown. */
public final class BottomSheetShowListener implements DialogInterface.OnShowListener {
    @Override
    public void onShow(DialogInterface dialog) {
        // The cast ties this listener to BottomSheetDialog; any other dialog type throws
        // ClassCastException.
        FrameLayout sheet = ((BottomSheetDialog) dialog).findViewById(com.google.android.material.R.id.design_bottom_sheet);
        // The lookup can give null, and then the sheet keeps its default state.
        if (sheet != null) {
            BottomSheetBehavior.from(sheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }
}
