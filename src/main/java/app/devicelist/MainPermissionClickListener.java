package app.devicelist;

import android.Manifest;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.dravero.routeradmin.main.MainActivity;

/**
 * When a dialog button is clicked, asks the system for fine location permission on behalf of
 * MainActivity. The request code 789 is handed back to the activity's permission result callback.
 * The clicked button index is ignored.
 */
public class MainPermissionClickListener implements DialogInterface.OnClickListener {


    public final MainActivity activity;

    public MainPermissionClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                789);
    }
}
