/*
 * Builds the router-admin settings screen, where login/password presets numbered 0 to 4 are edited
 * and each can be linked to a Wifi network for automatic login. All state lives in the private
 * "routeradmin" SharedPreferences: "login"+n and "pass"+n hold preset n's credentials, the bare
 * index string n holds its linked SSID, and the SSID itself is a key that maps back to n.
 * onCreateView opens those preferences and onViewCreated then wires every control to them. The
 * save and clear handlers read the current SSID through an SDK-dependent lookup before changing
 * the forward and reverse links. savePreset and the port reset rebuild the spinner so its labels
 * show linked networks, and from SDK 29 the screen reports and requests location permission.
 */
package com.dravero.easyanyrouteradmin192;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.DhcpInfo;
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

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class FragmentE_Settings extends Fragment {

    /**
     * Opened in onCreateView; every handler here reads and writes it, so onViewCreated depends on
     * onCreateView having run first.
     */
    private SharedPreferences prefs;
    private TextView loginField = null;
    private TextView passField = null;
    /**
     * Written by the spinner's selection listener each time a preset is picked.
     */
    public int selectedPreset = 0;
    private Spinner spin;
    private Switch autofillField;
    private TextView wifiap;
    private EditText portfield;
    private TextView Permissionproblem;
    private Switch fastmode;
    private final int defaultcode = 2899;
    /**
     * Captured when the save or clear button is tapped and read later by the dialog callbacks, so
     * a network change while a dialog is open is not seen; "None" when no Wifi is connected.
     */
    private String currentSSID = "";

    /**
     * Treats Wifi as connected only when it is switched on and the connection reports a network id
     * other than -1, the platform's value for no associated network.
     */
    private boolean isWifiConnected(){
        WifiManager connManager = (WifiManager) getContext().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (connManager.isWifiEnabled()) {
            WifiInfo info = connManager.getConnectionInfo();
            return(info.getNetworkId() != -1);
        }
        else return false;
    }

    /**
     * Lookup used up to SDK 28: returns the SSID of the saved configuration whose networkId equals
     * the current connection's; a null list, no match, a null wifiInfo or a null pointer inside
     * the loop all end in "None".
     */
    private String getConfiguredSsid(WifiManager wifimgr, WifiInfo wifiInfo) {
        int i;
        try {
            List<WifiConfiguration> configs = wifimgr.getConfiguredNetworks();
            if (configs != null) {
                for (i = 0; i < configs.size(); i++) {
                    WifiConfiguration config = configs.get(i);
                    if (wifiInfo != null && config.networkId == wifiInfo.getNetworkId()) {
                        return config.SSID;
                    }
                }
            }
        } catch (NullPointerException ignored) {
        }
        return "None";
    }


    /**
     * 789 is the code passed by requestLocationPermission; only a grant of the first permission,
     * confirmed again with checkSelfPermission, turns the status label green and ON, while an
     * empty or denied result just shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 789) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if(ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    Permissionproblem.setVisibility(View.VISIBLE);
                    Permissionproblem.setTextColor(getContext().getResources().getColor(R.color.dark_green));
                    Permissionproblem.setText("AutoLogin System status: ON");
                }
            } else {
                // Explain to the user that the feature is unavailable because
                // the permission was denied.
                Toast.makeText(getContext(), "Auto select feature will not work.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Buttons and the autologin switch stay local because only their listeners use them; the
        // views kept in fields are needed again by savePreset, loadPresetCredentials and the
        // dialogs.
        Button saveBtn;
        Button clearBtn;
        Switch autologinfield;
        autofillField = view.findViewById(R.id.autofill);
        loginField = view.findViewById(R.id.login);
        passField = view.findViewById(R.id.pass);
        spin = view.findViewById(R.id.spinner);
        wifiap = view.findViewById(R.id.wifiap);
        fastmode=view.findViewById(R.id.fastmode);
        // Fast mode counts as on when the key was never saved.
        fastmode.setChecked(prefs.getBoolean("fastmode", true));
        portfield=view.findViewById(R.id.port);
        Button saveport=view.findViewById(R.id.save_port);
        Button resetport=view.findViewById(R.id.clear_port);
        Permissionproblem=view.findViewById(R.id.permissionproblem);
        saveBtn= view.findViewById(R.id.save);
        clearBtn= view.findViewById(R.id.clear);
        Button generatepassword=view.findViewById(R.id.generatepass);
        Button permission=view.findViewById(R.id.permission);
        final int sdk = android.os.Build.VERSION.SDK_INT;
        // Only the switch is hidden above SDK 29; its saved value and listener are still set up
        // further down.
        if(sdk>29) autofillField.setVisibility(View.GONE);
        // Mirrors the switch state into "fastmode" on every change.
        fastmode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    prefs.edit().putBoolean("fastmode",true).apply();
                } else {
                    prefs.edit().putBoolean("fastmode",false).apply();
                }}});
        // An empty "port" string stands for the default port, which is what the reset button
        // writes back.
        portfield.setText(prefs.getString("port","").toString());
        saveport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text shorter than two characters is ignored without a message; longer text is
                // stored only after the user confirms, exactly as entered, with no numeric check.
                if(portfield.getText().length()>1) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle("Save costume Port")
                            .setMessage("Are you sure you want to use this costume port to access all the routers?" +
                                    "\nMake sure this is the correct port or you can't access Router page." +
                                    "\nNote: You can reset to default port anytime.")
                            // Specifying a listener allows you to take an action before dismissing the dialog.
                            // The dialog is automatically dismissed when a dialog button is clicked.
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    prefs.edit().putString("port", portfield.getText().toString()).apply();
                                    // apply updates the in-memory preferences at once, so reading
                                    // the key back shows the text just stored rather than the
                                    // "8080" fallback.
                                    Toast.makeText(getContext(), "Port " +prefs.getString("port", "8080")+ " saved !", Toast.LENGTH_SHORT).show();
                                    portfield.clearFocus();
                                }
                            })

                            // A null listener allows the button to dismiss the dialog and take no further action.
                            .setNegativeButton(android.R.string.cancel, null)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }
            }
        });

        resetport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs.edit().putString("port","").apply();
                portfield.setText("");
                // Rebuilding the spinner re-applies the saved selection and the linked-SSID
                // labels.
                refreshPresetSpinner();
                Toast.makeText(getContext(), "Port cleared to default.", Toast.LENGTH_SHORT).show();
            }
        });

        // labelPresets changes this array in place before it is handed to the adapter.
        String[] presets = getResources().getStringArray(R.array.preset_array);
        String[] myPresets = labelPresets(presets);

        // Create adapter
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(requireContext(),
                android.R.layout.simple_spinner_dropdown_item, myPresets);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spin.setAdapter(adapter);
        spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Each selection loads that preset's credentials, stores the index as "selected"
                // and reports whether an SSID is stored under the key equal to the index. A value
                // of one character or one containing "N/A" counts as unlinked; for example key "2"
                // holding "\"Home\"" gives the green linked message for the third preset.
                selectedPreset = i;

                // load the selected preset into the fields
                loadPresetCredentials(i);
                prefs.edit().putInt("selected",i).apply();
                String ssid = prefs.getString("" + spin.getSelectedItemPosition(), "N/A");
                if(ssid.length()>1 && !ssid.contains("N/A")){
                    wifiap.setText("Router's Wifi "+ssid+" is Linked/saved to this preset");
                    wifiap.setTextColor(requireContext().getResources().getColor(R.color.dark_green));
                }
                else{
                    wifiap.setText("No Wifi linked/saved to this Preset.");
                    wifiap.setTextColor(requireContext().getResources().getColor(R.color.colorPrimary));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The fields are filled from the saved selection first; setSelection then makes the
        // listener reload the same preset when it fires.
        loginField.setText(prefs.getString("login" + prefs.getInt("selected", 0), "admin"));
        passField.setText(prefs.getString("pass" + prefs.getInt("selected", 0), "admin"));
        spin.setSelection(prefs.getInt("selected", 0));

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipped while the activity is finishing, since the dialogs and toasts below need
                // it.
                if (!requireActivity().isFinishing()) {
                    WifiManager wifimgr = (WifiManager) requireContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    Objects.requireNonNull(wifimgr);
                    WifiInfo wifiInfo = wifimgr.getConnectionInfo();
                    // SDK 28 and below read the name from the saved network list; newer SDKs read
                    // it from the live connection state through getCurrentSsid.
                    if (Build.VERSION.SDK_INT <= 28) {
                        currentSSID =  getConfiguredSsid(wifimgr, wifiInfo);
                    }
                    else currentSSID = getCurrentSsid(requireContext());// api 29>;

                    // The preset index as a string is the key under which that preset's linked
                    // SSID is stored.
                    final String key1 =""+spin.getSelectedItemPosition();
                    //validate wifi
                    String ssid = prefs.getString(key1, "N/A");
                    // isSsidSaved also shows a toast for every preset that already holds this
                    // SSID, which is why the save toast below is skipped when it returns true.
                    Boolean isExist= isSsidSaved(currentSSID);
                    try{
                    if(ssid != null && currentSSID != null) {
                        // Saves without asking when Wifi is not connected, when the preset's
                        // linked SSID contains the current one, when the name is the platform's
                        // unknown placeholder, or when any preset already links it. Example:
                        // preset 1 links "\"Home\"" and the phone is on "\"Home\"", so contains
                        // matches and only the credentials are written; any other connected
                        // network opens the link dialog.
                        if (!isWifiConnected() || ssid.contains(currentSSID) || currentSSID.contains("unknown") || isExist) {
                            if(!isExist)
                                Toast.makeText(getContext(), "Login/Password saved to this preset.", Toast.LENGTH_LONG).show();
                            savePreset(spin.getSelectedItemPosition());
                        } else {
                            new AlertDialog.Builder(getContext(), android.R.style.Theme_Material_Dialog_Alert)
                                    .setTitle("Save Router's Wifi?")
                                    .setMessage("Would you like to link and save this Router's Wifi ("+currentSSID+") to the selected login/password preset?," +
                                            "\n\u2713 This mean when this wifi is detected we'll use the linked preset login/pass for autologin.\nYou can clear/unlink that later..")
                                    .setPositiveButton("Yes Link it!", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The link is written in both directions, SSID to
                                            // index and index to SSID, and only when no preset
                                            // holds this SSID yet, so this dialog does not link
                                            // one network to two presets; the forward entry is
                                            // skipped for names of one character or less.
                                            if(!isSsidSaved(currentSSID)) {
                                                prefs.edit().putInt(currentSSID, spin.getSelectedItemPosition()).apply();
                                                if (currentSSID.length() > 1)
                                                    prefs.edit().putString("" + spin.getSelectedItemPosition(), currentSSID).apply();
                                            }
                                            // Credentials are saved whether or not the link was
                                            // written, and savePreset also refreshes the spinner
                                            // labels.
                                            savePreset(spin.getSelectedItemPosition());
                                            wifiap.setText("Router's Wifi " + currentSSID + " is Linked/saved to this preset");
                                            wifiap.setTextColor(requireContext().getResources().getColor(R.color.dark_green));
                                            Toast.makeText(getContext(), "Login/Password and Wifi are linked and saved to this preset.", Toast.LENGTH_LONG).show();
                                        }
                                    })
                                    .setNegativeButton("Just save Login/Pass", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Declining the link still stores the login and
                                            // password.
                                            savePreset(spin.getSelectedItemPosition());
                                        }
                                    })
                                    .setIcon(android.R.drawable.ic_dialog_info) // Set custom icon
                                    .show();
                        }
                    }

                } catch (
                NullPointerException ignored) {
                }
            }
        }});

        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The SSID is read at tap time so the dialog can remove the reverse entry of the
                // network in use.
                WifiManager wifimgr = (WifiManager) requireActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifimgr.getConnectionInfo();

                if (Build.VERSION.SDK_INT <= 28) {
                    currentSSID = getConfiguredSsid(wifimgr, wifiInfo);
                } else
                    currentSSID = getCurrentSsid(requireContext());// api 29>;

                new AlertDialog.Builder(getContext(), android.R.style.Theme_Material_Dialog_Alert)
                        .setTitle("Clear Preset ?")
                        .setMessage("Are you sure you want to clear selected preset to default admin/admin and delete it's linked AutoLogin Wifi AP ?")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                //clear saved data
                                prefs.edit().remove("login" + spin.getSelectedItemPosition()).apply();
                                prefs.edit().remove("pass" + spin.getSelectedItemPosition()).apply();
                                // The linked SSID is read before its key is removed so that its
                                // reverse entry can still be found below.
                                String linkedSsid = prefs.getString("" + spin.getSelectedItemPosition(), "");
                                prefs.edit().remove("" + spin.getSelectedItemPosition()).apply();
                                // The reverse entries of the Wifi connected right now and of the
                                // linked Wifi are removed when they point at this preset.
                                int selectedssid = prefs.getInt(currentSSID, -1);
                                // An SSID key mapping to a different preset is left alone, so
                                // clearing one preset does not unlink another; a missing key
                                // yields -1, which matches no valid position.
                                if (selectedssid == spin.getSelectedItemPosition())
                                    prefs.edit().remove(currentSSID).apply();
                                // Same rule for the linked network, which covers clearing a preset
                                // while connected to some other Wifi.
                                if (prefs.getInt(linkedSsid, -1) == spin.getSelectedItemPosition())
                                    prefs.edit().remove(linkedSsid).apply();

                                //set default to edit text.
                                loginField.setText("admin");
                                passField.setText("admin");

                                //update all with default
                                prefs.edit().putString("login" + spin.getSelectedItemPosition(), "admin").apply();
                                prefs.edit().putString("pass" + spin.getSelectedItemPosition(), "admin").apply();
                                // A BadTokenException while showing feedback is swallowed; the
                                // preference changes above are already applied by then.
                                try {
                                    Toast.makeText(getActivity(), "Done, login/Pass cleared to default 'admin/admin' ", Toast.LENGTH_SHORT).show();
                                    wifiap.setText("No Wifi linked/saved to this Preset.");
                                    wifiap.setTextColor(getContext().getResources().getColor(R.color.dark_blue_one));
                                } catch (WindowManager.BadTokenException ignored) {
                                }
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // do nothing
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .show();
            }
        });

        autologinfield= view.findViewById(R.id.toggleautologin);
        // Off by default; each click copies the switch state into "autologin".
        autologinfield.setChecked(prefs.getBoolean("autologin", false));
        autologinfield.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (autologinfield.isChecked()) {

                    prefs.edit().putBoolean("autologin", true).apply();

                } else {

                    prefs.edit().putBoolean("autologin", false).apply();
                }
            }
        });

        // "autoselect" is read and stored even when the switch is hidden above SDK 29.
        autofillField.setChecked(prefs.getBoolean("autoselect", false));
        autofillField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (autofillField.isChecked()) {

                    prefs.edit().putBoolean("autoselect", true).apply();

                } else {

                    prefs.edit().putBoolean("autoselect", false).apply();
                }
            }
        });

        //check for stored preset wifi .
        String connected = getConnectedSsid();
        // The live SSID is looked up in the reverse map, with -1 for a missing key, and the label
        // says linked only when that index equals the selected position; the selection listener
        // also writes this label when it fires.
        int value=prefs.getInt(connected,-1);
        int selectedssid=spin.getSelectedItemPosition();
        if (value==selectedssid){
            wifiap.setText("Router's Wifi "+connected+" is Linked/saved to this preset");
        }
        else{
            wifiap.setText("No Wifi linked/saved to this Preset.");
        }

        generatepassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the password activity; nothing is returned to this screen.
                Intent intent = new Intent(getActivity(), password.class);
                startActivity(intent);
            }
        });

        permission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestLocationPermission();
            }
        });

            // The permission button appears only from SDK 29, where the save and clear handlers
            // take the SSID from getCurrentSsid.
            if (Build.VERSION.SDK_INT >= 29) {
                permission.setVisibility(View.VISIBLE);
            } else {
                permission.setVisibility(View.GONE);
            }
            if (Build.VERSION.SDK_INT >= 29) {
                // Missing permission is reported first, then disabled location, otherwise ON in
                // green.
                if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    Permissionproblem.setVisibility(View.VISIBLE);
                    Permissionproblem.setText("AutoLogin System status: OFF (Please Allow location permission), tap to Update.");
                } else if (!Fragment_Wifiinfo.isLocationEnabled(getContext())) {
                    Permissionproblem.setVisibility(View.VISIBLE);
                    Permissionproblem.setText("AutoLogin System status: OFF (Please Enable Location), tap to Update.");
                } else {
                    Permissionproblem.setText("AutoLogin System status: ON");
                    Permissionproblem.setTextColor(getContext().getResources().getColor(R.color.dark_parrot_green));
                }
                // Repeats the ON case and also makes the label visible, which the else branch
                // above does not do.
                if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && Fragment_Wifiinfo.isLocationEnabled(getContext())) {
                    Permissionproblem.setVisibility(View.VISIBLE);
                    Permissionproblem.setText("AutoLogin System status: ON");
                    Permissionproblem.setTextColor(getContext().getResources().getColor(R.color.dark_parrot_green));
                }
            }

        // Tapping the label re-runs the same checks, so the status can catch up after the user
        // changes system settings; the ON text here carries the tap hint.
        Permissionproblem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= 29) {
                    if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        Permissionproblem.setVisibility(View.VISIBLE);
                        Permissionproblem.setText("AutoLogin System status: OFF (Please Allow location permission), tap to Update.");
                    } else if (!Fragment_Wifiinfo.isLocationEnabled(getContext())) {
                        Permissionproblem.setVisibility(View.VISIBLE);
                        Permissionproblem.setText("AutoLogin System status: OFF (Please Enable Location), tap to Update.");
                    } else {
                        Permissionproblem.setText("AutoLogin System status: ON, tap to Update.");
                        Permissionproblem.setTextColor(getContext().getResources().getColor(R.color.dark_parrot_green));
                    }
                }
            }
        });

        // Confirming runs rebootRouter against the DHCP gateway with fixed admin/admin
        // credentials, not the values of any saved preset.
        Button root = view.findViewById(R.id.telnet);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                alertDialog.setTitle("Router Reboot");
                alertDialog.setMessage("If your Router support TELNET commands AND the router TELNET is activated, then the router will reboot automatically now (Root Required).");
                alertDialog.setCancelable(false);

                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        WifiManager wm = (WifiManager) requireContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        getContext().getApplicationContext();
                        DhcpInfo d=wm.getDhcpInfo();
                        // The gateway arrives as an int with the first octet in its low byte,
                        // which is the order intToIp expects.
                        int ipAddress = d.gateway;
                        String ipAddressString = intToIp(ipAddress);
                        rebootRouter(ipAddressString, "admin", "admin");
                    }
                });

                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                alertDialog.show();
            }});    }

    /**
     * Shows the explanation only when the permission is missing; OK requests it with code 789,
     * handled in onRequestPermissionsResult, and sets "firstrun_settings" to false. An existing
     * grant only gives a toast.
     */
    public void requestLocationPermission(){
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            new AlertDialog.Builder(getContext())
                    .setTitle("Need permission")
                    .setMessage("Starting from Android 10, the Android system require location permission to get the WiFi name.\nAnd so this App need this permission to get the WiFi name wich is used in the Auto-Fill system (Also please make sure that the Location is enabled) .\nWe don't use, save or send any location of your device, we use this permission ONLY to get the wifi SSID name !")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                             ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 789);
                             prefs.edit().putBoolean("firstrun_settings", false).apply();
                        }
                    })
                    .create()
                    .show();

        } else {
           Toast.makeText(getContext(), "Permission already allowed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the SSID only while the supplicant state maps to CONNECTED or OBTAINING_IPADDR; Wifi
     * off, a null WifiInfo or any other state gives "None", the same marker getConfiguredSsid
     * uses.
     */
    public String getCurrentSsid(Context context) {
        WifiManager wifiMgr = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiMgr.isWifiEnabled()) {
            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
            if (wifiInfo != null) {
                NetworkInfo.DetailedState state = WifiInfo.getDetailedStateOf(wifiInfo.getSupplicantState());
                if (state == NetworkInfo.DetailedState.CONNECTED || state == NetworkInfo.DetailedState.OBTAINING_IPADDR) {
                    return wifiInfo.getSSID();
                }
            }
        }
        return "None";
    }

    /**
     * Stricter check used for the initial label: the SSID is returned only once the supplicant
     * state is COMPLETED, otherwise an empty string, which onViewCreated then uses as a preference
     * key.
     */
    public String getConnectedSsid(){
        WifiManager manager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = manager.getConnectionInfo();
        if(wifiInfo.getSupplicantState() == SupplicantState.COMPLETED){
            return wifiInfo.getSSID();
        }
        else
            return "";
    }

    /**
     * Each case reads "login"+i and "pass"+i with "admin" as default; any index outside 0 to 4
     * falls back to preset 0.
     */
    public void loadPresetCredentials(int i) {
        // set the correct values depending on the value of i
        switch (i) {
            case 0:
                loginField.setText(prefs.getString("login0", "admin"));
                passField.setText(prefs.getString("pass0", "admin"));
                break;
            case 1:
                loginField.setText(prefs.getString("login1", "admin"));
                passField.setText(prefs.getString("pass1", "admin"));
                break;
            case 2:
                loginField.setText(prefs.getString("login2", "admin"));
                passField.setText(prefs.getString("pass2", "admin"));
                break;
            case 3:
                loginField.setText(prefs.getString("login3", "admin"));
                passField.setText(prefs.getString("pass3", "admin"));
                break;
            case 4:
                loginField.setText(prefs.getString("login4", "admin"));
                passField.setText(prefs.getString("pass4", "admin"));
                break;
            default:
                loginField.setText(prefs.getString("login0", "admin"));
                passField.setText(prefs.getString("pass0", "admin"));
                break;
        }
    }

    public String intToIp(int i) {
        try {
        return (i & 0xFF) + "." +
                ((i >>>= 8) & 0xFF) + "." +
                ((i >>>= 8) & 0xFF) + "." +
                (i >>> 8 & 0xFF);
        }
        catch (NullPointerException ignored){}
        // Returned only if the expression above throws a NullPointerException.
        return "192.168.1.1";
    }

    /**
     * Compares the linked-SSID keys "0" to "4" with exact equals; every match shows a toast naming
     * the preset counted from 1 and the loop keeps going, so two matching presets give two toasts.
     * A null argument matches nothing.
     */
    public boolean isSsidSaved(String Ssid) {

        Boolean isExist=false;
        for(int z=0;z<5;z++){
            String key =""+z;
            String ssid = prefs.getString( key, "");
            if (ssid.equals(Ssid)) {
                Toast.makeText(getContext(), "Router's Wifi "+Ssid+" saved to preset "+(z+1)+".", Toast.LENGTH_LONG).show();
                isExist=true;
             }
        }
        return isExist;
    }

    /**
     * Writes the visible login and password under the preset's keys, with out-of-range indexes
     * going to preset 0, then stores the index as "selected" and rebuilds the spinner. The rebuild
     * reselects the item, so the selection listener can reload the fields with the values just
     * saved.
     */
    public void savePreset(int i) {
        // store the entered login and password into shared preferences
        // depending on the index of the spinner
        switch (i) {
            case 0:
                prefs.edit().putString("login0", loginField.getText().toString()).apply();
                prefs.edit().putString("pass0", passField.getText().toString()).apply();
                // A BadTokenException from the toast is ignored; the two writes before it are
                // already applied.
                try {
                    Toast.makeText(getActivity(), "AutoLogin Default Login/Password saved", Toast.LENGTH_SHORT).show();
                } catch (WindowManager.BadTokenException ignored) {
                }
                break;
            case 1:
                prefs.edit().putString("login1", loginField.getText().toString()).apply();
                prefs.edit().putString("pass1", passField.getText().toString()).apply();
                try {
                    Toast.makeText(getActivity(), "AutoLogin Default Login/Password saved", Toast.LENGTH_SHORT).show();
                } catch (WindowManager.BadTokenException ignored) {
                }

                break;
            case 2:
                prefs.edit().putString("login2", loginField.getText().toString()).apply();
                prefs.edit().putString("pass2", passField.getText().toString()).apply();
                try {
                    Toast.makeText(getActivity(), "AutoLogin Default Login/Password saved", Toast.LENGTH_SHORT).show();
                } catch (WindowManager.BadTokenException ignored) {
                }

                break;
            case 3:
                prefs.edit().putString("login3", loginField.getText().toString()).apply();
                prefs.edit().putString("pass3", passField.getText().toString()).apply();
                try {
                    Toast.makeText(getActivity(), "AutoLogin Default Login/Password saved", Toast.LENGTH_SHORT).show();
                } catch (WindowManager.BadTokenException ignored) {
                }

                break;
            case 4:
                prefs.edit().putString("login4", loginField.getText().toString()).apply();
                prefs.edit().putString("pass4", passField.getText().toString()).apply();
                try {
                    Toast.makeText(getActivity(), "AutoLogin Default Login/Password saved", Toast.LENGTH_SHORT).show();
                } catch (WindowManager.BadTokenException ignored) {
                }
                break;
            default:
                prefs.edit().putString("login0", loginField.getText().toString()).apply();
                prefs.edit().putString("pass0", passField.getText().toString()).apply();
                try {
                    Toast.makeText(getActivity(), "AutoLogin Default Login/Password saved", Toast.LENGTH_SHORT).show();
                } catch (WindowManager.BadTokenException ignored) {
                }
                break;
        }

        // set the last selected item so that it's auto selected upon returning to this page
        prefs.edit().putInt("selected", i).apply();

        // refresh the spinner labels
        refreshPresetSpinner();
    }

    public void rebootRouter(String ip, String username, String password) {
        try {
            // Entry 1 is the telnet command and entries 2 onward are the timed input piped into
            // it.
            String[] cmd = {"su", "telnet -l " + username + " " + ip, "sleep 3", "echo " + password, "sleep 3", "echo system reboot", "sleep 3"};

            try {
                // su starts a root shell, which runs the steps: the echoes, spaced by the sleeps,
                // are piped into the telnet session.
                Process root = Runtime.getRuntime().exec(cmd[0]);
                // try-with-resources closes the stream right after the write, ending the shell's
                // input after that single line.
                try (OutputStream steps = root.getOutputStream()) {
                    steps.write(("(" + String.join("; ", Arrays.copyOfRange(cmd, 2, cmd.length)) + ") | " + cmd[1] + "\n").getBytes());
                }
            } catch (IOException e) {
                // Failure to start su or to write to it shows "Root error!" unless the activity is
                // finishing.
                e.printStackTrace();
                if (!requireActivity().isFinishing())
                    Toast.makeText(getContext(), "Root error!", Toast.LENGTH_SHORT).show();
            }
        }
        catch (NullPointerException ignored){}
    }

    
    public void refreshPresetSpinner() {
        // rebuild the spinner so its labels show the saved Wifi names
        String[] presets = getResources().getStringArray(R.array.preset_array);
        String[] myPresets = labelPresets(presets);

        // Create adapter
        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(),
                android.R.layout.simple_spinner_dropdown_item, myPresets);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin.setAdapter(adapter);
        // Restoring "selected" keeps the user's preset after the new adapter replaces the old one.
        spin.setSelection(prefs.getInt("selected", 0));
    }

    /**
     * Entries whose index key holds an SSID longer than one character become "Preset n: SSID" with
     * n counted from 1; for example key "0" holding "\"Home\"" turns entry 0 into "Preset 1:
     * \"Home\"". The loop stops before the last entry, which keeps its resource text, and the
     * array passed in is modified and returned.
     */
    public String[] labelPresets(String[] presets) {
        // label the presets from the array from resources
        // with the Wifi name linked to each of them

        for (int i = 0; i < presets.length - 1; i++) {
            String ssid = prefs.getString("" + i, "");
            if (ssid.length() > 1) {
                presets[i] = "Preset " + (i + 1) + ": " +ssid;
            }
        }
        return presets;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // Only inflates the layout and opens the preferences; all wiring waits for onViewCreated,
        // which needs prefs to be set here.
        View root = inflater.inflate(R.layout.fragment_settings, container, false);
        prefs = requireContext().getSharedPreferences("routeradmin",
                Context.MODE_PRIVATE);
        return root;}

}
