package app.devicelist;

import android.Manifest;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

/**
 * When a dialog button is clicked, requests fine location permission for the host fragment's
 * activity with request code 789. The fragment must still be attached, since getActivity() is null
 * otherwise.
 */
public class PermissionDialogClickListener implements DialogInterface.OnClickListener {

    public final RouterSettingsFragment host;

    public PermissionDialogClickListener(RouterSettingsFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ActivityCompat.requestPermissions(host.getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                789);
    }
}
