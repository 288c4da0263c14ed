/*
 * Fills a network details screen from Android's Wi-Fi, connectivity and telephony services.
 * onCreateView inflates the layout and stores it in rootView, then onViewCreated passes it to
 * populateNetworkInfo. That method reads the DHCP data, estimates mobile speed from the network
 * subtype for the speedometer, and picks labels depending on whether Wi-Fi is connected. It then
 * fills the DNS, IP, IPv6, lease, mask and MAC fields, each with a copy-to-clipboard listener.
 * Static tables turn a mobile subtype into a text range or a kbps figure. getNetworkGeneration
 * writes through rootView, so onCreateView must run first.
 */
package com.dravero.easyanyrouteradmin192;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import netutils.DnsServers;
import utils.IpUtils;

import com.github.anastr.speedviewlib.AwesomeSpeedometer;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class FragmentC_Network extends Fragment {
    /**
     * Snapshot taken once per populateNetworkInfo call. Its int address fields are shown through
     * intToIp.
     */
    private DhcpInfo dhcpInfo;
    private String connectionStatus = "";
    private NetworkInfo wifiNetwork;
    public String defaultRouterText = "Unknown/No router!";
    private WifiInfo connectionInfo;
    private TextView ipTextView;
    private WifiManager wifiManager;
    private String gatewayAddress;
    private SharedPreferences preferences;
    private String ipv6Text = "No IPV6";
    /**
     * Set by onCreateView. getNetworkGeneration recolors tv_networkname through this field, so it
     * must be set before that call.
     */
    View rootView = null;


    /// code to get the MAC address of the wlan0 interface
    public static String getWlanMacAddress() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                // Only the interface named wlan0 is used. The result is empty when no such
                // interface exists, when it has no hardware address, or when enumeration throws.
                if(!intf.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] mac = intf.getHardwareAddress();
                if (mac==null){
                    return "";
                }

                StringBuilder buf = new StringBuilder();
                // Each byte prints as two hex digits, e.g. 0x0a as "0a".
                for (byte aMac : mac) buf.append(String.format("%02x", aMac & 0xFF)).append(":");
                // Drops the trailing colon, so six bytes give a 17-character string of the form
                // xx:xx:xx:xx:xx:xx.
                if (buf.length()>0) buf.deleteCharAt(buf.length()-1);
                return buf.toString();
            }
        } catch (Exception ignored) {
        } // for now eat exceptions
        return "";
    }



    private void populateNetworkInfo(View rootView)
    {
        Context applicationContext = requireContext().getApplicationContext();
        getContext().getApplicationContext();
        wifiManager = (WifiManager) applicationContext.getSystemService(Context.WIFI_SERVICE);
        dhcpInfo = wifiManager.getDhcpInfo();
        connectionInfo = wifiManager.getConnectionInfo();
        ConnectivityManager cm = (ConnectivityManager) requireContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        AwesomeSpeedometer datagaugespeed = rootView.findViewById(R.id.datagaugespeed);
        // Null when the device has no mobile network info. The catch below then swallows the
        // NullPointerException, and the gauge is left untouched.
        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Stays 1 when no mobile info is read, and getSpeedGeneration later turns that into 3G.
        float Speed = 1f;
        try {
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {

                float downSpeed = getSubtypeSpeed(info.getSubtype());

                // getSubtypeSpeed returns kbps, so this gives Mbps. For example, HSPAP at 20000
                // kbps becomes 20, which getSpeedGeneration maps to 4G/+.
                Speed = downSpeed / 1000f;

                datagaugespeed.speedTo(Speed);

            }
        } catch (NullPointerException e) {

        }

        // With Wi-Fi connected, both mobile fields read None. Otherwise they show the mobile speed
        // range and the generation label.
        if (wifiNetwork.isConnected()) {

            connectionStatus = "";

            ((TextView)rootView.findViewById(R.id.tv_speed)).setText("None");
            ((TextView)rootView.findViewById(R.id.tv_networkname)).setText("None");

        } else {

            connectionStatus = "NOT CONNECTED TO WI-FI!\n";

            try {

                ((TextView)rootView.findViewById(R.id.tv_speed)).setText(FragmentC_Network.getSpeedDescription(info.getType(), info.getSubtype()));
            } catch (NullPointerException e) {
                ((TextView)rootView.findViewById(R.id.tv_speed)).setText("Unknown");
            }


            // Generation labels are only set on Android Q or lower. A telephony label longer than
            // two characters, such as 4G-LTE, is shown as is. 2G, 3G or an empty label fall back
            // to the estimate from Speed.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                if (getNetworkGeneration(requireContext()).length() > 2)
                    ((TextView)rootView.findViewById(R.id.tv_networkname)).setText(getNetworkGeneration(getContext()));
                else
                    ((TextView)rootView.findViewById(R.id.tv_networkname)).setText(getSpeedGeneration(Speed));
            }

        }

        // The DHCP addresses are shown through intToIp, so a zero field reads 0.0.0.0; the lease is in
        // seconds.
        String dns2 = String.valueOf(intToIp(dhcpInfo.dns2));
        gatewayAddress = String.valueOf(intToIp(dhcpInfo.gateway));
        String lease = String.valueOf(dhcpInfo.leaseDuration);
        String mask = intToIp(dhcpInfo.netmask) + "";
        String server = String.valueOf(intToIp(dhcpInfo.serverAddress));


        // The value is taken only when it is longer than three characters, so an empty result
        // keeps the No IPV6 default.
        if(IpUtils.getIpAddress(false).length() > 3)
        ipv6Text = IpUtils.getIpAddress(false);


        TextView dns1TV = rootView.findViewById(R.id.tv_dns1);
        TextView dns2TV = rootView.findViewById(R.id.tv_dns2);
        ipTextView = rootView.findViewById(R.id.tv_ip);

        DnsServers dnsGetter =  new DnsServers(getContext());
        if(dnsGetter.getServers().length > 1)
        {
            dns1TV.setText(dnsGetter.getServers()[0]);
            dns2TV.setText( dnsGetter.getServers()[1]);
        }
        else
        {

            dns1TV.setText(dnsGetter.getServers()[0]);
            dns2TV.setText( dns2);
        }

        ipTextView.setText(IpUtils.getIpAddress(true));
        ((TextView)rootView.findViewById(R.id.tv_ipv6)).setText(ipv6Text);
        ((TextView)rootView.findViewById(R.id.tv_lease)).setText(lease);
        ((TextView)rootView.findViewById(R.id.tv_serverip)).setText(server);
        ((TextView)rootView.findViewById(R.id.tv_mask)).setText(mask);
        try{
           ((TextView)rootView.findViewById(R.id.tv_devicemac)).setText(this.getWlanMacAddress().toUpperCase());
        }
        catch (NullPointerException e)
        {
            ((TextView)rootView.findViewById(R.id.tv_devicemac)).setText(this.getWlanMacAddress().toUpperCase());
        }
        // Each listener copies the text its field holds at click time. If the IP field is later
        // overwritten with the No Internet message, that message is what gets copied.
        final ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);

        dns1TV.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                clipboard.setText(dns1TV.getText());
                Toast.makeText(getContext(),"DNS 1 Copied to clipboard",Toast.LENGTH_SHORT).show();
            }

        });

        dns2TV.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                clipboard.setText(dns2TV.getText());
                Toast.makeText(getContext(),"DNS 2 Copied to clipboard",Toast.LENGTH_SHORT).show();
            }

        });

        ipTextView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                clipboard.setText(ipTextView.getText());
                Toast.makeText(getContext(),"IP Copied to clipboard",Toast.LENGTH_SHORT).show();
            }

        });

        ((TextView)rootView.findViewById(R.id.tv_devicemac)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The clicked view is tv_devicemac itself, and findViewById on a view returns that
                // view when its own id matches.
                clipboard.setText(((TextView)view.findViewById(R.id.tv_devicemac)).getText());
                Toast.makeText(getContext(),"Router MAC Copied to clipboard",Toast.LENGTH_SHORT).show();
            }

        });

        ((TextView)rootView.findViewById(R.id.tv_ipv6)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                clipboard.setText(((TextView)view.findViewById(R.id.tv_ipv6)).getText());
                Toast.makeText(getContext(),"IPV6 Copied to clipboard",Toast.LENGTH_SHORT).show();
            }

        });


        // Runs last so that the message replaces the IPv4 address set above. Any active connected
        // network, Wi-Fi or mobile, counts as connected.
        if(!isInternetConnected() )
        {
            ipTextView.setText("No Internet connection!");
        }


    }


    /**
     * True only when an active network exists and reports itself connected.
     */
    private boolean isInternetConnected() {

        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        @SuppressLint("MissingPermission") NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();

    }


    /**
     * Maps TelephonyManager.getNetworkType to 2G, 3G, 4G-LTE or 5G Network-NR, and any unlisted
     * type gives an empty string. The LTE and NR cases also recolor tv_networkname.
     */
    public String getNetworkGeneration(Context context) {
        String typeStr = "";
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        switch (tm.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                typeStr = "2G";
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                typeStr = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                ((TextView)rootView.findViewById(R.id.tv_networkname)).setTextColor(requireContext().getResources().getColor(R.color.dark_parrot_green));
                typeStr = "4G-LTE";
                break;
            case TelephonyManager.NETWORK_TYPE_NR:
                ((TextView)rootView.findViewById(R.id.tv_networkname)).setTextColor(requireContext().getResources().getColor(R.color.dark_red));
                typeStr = "5G Network-NR";
                break;
            default:
                break;
        }
        return typeStr;

    }


    // DhcpInfo stores addresses as ints with the first octet in the lowest byte
    public String intToIp(int i) {

        try {
            return (i & 0xFF) + "." +
                    ((i >> 8) & 0xFF) + "." +
                    ((i >> 16) & 0xFF) + "." +
                    (i >> 24 & 0xFF);
        } catch (NullPointerException e) {
            return "192.168.1.1";
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_network, container, false);

        preferences = requireContext().getSharedPreferences("routeradmin",Context.MODE_PRIVATE);



        return rootView;
    }




    /**
     * Thresholds are in Mbps: below 5 gives 3G, from 5 up to 20 gives 4G, and 20 or more gives
     * 4G/+. For example, HSDPA at 6.5 gives 4G. The initial value is always overwritten.
     */
    private String getSpeedGeneration(float speed) {
        String generation = "4G";

        if (speed < 5)
            generation = "3G";
        else if (speed < 20)
            generation = "4G";
        else
            generation = "4G/+";

        return generation;
    }


    /**
     * Returns WiFi for the Wi-Fi type and a fixed text range for each listed mobile subtype. Any
     * other type, or an unlisted mobile subtype, gives None.
     */
    public static String getSpeedDescription(int type, int subType) {
        String speed = "None";

        if (type == ConnectivityManager.TYPE_WIFI) {
            speed = "WiFi";
        } else if (type == ConnectivityManager.TYPE_MOBILE) {
            switch (subType) {
                case TelephonyManager.NETWORK_TYPE_CDMA: {
                    speed = " 14-64 kbps";
                    break;
                }

                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_1xRTT: {
                    speed = "50-100 kbps";
                    break;
                }
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    speed = "400-1000 kbps";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    speed = "600-1400 kbps";
                    break;
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    speed = "100 kbps";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    speed = "2-14 Mbps";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    speed = "700-1700 kbps";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    speed = "1-23 Mbps";
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    speed = "400-7000 kbps";
                    break;
                case TelephonyManager.NETWORK_TYPE_EHRPD:

                    speed = " 1-2 Mbps";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    speed = "5 Mbps";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    speed = "10-20 Mbps";
                    break;
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    speed = "25 kbps";
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    speed = "10+ Mbpsz";
                    break;
                default:
                    speed = "None";
            }
        }
        return speed;
    }



    /**
     * Returns a fixed kbps estimate for each listed mobile subtype and 0 for any other.
     * populateNetworkInfo divides the result by 1000 before using it.
     */
    public static float getSubtypeSpeed(int subType) {
        float speed = 0.0f;

        switch (subType) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                speed = 80.0f;
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                speed = 40.0f;
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                speed = 75.0f;
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                speed = 650.0f;
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                speed = 850.0f;
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                speed = 100.0f;
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                speed = 6500f;
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                speed = 1120f;
                break;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                speed = 23000f;
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                speed = 5000f;
                break;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                speed = 2000f;
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                speed = 5000f;
                break;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                speed = 20000f;
                break;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                speed = 25f;
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                speed = 20000f;
                break;
            default:
                speed = 0.0f;
                break;
        }

        return speed;
    }




    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {


        // Runs after onCreateView, so rootView is already set by the time getNetworkGeneration
        // uses it.
        populateNetworkInfo(view);

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }
}
