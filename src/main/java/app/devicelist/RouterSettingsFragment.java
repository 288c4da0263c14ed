/*
 * Settings screen that edits five login/password presets, a custom port and three feature flags,
 * all kept in the "routeradmin" shared preferences. A preset can also be linked to the current
 * Wi-Fi network, which is stored as two entries: key "<index>" holds the SSID and key "<SSID>"
 * holds the preset index. The spinner listener loads the chosen preset into the fields, and the
 * save and clear buttons write or reset it. Before Android 10 the SSID comes from the
 * configured-networks list, and from then on from the live connection info, which needs location
 * permission. prefs is opened in onCreateView and must exist before onViewCreated runs.
 */
package app.devicelist;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.dravero.easyanyrouteradmin192.R;
import com.dravero.easyanyrouteradmin192.password;

import java.util.List;

public class RouterSettingsFragment extends Fragment {

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int REQUEST_FINE_LOCATION = 789;

    public TextView loginField = null, passwordField = null;
    public SharedPreferences prefs;
    public Spinner presetSpinner;
    /**
     * Spinner position most recently reported by the item-selected listener.
     */
    public int presetIndex;
    public TextView linkStatusText;
    public Switch fastModeSwitch;
    public EditText portField;
    public Button savePortButton, clearPortButton;
    /**
     * Status line for the auto-login feature, based on location permission and location settings;
     * tapping it re-runs the check.
     */
    public android.widget.TextView autoLoginStatusText;
    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        loginField = view.findViewById(R.id.login);
        passwordField = view.findViewById(R.id.pass);
        presetSpinner = view.findViewById(R.id.spinner);
        linkStatusText = view.findViewById(R.id.wifiap);
        fastModeSwitch = view.findViewById(R.id.fastmode);
        // prefs is already set here because onCreateView runs before onViewCreated; fast mode is
        // on when no value is stored.
        fastModeSwitch.setChecked(prefs.getBoolean("fastmode", true));
        portField = view.findViewById(R.id.port);
        savePortButton = view.findViewById(R.id.save_port);
        clearPortButton = view.findViewById(R.id.clear_port);
        autoLoginStatusText = view.findViewById(R.id.permissionproblem);
        fastModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){ prefs.edit().putBoolean("fastmode", true).apply(); }
                else { prefs.edit().putBoolean("fastmode", false).apply(); }
            }
        });
        // An empty stored port stands for the default port, and the clear button writes it back.
        portField.setText(prefs.getString("port","").toString());
        savePortButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only two or more characters start the confirmation, so "8" is ignored while "80"
                // opens the dialog.
                if (portField.getText().length()>1){
                    new AlertDialog.Builder(getActivity()).setTitle("Save costume Port")
                            .setMessage("Are you sure you want to use this costume port to access all the routers?\nMake sure this is the correct port or you can't access Router page.\nNote: You can reset to default port anytime.")
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The text is written only when the user confirms, and it is
                                    // not checked to be numeric.
                                    prefs.edit().putString("port",portField.getText().toString()).apply();
                                    // Reads the value just written, so the "8080" fallback only
                                    // appears if that write is missing.
                                    Toast.makeText(getContext(), "Port " + prefs.getString("port","8080") + " saved !", Toast.LENGTH_SHORT).show();
                                    portField.clearFocus();
                                }}).setNegativeButton(android.R.string.cancel, null).setIcon(android.R.drawable.ic_dialog_alert).show();

                }
            }
        });
        clearPortButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes an empty string rather than removing the key, so later reads get "" and
                // not a stored port.
                prefs.edit().putString("port","").apply();
                portField.setText("");
                Toast.makeText(getContext(), "Port cleared to default.", Toast.LENGTH_SHORT).show();
            }});
        // Spinner entries come from the preset_array resource, and their positions are the preset
        // indices used in every preference key.
        ArrayAdapter adapter = new ArrayAdapter(getContext(),
                android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.preset_array));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        presetSpinner.setAdapter(
                adapter
        );
        presetSpinner.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener(){
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 to 4 load "login<i>"/"pass<i>", with "admin" for any missing value;
                // any other position falls back to preset 0.
                presetIndex = position;
                if (position==0){
                    loginField.setText(prefs.getString("login0", "admin"));
                    passwordField.setText(prefs.getString("pass0", "admin"));
                }
                else if (position==1){
                    loginField.setText(prefs.getString("login1", "admin"));
                    passwordField.setText(prefs.getString("pass1", "admin"));
                }
                else if (position ==2){
                    loginField.setText(prefs.getString("login2", "admin"));
                    passwordField.setText(prefs.getString("pass2","admin"));
                }
                else if (position ==3){
                    loginField.setText(prefs.getString("login3", "admin"));
                    passwordField.setText(prefs.getString("pass3","admin"));
                }
                else if (position ==4){
                    loginField.setText(prefs.getString("login4", "admin"));
                    passwordField.setText(prefs.getString("pass4","admin"));
                }else {
                    loginField.setText(prefs.getString("login0", "admin"));
                    passwordField.setText(prefs.getString("pass0","admin"));}
                // Storing the position here means both the restore step below and the spinner's
                // first callback keep "selected" current.
                prefs.edit().putInt("selected", position).apply();
                // The preset index key holds the SSID linked to that preset.
                String presetStrWifi = prefs.getString("" + presetSpinner.getSelectedItemPosition(),"N/A");
                // The link counts as present only when the stored value is longer than one
                // character and is not the "N/A" fallback.
                if (presetStrWifi.length() >1 && !presetStrWifi.contains("N/A")){
                    linkStatusText.setText("Router's Wifi " + presetStrWifi + " is Linked/saved to this preset");
                    linkStatusText.setTextColor(getContext().getResources().getColor(R.color.dark_green)); }
                else{
                    linkStatusText.setText("No Wifi linked/saved to this Preset.");
                    linkStatusText.setTextColor(getContext().getResources().getColor(R.color.black_overlay)); } }
            public void onNothingSelected(AdapterView<?> parent) { }  });
        // Fills the fields before the spinner calls back; setSelection then triggers
        // onItemSelected, which loads the same preset again and sets the link label.
        loginField.setText(prefs.getString("login" + prefs.getInt("selected", 0), "admin"));
        passwordField.setText(prefs.getString("pass" + prefs.getInt("selected", 0), "admin"));
        presetSpinner.setSelection(prefs.getInt("selected", 0));
        Button button = (Button)view.findViewById(R.id.save);
        button.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips all work while the host activity is finishing.
                if (!getActivity().isFinishing()){
                    WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    // Up to Android 9 the SSID is found by matching the network id in the
                    // configured networks, and later versions read it from the live connection;
                    // both return "None" when no match or connection is found.
                    if (Build.VERSION.SDK_INT <=  Build.VERSION_CODES.P) { currentSsid = lookupSsidInConfigs(wifiManager, wifiInfo); }
                    else { currentSsid = getCurrentSsid(getContext()); }
                    String presetStrWifi = prefs.getString("" + presetSpinner.getSelectedItemPosition(),"N/A");
                    // isSsidSaved shows a toast for each preset already linked to this SSID, so
                    // the user sees that before any dialog.
                    boolean ssidAlreadySaved = isSsidSaved(currentSsid);
                    try {
                        if (!(presetStrWifi == null || currentSsid == null)) {
                            boolean wifiIsOnAndConnected = false;
                            WifiManager wifiManager2 = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                            // A network id of -1 means the device is not associated with any
                            // network, so no link can be offered.
                            if (wifiManager2.isWifiEnabled() && wifiManager2.getConnectionInfo().getNetworkId() != -1) { wifiIsOnAndConnected = true; }
                            // The link dialog appears only when connected, when this preset's SSID
                            // does not already contain the current one, when the SSID is readable
                            // (without location access it is reported as "<unknown ssid>"), and
                            // when no preset holds it yet.
                            if (wifiIsOnAndConnected && !presetStrWifi.contains(currentSsid) && !currentSsid.contains("unknown") && !ssidAlreadySaved) {
                                // From API 21 the dialog uses the Material alert theme.
                                android.app.AlertDialog.Builder alertDialog = (Build.VERSION.SDK_INT >= 21) ?
                                        new android.app.AlertDialog.Builder(getContext(), android.R.style.Theme_Material_Dialog_Alert) :
                                        new android.app.AlertDialog.Builder(getContext());
                                alertDialog.setTitle("Save Router's Wifi?")
                                        .setMessage("Would you like to link and save this Router's Wifi (" + currentSsid + ") to the selected login/password preset?,\n✓ This mean when this wifi is detected we'll use the linked preset login/pass for autologin.\nYou can clear/unlink that later..")
                                        .setPositiveButton("Yes Link it!", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Checked again because the preferences may have
                                                // changed while the dialog was open; the credentials
                                                // are still saved either way.
                                                if (!isSsidSaved(currentSsid)) {
                                                    // Reverse entry: the SSID itself is the key and the
                                                    // preset index is the int value, which the load step
                                                    // below reads back with getInt.
                                                    prefs.edit().putInt(currentSsid, presetSpinner.getSelectedItemPosition()).apply();
                                                    // Forward entry: key "<index>" gets the SSID only
                                                    // when it is longer than one character.
                                                    if (currentSsid.length() > 1) { prefs.edit().putString("" + presetSpinner.getSelectedItemPosition(), currentSsid).apply(); } }
                                                savePreset(presetSpinner.getSelectedItemPosition());
                                                linkStatusText.setText("Router's Wifi " + currentSsid + " is Linked/saved to this preset");
                                                linkStatusText.setTextColor(getContext().getResources().getColor(R.color.dark_green));
                                                Toast.makeText(getContext(), "Login/Password and Wifi are linked and saved to this preset.", Toast.LENGTH_LONG).show();
                                            }
                                        }).setNegativeButton("Just save Login/Pass",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) { savePreset(presetSpinner.getSelectedItemPosition()); } }).setIcon(android.R.drawable.ic_dialog_info).show(); }
                            else{ if(!ssidAlreadySaved) {
                                Toast.makeText(getContext(), "Login/Password saved to this preset.", Toast.LENGTH_LONG).show(); }
                                // A NullPointerException anywhere in the save path is caught and
                                // ignored, so the tap then saves nothing.
                                savePreset(presetSpinner.getSelectedItemPosition()); } } } catch (NullPointerException x) { } } } });
        Button button2 = (Button)view.findViewById(R.id.clear);
        button2.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                // The SSID is read at tap time and kept in currentSsid for the confirm handler.
                if (Build.VERSION.SDK_INT <=  Build.VERSION_CODES.P) { currentSsid = lookupSsidInConfigs(wifiManager, wifiInfo); }
                else { currentSsid = getCurrentSsid(getContext()); }
                android.app.AlertDialog.Builder alertDialog = (Build.VERSION.SDK_INT >= 21) ?
                        new android.app.AlertDialog.Builder(getContext(), android.R.style.Theme_Material_Dialog_Alert) :
                        new android.app.AlertDialog.Builder(getContext());
                alertDialog.setTitle("Clear Preset ?")
                        .setMessage("Are you sure you want to clear selected preset to default admin/admin and delete it's linked AutoLogin Wifi AP ?")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener(){
                            public void onClick(DialogInterface dialog, int which) {
                                // The login and password keys are removed and then written again
                                // as "admin" below, so the preset ends at admin/admin and not
                                // missing.
                                prefs.edit().remove("login" + presetSpinner.getSelectedItemPosition()).apply();
                                prefs.edit().remove("pass" + presetSpinner.getSelectedItemPosition()).apply();
                                // The linked SSID is read before its forward key is removed, so
                                // its reverse entry can still be found.
                                String linkedSsid = prefs.getString("" + presetSpinner.getSelectedItemPosition(), "");
                                prefs.edit().remove("" + presetSpinner.getSelectedItemPosition()).apply();
                                // The reverse entries of the connected network and of the linked
                                // one are removed when they point at this preset. currentSsid was
                                // read when the button was tapped, before the dialog opened.
                                if (prefs.getInt(currentSsid, -1) == presetSpinner.getSelectedItemPosition()) { prefs.edit().remove(currentSsid).apply(); }
                                if (prefs.getInt(linkedSsid, -1) == presetSpinner.getSelectedItemPosition()) { prefs.edit().remove(linkedSsid).apply(); }
                                // Updates the visible fields to match the reset values.
                                loginField.setText("admin"); passwordField.setText("admin");
                                prefs.edit().putString("login" + presetSpinner.getSelectedItemPosition(), "admin").apply();
                                prefs.edit().putString("pass" + presetSpinner.getSelectedItemPosition(), "admin").apply();
                                // The toast and label update are wrapped so that a
                                // BadTokenException from a window that is no longer valid does not
                                // escape the handler.
                                try{
                                    Toast.makeText(getActivity(), "Done, login/Pass cleared to default 'admin/admin' ", Toast.LENGTH_SHORT).show();
                                    linkStatusText.setText("No Wifi linked/saved to this Preset.");
                                    linkStatusText.setTextColor(getContext().getResources().getColor(R.color.black_overlay));
                                }catch ( WindowManager.BadTokenException ignored ){} }})
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) { }  })
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .show();
            } });
        android.widget.ToggleButton toggleButton = (ToggleButton)view.findViewById(R.id.toggleautologin);
        // Auto-login is off when no value is stored, and each tap stores the toggle's new checked
        // state.
        toggleButton.setChecked(prefs.getBoolean("autologin", false));
        toggleButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) { if (toggleButton.isChecked()) { prefs.edit().putBoolean("autologin", true).apply(); }
                else { prefs.edit().putBoolean("autologin", false).apply(); }}});

        android.widget.ToggleButton toggleButton2 = (ToggleButton)view.findViewById(R.id.toggleautoselect);
        // Auto-select is on when no value is stored, and it is stored the same way as auto-login.
        toggleButton2.setChecked(prefs.getBoolean("autoselect", true));
        toggleButton2.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) { if (toggleButton2.isChecked()) { prefs.edit().putBoolean("autoselect", true).apply(); }
                else { prefs.edit().putBoolean("autoselect", false).apply(); }}});
        // Sets the first link label by looking up the reverse entry of the connected SSID.
        WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String name = "";
        // The name stays "" unless the supplicant has completed association, so the lookup then
        // uses the empty key.
        if (wifiInfo.getSupplicantState() == SupplicantState.COMPLETED) { name = wifiInfo.getSSID(); }
        int save = prefs.getInt(name , -1);
        // Matches against the position set by setSelection above; for example, an SSID stored with
        // value 2 while preset 2 is selected shows it as linked.
        if (save == presetSpinner.getSelectedItemPosition()){
            linkStatusText.setText("Router's Wifi " + name + " is Linked/saved to this preset");
        }
        else{
            linkStatusText.setText("No Wifi linked/saved to this Preset."); }
        Button button3 = (Button)view.findViewById(R.id.generatepass);
        // Button that requests location permission; it is shown only from Android 10, where
        // reading the SSID needs that permission.
        android.widget.Button permissionbutton = (Button)view.findViewById(R.id.permission);
        button3.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the password activity with no extras.
                Intent intent = new Intent(getActivity(), password.class);
                startActivity(intent); } });
        permissionbutton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When permission is missing, an explanation dialog is shown first if the system
                // asks for a rationale, and otherwise the request goes out directly with
                // REQUEST_FINE_LOCATION.
                if (ContextCompat.checkSelfPermission(getContext(), ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), ACCESS_FINE_LOCATION)) {
                        new AlertDialog.Builder(getContext())
                                .setTitle("Need permission")
                                .setMessage("Starting from Android 10, the system need location permission to get the Wifi name.\nThe App need this permission for the wifi Router auto-select feature (Also please make sure that the Location is enabled) .\n" +
                                        "We don't use, save or send any location of your device, we use this permission ONLY to get the wifi SSID name !")
                                .setPositiveButton("OK to Allow", new PermissionDialogClickListener(RouterSettingsFragment.this))
                                .create().show();
                    }
                    else { ActivityCompat.requestPermissions(getActivity(), new String[]{ACCESS_FINE_LOCATION}, REQUEST_FINE_LOCATION);
                    } } else Toast.makeText(getContext(), "Permission already allowed.", Toast.LENGTH_SHORT).show(); } });

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) { permissionbutton.setVisibility(android.view.View.VISIBLE); }
        else{ permissionbutton.setVisibility(android.view.View.GONE); }


        // Before Android 10 the status line is left as the layout defines it, because the SSID
        // there needs neither permission nor location.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(getContext(), ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                autoLoginStatusText.setVisibility(View.VISIBLE);
                autoLoginStatusText.setText("AutoLogin System status: OFF (Please Allow location permission), tap to Update.");
            } else {
                // With permission granted, the status depends on
                // WifiInfoFragment.isLocationEnabled; the ON case changes the text and color but
                // not the visibility.
                if (WifiInfoFragment.isLocationEnabled(getContext())) {
                    autoLoginStatusText.setText("AutoLogin System status: ON");
                    autoLoginStatusText.setTextColor(getContext().getResources().getColor(R.color.dark_parrot_green)); }
                else { autoLoginStatusText.setVisibility(View.VISIBLE);
                    autoLoginStatusText.setText("AutoLogin System status: OFF (Please Enable Location), tap to Update."); } } }


        // Tapping repeats the same checks so the status reflects permission or location changes
        // made outside the app.
        autoLoginStatusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                    if (ContextCompat.checkSelfPermission(getContext(), ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        autoLoginStatusText.setVisibility(View.VISIBLE);
                        autoLoginStatusText.setText("AutoLogin System status: OFF (Please Allow location permission), tap to Update.");
                    } else {
                        if (WifiInfoFragment.isLocationEnabled(getContext())) {
                            autoLoginStatusText.setText("AutoLogin System status: ON, tap to Update.");
                            autoLoginStatusText.setTextColor(getContext().getResources().getColor(R.color.dark_parrot_green)); }
                        else { autoLoginStatusText.setVisibility(View.VISIBLE);
                            autoLoginStatusText.setText("AutoLogin System status: OFF (Please Enable Location), tap to Update."); } } } } }); }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout and opens the private "routeradmin" preferences, which every handler
        // set up in onViewCreated relies on.
        View view = inflater.inflate(R.layout.fragment_e_settings, container, false);
        prefs = getContext().getSharedPreferences("routeradmin", Context.MODE_PRIVATE);
        return view; }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // An empty results array counts as a denial and shows the warning toast.
            case REQUEST_FINE_LOCATION: if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                // Permission is checked again before the status turns ON and the line is made
                // visible.
                if (ContextCompat.checkSelfPermission(getContext(), ACCESS_FINE_LOCATION) ==  PackageManager.PERMISSION_GRANTED) {
                    autoLoginStatusText.setVisibility(View.VISIBLE);
                    autoLoginStatusText.setTextColor(getContext().getResources().getColor(R.color.dark_green));
                    autoLoginStatusText.setText("AutoLogin System status: ON"); }
            } else { Toast.makeText(getContext(), "Auto select feature will not work.", Toast.LENGTH_SHORT).show(); } } }


    /*
     * Finds the SSID of the connected network among the configured networks.
     */
    public String lookupSsidInConfigs(WifiManager wifiManager, WifiInfo wifiInfo) {
        try {
            // The list may be null, and then "None" is returned; a NullPointerException during the
            // scan also yields "None".
            List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
            if (configuredNetworks == null) { return "None"; }
            for (int i = 0; i < configuredNetworks.size(); i++) {
                WifiConfiguration wifiConfiguration = configuredNetworks.get(i);
                // The first configuration whose networkId equals the connection's id wins, and its
                // SSID is returned as stored, usually quoted.
                if (wifiInfo != null && wifiConfiguration.networkId == wifiInfo.getNetworkId()) { return wifiConfiguration.SSID; } }
        } catch (NullPointerException x) { } return "None";
    }

    /*
     This method check if the current ssid is saved in one of the presets.
     */
    public boolean isSsidSaved(String curSsid){
        // Scans preset keys "0" to "4" for an exact SSID match, so "\"Home\"" matches only the
        // same quoted string. Every matching preset shows a toast, and true is returned if any
        // matched.
        Boolean done = false;
        for (int i = 0; i < 5; i++){
            if (prefs.getString("" + i,"").equals(curSsid)){
                done = true;
                Toast.makeText(getContext(), "Router's Wifi " + curSsid + " saved to preset " + i + ".", Toast.LENGTH_LONG).show();}  }
        return done; }

    /**
     * Last SSID read by the save or clear button; their dialog handlers use this shared value.
     */
    public String currentSsid = "";
    public String getCurrentSsid(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Returns "None" when Wi-Fi is off, when there is no connection info, or when the
        // supplicant state is neither connected nor obtaining an IP address.
        if (!wifiManager.isWifiEnabled()) { return "None"; }
        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        if (connectionInfo == null) { return "None"; }
        NetworkInfo.DetailedState detailedStateOf = WifiInfo.getDetailedStateOf(connectionInfo.getSupplicantState());
        if (detailedStateOf != NetworkInfo.DetailedState.CONNECTED && detailedStateOf != NetworkInfo.DetailedState.OBTAINING_IPADDR) { return "None"; }
        // On Android 10 and later the SSID is readable only with location permission and location
        // enabled; otherwise it is the unknown placeholder.
        return connectionInfo.getSSID();
    }


    /**
     * Copies the current field text into "login<id>"/"pass<id>" for ids 0 to 4; any other id
     * writes slot 0.
     */
    public void savePreset(int id){
        if (id == 0) {
            prefs.edit().putString("login0", loginField.getText().toString()).apply();
            prefs.edit().putString("pass0", passwordField.getText().toString()).apply();
            // Each branch shows the same toast and ignores a BadTokenException, so saving still
            // completes when no window can take it.
            try{Toast.makeText(getActivity(), "AutoLogin Default Login/Password saved", Toast.LENGTH_SHORT).show();}
            catch ( WindowManager.BadTokenException ignored ){} }
        else if (id ==1) {
            prefs.edit().putString("login1", loginField.getText().toString()).apply();
            prefs.edit().putString("pass1", passwordField.getText().toString()).apply();
            try{Toast.makeText(getActivity(), "AutoLogin Default Login/Password saved", Toast.LENGTH_SHORT).show();}
            catch ( WindowManager.BadTokenException ignored ){}}
        else if (id ==2) {
            prefs.edit().putString("login2", loginField.getText().toString()).apply();
            prefs.edit().putString("pass2", passwordField.getText().toString()).apply();
            try{Toast.makeText(getActivity(), "AutoLogin Default Login/Password saved", Toast.LENGTH_SHORT).show();}
            catch ( WindowManager.BadTokenException ignored ){} }
        else if (id ==3) {
            prefs.edit().putString("login3", loginField.getText().toString()).apply();
            prefs.edit().putString("pass3", passwordField.getText().toString()).apply();
            try{Toast.makeText(getActivity(), "AutoLogin Default Login/Password saved", Toast.LENGTH_SHORT).show();}
            catch ( WindowManager.BadTokenException ignored ){} }
        else if (id ==4) {
            prefs.edit().putString("login4", loginField.getText().toString()).apply();
            prefs.edit().putString("pass4", passwordField.getText().toString()).apply();
            try{Toast.makeText(getActivity(), "AutoLogin Default Login/Password saved", Toast.LENGTH_SHORT).show();}
            catch ( WindowManager.BadTokenException ignored ){} }
        else {
            prefs.edit().putString("login0", loginField.getText().toString()).apply();
            prefs.edit().putString("pass0", passwordField.getText().toString()).apply();
            try{Toast.makeText(getActivity(), "AutoLogin Default Login/Password saved", Toast.LENGTH_SHORT).show();}
            catch ( WindowManager.BadTokenException ignored ){} }
        // "selected" always gets the id as passed, even when the fallback wrote slot 0.
        prefs.edit().putInt("selected", id).apply();
    }
}
