/*
 * Shows the device's current network details in a fragment, lets the user copy them, and can pipe
 * a reboot sequence over telnet to the gateway. onCreateView inflates the layout, then
 * onViewCreated wires the reboot button and the activity's reload button and makes the first
 * RefreshNetworkInfo call; reload calls it again. RefreshNetworkInfo reads Wi-Fi DHCP data and
 * mobile network info, moves the gauge and fills the text views with help from intToIp,
 * getConnectionSpeedLabel, getNetworkTypeLabel and getDeviceMac. The fields mWifiManager, d and
 * wifiNetwork are overwritten on each refresh and by the reboot dialog, and rootView must be set
 * by onCreateView before getNetworkTypeLabel runs, because that method recolours a view through
 * it.
 */
package app.devicelist;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.github.anastr.speedviewlib.AwesomeSpeedometer;
import com.dravero.routeradmin.main.MainActivity;
import com.dravero.easyanyrouteradmin192.R;

import netutils.DnsServers;
import utils.IpUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.NetworkInterface;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class NetworkFragment extends Fragment {

    /**
     * Keeps its last good value across refreshes: it is replaced only when IpUtils returns more
     * than 3 characters, so a later refresh without IPv6 leaves the earlier address on screen
     * instead of going back to "No IPV6".
     */
    public String ipv6Address = "No IPV6";




    /**
     * These three hold a snapshot taken on the latest refresh, or on the reboot dialog's OK click
     * for the first two, not live state.
     */
    public WifiManager mWifiManager;
    public DhcpInfo d;
    public NetworkInfo wifiNetwork;
    /**
     * Assigned in onCreateView and read by getNetworkTypeLabel; RefreshNetworkInfo works on its
     * own parameter of the same name, which shadows this field.
     */
    public View rootView = null;
/**
 * The IP view. Its click listener copies whatever it shows at click time, so offline it copies "No
 * Internet connection!".
 */
public TextView tx;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    /**
     * Reads everything fresh and writes it into views under the given root, so it needs an
     * attached fragment, because getContext() is dereferenced without a check. Each call sets new
     * click listeners, which replace the earlier ones because a view keeps a single
     * OnClickListener.
     */
    public final void RefreshNetworkInfo(View rootView)
    {

        // The application context is used to obtain the WifiManager, while the other services in
        // this method come from the fragment's context.
        Context iContext = getContext().getApplicationContext();
        mWifiManager = (WifiManager) iContext.getSystemService(Context.WIFI_SERVICE);
        d = mWifiManager.getDhcpInfo();
        // The returned WifiInfo is discarded; only the DHCP data read just above is used.
        mWifiManager.getConnectionInfo();


        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);


        AwesomeSpeedometer mediumHalfGauge = (AwesomeSpeedometer) rootView.findViewById(R.id.datagaugespeed);


        // Can be null where there is no mobile network type, and the NullPointerException catches
        // below then take over.
        NetworkInfo mMobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);


        // Starts at 1, so if getType() throws before the switch the later label guess sees 1 and
        // picks "3G". After the switch it holds Mbps: LTE 20000 becomes 20 and gives "4G/+", HSDPA
        // 6500 becomes 6.5 and gives "4G", an unlisted subtype becomes 0 and gives "3G".
        float Speedd = 1;
        try {
            if (mMobileNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                // estimated speed in kbps per mobile subtype, shown on the gauge in Mbps
                switch (mMobileNetwork.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        Speedd = 100;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        Speedd = 75;
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        Speedd = 5000;
                        break;
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        Speedd = 40;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        Speedd = 650;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        Speedd = 850;
                        break;
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        Speedd = 80;
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        Speedd = 6500;
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        Speedd = 23000;
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        Speedd = 1120;
                        break;
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        Speedd = 25;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        Speedd = 20000;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        Speedd = 2000;
                        break;
                    default:
                        Speedd = 0;
                        break;
                }

                // Converts kbps to Mbps for the gauge, for example HSUPA 23000 becomes 23.0.
                Speedd = Speedd / 1000;
                mediumHalfGauge.speedTo(Speedd);
            }
        } catch (NullPointerException ex) {

        }


        // The speed and network-type labels are worked out only when Wi-Fi is not connected; on
        // Wi-Fi both views just show "None".
        if (!wifiNetwork.isConnected())
        {
            try {
                ((TextView) rootView.findViewById(R.id.tv_speed)).setText(getConnectionSpeedLabel(mMobileNetwork.getType(), mMobileNetwork.getSubtype()));
            } catch (NullPointerException ex) {
                ((TextView) rootView.findViewById(R.id.tv_speed)).setText("Unknown");
            }

            // A recognised type is shown as labelled. The empty label of an unrecognised type is
            // replaced by a guess from Speedd: below 5 is "3G", 5 up to 20 is "4G", and 20 or more
            // is "4G/+".
            if (getNetworkTypeLabel(getContext()).isEmpty()) {
                String Network = "4G/+";
                if (  Speedd < 5) {
                    Network = "3G";
                } else {
                    if (  Speedd < 20)
                        Network = "4G"; else if ( Speedd >= 20)
                            Network = "4G/+";
                }
                ((TextView) rootView.findViewById(R.id.tv_networkname)).setText(Network);
            } else {
                ((TextView) rootView.findViewById(R.id.tv_networkname)).setText(getNetworkTypeLabel(getContext()));
            }
        }
        else
        {
            ((TextView) rootView.findViewById(R.id.tv_speed)).setText("None");
            ((TextView) rootView.findViewById(R.id.tv_networkname)).setText("None");
        }

        // DhcpInfo holds the addresses as packed ints, see intToIp for the byte order; the lease is
        // in seconds.
        String  hDns2 = String.valueOf(intToIp(d.dns2));
        String  hGate = String.valueOf(intToIp(d.gateway));
        String  hIPLease = String.valueOf(d.leaseDuration);
        String  hMsk = "" + String.valueOf(intToIp(d.netmask));
        String  hServ = String.valueOf(intToIp(d.serverAddress));


        // IpUtils.getIpAddress(true) is what fills the IPv4 field, getIpAddress(false) this one.
        if (IpUtils.getIpAddress(false).length() > 3)
            ipv6Address = IpUtils.getIpAddress(false);


        final TextView dns1 = (TextView) rootView.findViewById(R.id.tv_dns1);
        final TextView dns2 = (TextView) rootView.findViewById(R.id.tv_dns2);
        tx = (TextView) rootView.findViewById(R.id.tv_ip);
        DnsServers dnsServerList = new DnsServers(getContext());


        // At least one entry is expected, since index 0 is read in both branches. With two or more
        // entries the second replaces the DHCP dns2 value, and with exactly one the DHCP dns2 is
        // kept for the second field.
        if (dnsServerList.getServers().length > 1)
        {
            dns1.setText(dnsServerList.getServers()[0]);
            hDns2 = dnsServerList.getServers()[1];
        }
        else
            dns1.setText(dnsServerList.getServers()[0]);
        dns2.setText(hDns2);
        // May be overwritten at the end of this method if no active network is connected.
        tx.setText(IpUtils.getIpAddress(true));
        ((TextView) rootView.findViewById(R.id.tv_ipv6)).setText(ipv6Address);
        ((TextView) rootView.findViewById(R.id.tv_lease)).setText(hIPLease);
        ((TextView) rootView.findViewById(R.id.tv_serverip)).setText(hServ);
        ((TextView) rootView.findViewById(R.id.tv_mask)).setText(hMsk);

        // getDeviceMac returns an empty string, never null, when no address is found, so the view
        // then shows nothing.
        try {
            ((TextView) rootView.findViewById(R.id.tv_devicemac)).setText(getDeviceMac().toUpperCase());
        } catch (NullPointerException e) {
            ((TextView) rootView.findViewById(R.id.tv_devicemac)).setText(getDeviceMac().toUpperCase());
        }






        // Captured by each copy listener below, so all five of them write to the same clipboard.
        final ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);

        dns1.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        clipboard.setText(dns1.getText());

                        // Show a message on the UI
                        Toast.makeText(getContext(), "DNS 1 Copied to clipboard", Toast.LENGTH_SHORT).show();
                    }
                });
        dns2.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {


                        clipboard.setText(dns2.getText());
                        Toast.makeText(getContext(), "DNS 2 Copied to clipboard", Toast.LENGTH_SHORT).show();
                    }
                });
        tx.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {


                        clipboard.setText(tx.getText());
                        Toast.makeText(getContext(), "IP Copied to clipboard", Toast.LENGTH_SHORT).show();
                    }
                });

        ((TextView) rootView.findViewById(R.id.tv_devicemac)).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {

                        // findViewById on a view whose own id matches returns that view itself, so
                        // this reads the clicked view's text.
                        clipboard.setText(((TextView) v.findViewById(R.id.tv_devicemac)).getText());
                        Toast.makeText(getContext(), "Router MAC Copied to clipboard", Toast.LENGTH_SHORT).show();
                    }
                });
        ((TextView) rootView.findViewById(R.id.tv_ipv6)).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {

                        // As above, v is the IPv6 view, so the copied text is whatever it
                        // currently shows, including "No IPV6".
                        clipboard.setText(((TextView) v.findViewById(R.id.tv_ipv6)).getText());
                        Toast.makeText(getContext(), "IPV6 Copied to clipboard", Toast.LENGTH_SHORT).show();
                    }
                });



        // Runs after every field is filled so that its message replaces the IP text when no active
        // network is connected.
        boolean isConnected = false;
        ConnectivityManager conMgr = (ConnectivityManager)
                getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected() == true) {
            isConnected = true;
        }

        if(isConnected == false)
        tx.setText("No Internet connection!");



    }

    /**
     * Scans the interfaces for the first one named wlan0, ignoring case, and formats its hardware
     * address as lowercase hex pairs joined by colons. It returns an empty string when there is no
     * such interface, when the interface has no hardware address, or on any exception. It is
     * static and uses no fragment state.
     */
    public static String getDeviceMac() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (!intf.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] mac = intf.getHardwareAddress();
                if (mac==null) return "";

                StringBuilder buf = new StringBuilder();
                // The & 0xFF keeps a byte such as 0xF0 from printing as "fffffff0". Octets are
                // zero-padded: bytes {0x02, 0x00, 0x0A} give "02:00:0a", which the caller
                // upper-cases to "02:00:0A".
                for (byte aMac : mac) buf.append(String.format("%02x", aMac & 0xFF)).append(":");
                // Removes the trailing colon; the length check covers an empty address array,
                // where nothing was appended. Six bytes give 17 characters.
                if (buf.length()>0) buf.deleteCharAt(buf.length()-1);
                return buf.toString();
            }
        } catch (Exception ex) {} // errors are ignored, an empty string is returned
        return "";
    }
    /**
     * Maps a connection type and mobile subtype to a display range. Only Wi-Fi and mobile are
     * recognised, and any other type, or an unlisted mobile subtype, gives "None". These strings
     * are separate from the gauge numbers in RefreshNetworkInfo (HSPA reads "700-1700 kbps" here
     * but moves the gauge to 1.12), so editing one table leaves the other unchanged.
     */
    public static String getConnectionSpeedLabel(int type, int subType) {
        String connectionSpeedLabel;
        if (type == ConnectivityManager.TYPE_WIFI) {
            connectionSpeedLabel = "WiFi";
        } else if (type == ConnectivityManager.TYPE_MOBILE) {
            switch (subType) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    connectionSpeedLabel = "100 kbps";
                    break;
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    connectionSpeedLabel = "50-100 kbps";
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    connectionSpeedLabel = "400-7000 kbps";
                    break;
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    connectionSpeedLabel = " 14-64 kbps";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    connectionSpeedLabel = "400-1000 kbps";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    connectionSpeedLabel = "600-1400 kbps";
                    break;
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    connectionSpeedLabel = "50-100 kbps";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    connectionSpeedLabel = "2-14 Mbps";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    connectionSpeedLabel = "1-23 Mbps";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    connectionSpeedLabel = "700-1700 kbps";
                    break;
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    connectionSpeedLabel = "25 kbps";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    connectionSpeedLabel = "5 Mbps";
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    connectionSpeedLabel = "10+ Mbpsz";
                    break;
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    connectionSpeedLabel = " 1-2 Mbps";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    connectionSpeedLabel = "10-20 Mbps";
                    break;

                // Unknown
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                default:
                    connectionSpeedLabel = "None";
                    break;
            }
        } else
            connectionSpeedLabel = "None";


        return connectionSpeedLabel;
    }
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        rootView = inflater.inflate(
                R.layout.fragment_network, container, false);
        Context context = getContext();
        // The returned preferences object is discarded; the call only opens the named preferences
        // file in private mode.
        context.getSharedPreferences("routeradmin", Context.MODE_PRIVATE);

        return rootView;
    }
    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        // The reboot button and the activity's reload button are wired here, before the first
        // refresh fills the views.
        Button telnetButton = (Button) view.findViewById(R.id.telnet);
        telnetButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {



                AlertDialog.Builder builder1 = new AlertDialog.Builder(getContext());
                builder1.setTitle("Router Reboot");
                builder1.setMessage("If your Router support TELNET commands AND the router TELNET is activated, then the router will reboot automatically now (Root Required).");
                // Not cancelable, so only OK or Cancel closes the dialog.
                builder1.setCancelable(false);

                builder1.setPositiveButton(
                        "ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Context context = getContext();
                                mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                                d = mWifiManager.getDhcpInfo();
                                // The gateway is read again at click time, so the target is the
                                // network current at that moment, not the one from the last
                                // refresh.
                                String router1 = String.valueOf(intToIp(d.gateway));

                                try {
                                    String command = "telnet -l admin " + router1;
                                    // Index 0 is the shell to start, 1 is the telnet command and 2
                                    // onward are the steps. Joined below they form the line
                                    // "(sleep 3; echo admin; sleep 3; echo system reboot; sleep 3)
                                    // | telnet -l admin " followed by the gateway address.
                                    String[] commandC = {"su",command +"", "sleep 3",
                                            "echo admin", "sleep 3",
                                            "echo system reboot", "sleep 3"};
                                    try {
                                        // su starts a root shell, which runs the steps: the echoes,
                                        // spaced by the sleeps, are piped into the telnet session.
                                        Process root = Runtime.getRuntime().exec(commandC[0]);
                                        // try-with-resources closes the shell's stdin after the
                                        // single line, so the shell ends once that line has run.
                                        // The process is never waited on, so the click returns
                                        // right away.
                                        try (OutputStream steps = root.getOutputStream()) {
                                            steps.write(("(" + String.join("; ", Arrays.copyOfRange(commandC, 2, commandC.length)) + ") | " + commandC[1] + "\n").getBytes());
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        // The toast is skipped once the activity is finishing.
                                        if (!getActivity().isFinishing()) {
                                            Toast.makeText(getContext(), "Root error!", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                } catch (NullPointerException ee) {

                                }

                            }
                        });

                builder1.setNegativeButton(
                        "Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // nothing to do, the dialog closes itself
                            }
                        });

                AlertDialog alert11 = builder1.create();
                alert11.show();
            }
        });

        ((MainActivity) getActivity()).findViewById(R.id.reloadnet).setOnClickListener(
           new View.OnClickListener() {
               public void onClick(View v) {

                   // Refreshes into the view passed to onViewCreated, the same root used for the
                   // first fill.
                   RefreshNetworkInfo(view);
               }
           });




        RefreshNetworkInfo(view);

    }


    public String intToIp(int i) {




        try {
            return (i & 0xFF) + "." +
                    ((i >>>= 8) & 0xFF) + "." +
                    ((i >>>= 8) & 0xFF) + "." +
                    (i >>> 8 & 0xFF);
        } catch (NullPointerException e) {

        }
        return "192.168.1.1";
    }

    /**
     * Asks TelephonyManager for the current network type and groups it. NR gives "5G Network-NR",
     * LTE gives "4G-LTE", the listed older types give "2G" or "3G", and any other type gives an
     * empty string, which RefreshNetworkInfo treats as unrecognised. The NR and LTE cases also
     * colour tv_networkname through rootView, and no path resets that colour. RefreshNetworkInfo
     * calls this twice when the label is non-empty, so the telephony type is queried twice.
     */
    public String getNetworkTypeLabel(Context context) {
        TelephonyManager mTelephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // 5G NR is checked before the switch.
        int type = mTelephonyManager.getNetworkType();
        if (type == TelephonyManager.NETWORK_TYPE_NR) {
            TextView tv = ((TextView) rootView.findViewById(R.id.tv_networkname));
            tv.setTextColor(this.getContext().getResources().getColor(R.color.dark_parrot_green));
            return "5G Network-NR";
        }
        // No case assigns this, so every type the switch does not return for ends with an empty
        // string.
        String typeString = "";
        switch (type) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";

            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                TextView tv = ((TextView) rootView.findViewById(R.id.tv_networkname));
                tv.setTextColor(this.getContext().getResources().getColor(R.color.dark_parrot_green));
                return "4G-LTE";

        }

        return typeString;
    }



}
