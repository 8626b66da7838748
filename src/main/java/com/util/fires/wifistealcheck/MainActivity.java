/*
 * Collects details about the device's Wi-Fi connection when the activity is created and shows them
 * in text views: DHCP addresses, the local IP and wlan0 hardware address, the public IP, nearby
 * scan results and the text of the saved network configurations. onCreate binds the views,
 * requests coarse location, loads ads, then fills the views in a fixed order. Later steps parse
 * text that earlier steps wrote into views, so the views act as state shared between
 * getCurrentSsid and the parsing at the end of onCreate. The public IP is fetched on a PrimeThread
 * and posted back with runOnUiThread, while the button handlers open other screens or end the
 * process.
 */
package com.util.fires.wifistealcheck;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.format.Formatter;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.util.fires.wifistealcheck.networkmonitor.Scan;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.jsoup.Jsoup;

public class MainActivity extends AppCompatActivity {
    /**
     * Request code passed with the coarse location prompt, so the permission result can be matched
     * to this request.
     */
    private static final int MY_PERMISSION_ACCESS_COURSE_LOCATION = 11;
    private static final int MY_PERMISSION_ACCESS_FINE_LOCATION = 12;
    PrimeThread T1;
    private InterstitialAd mInterstitialAd;
    /**
     * Holds the status line plus the configured-network dump last built in getCurrentSsid.
     */
    public String carajo;
    /**
     * DHCP lease data read once in onCreate; its address fields are ints packed lowest octet
     * first, the order intToIp decodes.
     */
    DhcpInfo d;
    TextView info;
    TextView namewifi;
    public String s_dns1;
    public String s_dns2;
    public String s_gateway;
    public String s_ipAddress;
    public String s_leaseDuration;
    public String s_netmask;
    public String s_serverAddress;
    TextView secwifi;
    TextView sigwifi;
    TextView speedwifi;
    TextView textView10;
    TextView textView2;
    TextView textView27;
    TextView textView29;
    TextView textView3;
    TextView textView31;
    TextView textView32;
    TextView textView4;
    TextView textView5;
    TextView textView7;
    TextView textView9;
    WifiManager wifii;
    TextView bssidwifi;
    TextView freqwifi;
    TextView macwifi;
    private AdView mAdView;
    TextView dns1;
    TextView dns2;
    TextView dns3;
    TextView dns4;
    TextView dns5;
    TextView dns6;
    TextView dns7;
    TextView dns8;

    public String intToIp2(int i) {
        return ((i >> 24) & 255) + "." + ((i >> 16) & 255) + "." + ((i >> 8) & 255) + "." + (i & 255);
    }

    public String intToIp(int i) {
        return (i & 255) + "." + ((i >> 8) & 255) + "." + ((i >> 16) & 255) + "." + ((i >> 24) & 255);
    }

    /**
     * Apart from the public-IP lookup, every step runs on the UI thread in one pass, and the shell
     * commands block it until their output ends. The order matters: getCurrentSsid must fill
     * textView4, textView29 and textView31 before the parsing after it reads them back.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        this.textView4 = findViewById(R.id.textView4);
        this.textView2 = findViewById(R.id.textView2);
        this.textView3 = findViewById(R.id.textView3);
        this.textView5 = findViewById(R.id.textView5);
        this.textView7 = findViewById(R.id.textView7);
        this.textView10 = findViewById(R.id.textView10);
        this.textView9 = findViewById(R.id.textView9);
        this.textView27 = findViewById(R.id.textView27);
        this.textView2 = findViewById(R.id.textView27);
        this.namewifi = findViewById(R.id.namewifi);
        this.bssidwifi = findViewById(R.id.bssidwifi);
        this.speedwifi = findViewById(R.id.speedwifi);
        this.sigwifi = findViewById(R.id.sigwifi);
        this.freqwifi = findViewById(R.id.freqwifi);
        this.secwifi = findViewById(R.id.secwifi);
        this.macwifi = findViewById(R.id.macwifi);
        this.dns1 = findViewById(R.id.dns1);
        this.dns2 = findViewById(R.id.dns2);
        this.dns3 = findViewById(R.id.dns3);
        this.dns4 = findViewById(R.id.dns4);
        this.dns5 = findViewById(R.id.dns5);
        this.dns6 = findViewById(R.id.dns6);
        this.dns7 = findViewById(R.id.dns7);
        this.dns8 = findViewById(R.id.dns8);
        this.textView29 = findViewById(R.id.textView29);
        this.textView31 = findViewById(R.id.textView31);
        this.textView32 = findViewById(R.id.textView32);
        final TextView txtView = findViewById(R.id.textView);
        // The request is asynchronous, so the rest of onCreate, including the scan-result read,
        // runs before the user answers.
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_COARSE_LOCATION"}, MY_PERMISSION_ACCESS_COURSE_LOCATION);
        }
        // Initializes the ads SDK before the banner and interstitial requests that follow.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        this.mAdView = findViewById(R.id.adView);
        this.mAdView.loadAd(new AdRequest.Builder().build());
        this.mInterstitialAd = new InterstitialAd(this);
        this.mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        this.mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Uses the application context, so the manager is not tied to this activity's lifetime.
        this.wifii = (WifiManager) getApplicationContext().getSystemService("wifi");
        this.d = this.wifii.getDhcpInfo();
        this.s_dns1 = "DNS 1: " + String.valueOf(this.d.dns1);
        this.s_dns2 = "DNS 2: " + String.valueOf(this.d.dns2);
        this.s_gateway = "Default Gateway: " + String.valueOf(this.d.gateway);
        this.s_ipAddress = "IP Address: " + String.valueOf(this.d.ipAddress);
        this.s_leaseDuration = "Lease Time: " + String.valueOf(this.d.leaseDuration);
        this.s_netmask = "Subnet Mask: " + String.valueOf(this.d.netmask);
        this.s_serverAddress = "Server IP: " + String.valueOf(this.d.serverAddress);
        this.info = findViewById(R.id.dns2);
        this.info.setText("Network Info\n" + this.s_dns1 + "\n" + this.s_dns2 + "\n" + this.s_gateway + "\n" + this.s_ipAddress + "\n" + this.s_leaseDuration + "\n" + this.s_netmask + "\n" + this.s_serverAddress);
        this.info.setText(intToIp(this.d.dns1));
        // Each DHCP address is decoded with intToIp, while dns8 gets the lease duration as a plain
        // number.
        this.dns2.setText(intToIp(this.d.dns1));
        this.dns3.setText(intToIp(this.d.dns2));
        this.dns4.setText(intToIp(this.d.gateway));
        this.dns5.setText(intToIp(this.d.ipAddress));
        this.dns6.setText(intToIp(this.d.netmask));
        this.dns7.setText(intToIp(this.d.serverAddress));
        this.dns8.setText("" + this.d.leaseDuration);
        // Ends with the last non-loopback address found across all interfaces, IPv4 or IPv6, or
        // null when there is none; each match overwrites the one before.
        String ip = null;
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                Enumeration<InetAddress> enIP = en.nextElement().getInetAddresses();
                while (enIP.hasMoreElements()) {
                    InetAddress inetAddress = enIP.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        ip = inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        Log.e("IP ADDRESS:", "" + ip);
        this.textView7.setText(ip);
        String mac2 = ((WifiManager) getApplicationContext().getSystemService("wifi")).getConnectionInfo().getMacAddress();
        this.textView7.setText(mac2);
        // On API 29 and above getMacAddr is used, otherwise getMacAddress; both read wlan0, and
        // either result replaces the text set just above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            this.textView7.setText(getMacAddr());
        } else {
            this.textView7.setText(getMacAddress());
        }
        // Fetches the public IP off the UI thread; its result reaches textView9 later through
        // runOnUiThread.
        new PrimeThread(143).start();
        // Nothing waits for the lookup, so this reads whatever textView9 holds at this moment.
        // substringBetween returns null when either tag is absent.
        String dataString = this.textView9.getText().toString();
        this.textView9.setText(StringUtils.substringBetween(dataString, "<body>", "</body>"));
        // Formatter.formatIpAddress decodes the connection's IP int lowest byte first, like
        // intToIp.
        this.textView10.setText(Formatter.formatIpAddress(((WifiManager) getApplicationContext().getSystemService("wifi")).getConnectionInfo().getIpAddress()));
        txtView.setMovementMethod(new ScrollingMovementMethod());
        txtView.setTextIsSelectable(true);
        try {
            // Appends each line of the ip command's IPv4 listing to txtView. If the command cannot
            // start, the IOException is swallowed and txtView keeps its current text.
            Process process = Runtime.getRuntime().exec("ip -f inet addr show");
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                txtView.append(line + "\n");
            }
            process.destroy();
        } catch (IOException e3) {
        }
        String dime2 = StringUtils.substringBetween(txtView.getText().toString(), "brd ", "scope");
        this.dns1.setText(txtView.getText().toString());
        this.dns1.setText(dime2);
        // On API 29 and above, dns1 ends up empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            this.dns1.setText(txtView.getText());
            this.dns1.setText("");
        }
        String ip2 = txtView.getText().toString();
        txtView.setText(StringUtils.substringBetween(ip2, "inet ", "/"));
        // On API 29 and above, the parsed address is replaced by a fixed loopback string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            txtView.setText("127.0.0.1");
        }
        try {
            Process process2 = Runtime.getRuntime().exec("/system/bin/ps");
            BufferedReader reader2 = new BufferedReader(new InputStreamReader(process2.getInputStream()));
            while (true) {
                if (reader2.readLine() == null) {
                    break;
                }
            }
            process2.destroy();
        } catch (IOException e4) {
        }
        // Besides returning the SSID, this call writes the scan list into textView3 and the status
        // and configuration dump into textView4, textView29, textView31 and textView32, which the
        // steps below parse.
        String ssid = getCurrentSsid(getApplicationContext());
        this.textView5.setText(ssid);
        // found keeps the text between the first "* ID" and "IP config:", and test2 the text from
        // "WiFi " to "ID: 0 SSID"; either is null when its markers are missing.
        String wifi1 = this.textView4.getText().toString();
        String found = StringUtils.substringBetween(wifi1, "* ID", "IP config:");
        String test2 = StringUtils.substringBetween(wifi1, "WiFi ", "ID: 0 SSID");
        this.textView4.setText(test2);
        StringUtils.substringBetween(this.textView29.getText().toString(), "* ID", "IP config:");
        try {
            StringUtils.substringBetween(this.textView29.getText().toString(), "* ID", "IP config:");
            // Takes what follows the first "* ID"; with no marker, index 1 is out of range and the
            // catch skips the rest of the block.
            String as = this.textView29.getText().toString().split("\\* ID")[1];
            this.textView29.setText(as);
            // Reading indexes 0 to 12 needs at least thirteen lines, so fewer makes the access
            // throw and nothing below runs.
            String[] array = as.split("\\n");
            String part = array[0];
            String part2 = array[1];
            String part3 = array[2];
            String part4 = array[3];
            String part5 = array[4];
            String part6 = array[5];
            String part7 = array[6];
            String part8 = array[7];
            String part9 = array[8];
            String part10 = array[9];
            String part11 = array[10];
            String part12 = array[11];
            String part13 = array[12];
            this.textView27.setText(found);
            // test3 is the text between the first "IP config:" and the next "ID:" of the trimmed
            // dump.
            String test3 = StringUtils.substringBetween(this.textView29.getText().toString(), "IP config:", "ID:");
            this.textView29.setText("IP config: " + test3);
            String as2 = this.textView31.getText().toString().split("\\* ID")[1];
            this.textView31.setText(as2);
            // as3 keeps the text after the first "IP config:", and only its first paragraph, up to
            // a blank line, is shown.
            String as3 = as2.split("IP config:")[1];
            this.textView31.setText(as3);
            StringBuilder sb = new StringBuilder();
            this.textView31.setText(sb.append("IP config: ").append(as3.split("\\n\\n")[0]).toString());
            StringBuilder sb2 = new StringBuilder();
            // Puts back the "ID" that the "* ID" marker removed from the front of found.
            this.textView27.setText(sb2.append("ID").append(this.textView27.getText().toString()).toString());
        } catch (Exception e5) {
            e5.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            this.textView27.setText("");
        }
    }

    /**
     * Returns the SSID exactly as WifiInfo reports it, which may include surrounding double
     * quotes, or null when the SSID is empty. The views it fills are read later by onCreate, so it
     * must run before that parsing.
     */
    public String getCurrentSsid(Context context) {
        String ssid = null;
        // The method returns null when Wi-Fi is not
        // connected, and then nothing in the views is changed.
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo.isConnected()) {
            WifiManager wm = (WifiManager) context.getSystemService("wifi");
            WifiInfo connectionInfo = wm.getConnectionInfo();
            String macAddress = "";
            if (!(connectionInfo == null || connectionInfo.getSSID().equals(""))) {
                ssid = connectionInfo.getSSID();
            }
            WifiInfo wifiInfo = wm.getConnectionInfo();
            String stringToServer = "WiFi Status: " + wifiInfo.toString();
            wifiInfo.getBSSID();
            String str = "j";
            wifiInfo.getMacAddress();
            int lastID = 1;
            String rowResults = "";
            // Each entry is numbered from 1 and holds "SSID : level", then the BSSID, then the
            // capabilities on separate lines, followed by a blank line, a row of equals signs and
            // another blank line.
            for (ScanResult rowResult : wm.getScanResults()) {
                rowResults = rowResults + lastID + ". " + rowResult.SSID + " : " + rowResult.level + "\n" + rowResult.BSSID + "\n" + rowResult.capabilities + "\n\n=======================\n\n";
                Log.e("SEC", "" + str + rowResult.SSID);
                Log.e("SEC2", "e" + this.namewifi.getText().toString());
                // Sets secwifi only for a scan entry whose SSID equals namewifi's current text
                // exactly.
                if (rowResult.SSID.equals(this.namewifi.getText().toString())) {
                    this.secwifi.setText(rowResult.capabilities);
                }
                lastID++;
            }
            Log.e("sd", "from SO: \n" + rowResults);
            this.textView3.setText("from SO: \n" + rowResults);
            // Repeats the request with the same code whenever the permission is still not
            // granted.
            if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_COARSE_LOCATION"}, MY_PERMISSION_ACCESS_COURSE_LOCATION);
            }
            try {
                // Appends each saved network's text after two newlines, so the views get the
                // status line followed by one block per network.
                for (WifiConfiguration wifiNetwork : wm.getConfiguredNetworks()) {
                    stringToServer = stringToServer + "\n\n" + wifiNetwork.toString();
                }
                Log.e("TAG", "from : \n" + stringToServer);
                this.textView4.setText(stringToServer);
                this.textView29.setText(stringToServer);
                this.textView31.setText(stringToServer);
                this.textView32.setText(stringToServer);
                this.carajo = stringToServer;
                // Each field is the text after a label such as "SSID:" up to the next comma in the
                // dump, with its leading space. A missing label gives null, so the signal view
                // would read "null dBm".
                String nam = StringUtils.substringBetween(this.textView4.getText().toString(), "SSID:", ",");
                this.namewifi.setText(nam);
                String bss = StringUtils.substringBetween(this.textView4.getText().toString(), "BSSID:", ",");
                this.bssidwifi.setText(bss);
                String spe = StringUtils.substringBetween(this.textView4.getText().toString(), "speed:", ",");
                this.speedwifi.setText(spe);
                String fre = StringUtils.substringBetween(this.textView4.getText().toString(), "Frequency:", ",");
                this.freqwifi.setText(fre);
                this.sigwifi.setText(StringUtils.substringBetween(this.textView4.getText().toString(), "RSSI:", ",") + " dBm");
                // Relies on textView3 already holding the scan list: the text after the SSID runs
                // " : level", BSSID, capabilities, so index 2 of the split is the capabilities
                // line. A missing SSID makes substringBetween return null and the split throw,
                // which skips everything below.
                // The scan list holds the SSID without the quotes that WifiInfo prints around it.
                String cap = StringUtils.substringBetween(this.textView3.getText().toString(), nam.replace("\"", ""), "\n\n").split("\\n")[2];
                System.out.println(cap);
                this.secwifi.setText(cap);
                String mac3 = ((WifiManager) getApplicationContext().getSystemService("wifi")).getConnectionInfo().getMacAddress();
                this.macwifi.setText(mac3);
                // Builds the wlan0 address as upper-case hex pairs, each followed by a colon, and
                // stops after the first wlan0. The substring below drops the final colon; if no
                // wlan0 is found, macAddress stays empty, substring(0, -1) throws, and the outer
                // catch handles it.
                try {
                    for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                        if (!nif.getName().equalsIgnoreCase("wlan0")) {
                            continue;
                        }
                        for (int i = 0; i < nif.getHardwareAddress().length; i++) {
                            String hex = Integer.toHexString(nif.getHardwareAddress()[i] & 255);
                            if (hex.length() == 1) {
                                hex = "0" + hex;
                            }
                            macAddress = macAddress + hex.toUpperCase() + ":";
                        }
                        break;
                    }
                    this.macwifi.setText(macAddress.substring(0, macAddress.length() - 1));
                } catch (SocketException ex) {
                    ex.printStackTrace();
                }
                String wifi = this.textView4.getText().toString();
                stringToServer.substring(stringToServer.length() - 5);
                stringToServer.substring(stringToServer.length() - 4);
                stringToServer.substring(stringToServer.length() - 3);
                stringToServer.substring(stringToServer.length() - 2);
                stringToServer.substring(stringToServer.length() - 1);
                // A missing or non-numeric Net ID throws here and ends the block in the catch.
                int valor = Integer.parseInt(StringUtils.substringBetween(this.textView4.getText().toString(), "Net ID: ", ","));
                String found3 = StringUtils.substringBetween(wifi, "* ID", "IP config:");
                String test4 = this.textView29.getText().toString().split(found3)[1];
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return ssid;
    }

    /**
     * Takes the clicked View, as a layout click handler does, and opens MainActivity4.
     */
    public void wifiscan(View v) {
        startActivity(new Intent(this, MainActivity4.class));
    }

    public void netscan(View v) {
        startActivity(new Intent(this, Scan.class));
    }

    /**
     * Starts a fresh MainActivity on top of this one, so onCreate and all its lookups run again.
     */
    public void basicinfo(View v) {
        startActivity(new Intent(this, MainActivity.class));
    }

    /**
     * Blocks the calling thread, here PrimeThread, because Jsoup's get performs the network
     * request. On IOException urlText stays null, substringBetween then returns null, and
     * textView9 receives null. The address is the text between "<body>\n" and "\n</body>" of the
     * body element's HTML.
     */
    public void obterIP() {
        String urlText = null;
        try {
            urlText = Jsoup.connect("https://diagnostic.opendns.com/myip").get().body().toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        final String publicIp = StringUtils.substringBetween(urlText, "<body>\n", "\n</body>");
        // called from PrimeThread; views may only be touched on the UI thread
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((TextView) findViewById(R.id.textView9)).setText(publicIp);
            }
        });
    }

    /**
     * Finishes the activity, then ends the whole process with System.exit, which also ends any
     * other activity of the app in this process.
     */
    public void salir(View v) {
        finish();
        System.exit(0);
    }

    /**
     * Hex digits are lower case and padded to two, so byte 0x0A prints as "0a". Returns "" when
     * wlan0 has no hardware address, and "02:00:00:00:00:00" when wlan0 is absent or anything
     * throws.
     */
    public static String getMacAddr() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (nif.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        return "";
                    }
                    StringBuilder res1 = new StringBuilder();
                    for (byte b : macBytes) {
                        res1.append(String.format("%02x:", b & 255));
                    }
                    if (res1.length() > 0) {
                        // Drops the trailing colon; a zero-length address leaves the builder
                        // empty, and the check avoids deleting at index -1.
                        res1.deleteCharAt(res1.length() - 1);
                    }
                    return res1.toString();
                }
            }
        } catch (Exception e) {
        }
        return "02:00:00:00:00:00";
    }

    /**
     * Reads wlan0's address, or "" when wlan0 is absent or has no hardware address.
     * Pads each byte to two upper-case hex digits and keeps a trailing colon, e.g. bytes 0x0A,0x1B
     * give "0A:1B:". Returns "0" when the interfaces cannot be listed.
     */
    public String getMacAddress() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            String macAddress = "";
            Iterator<NetworkInterface> it = all.iterator();
            // Does not stop at the first match, so interfaces named wlan0 in any letter case would
            // have their addresses joined one after another.
            while (it.hasNext()) {
                NetworkInterface nif = it.next();
                if (!nif.getName().equalsIgnoreCase("wlan0") || nif.getHardwareAddress() == null) {
                    continue;
                }
                for (int i = 0; i < nif.getHardwareAddress().length; i++) {
                    String hex = Integer.toHexString(nif.getHardwareAddress()[i] & 255);
                    if (hex.length() == 1) {
                        hex = "0" + hex;
                    }
                    macAddress = macAddress + hex.toUpperCase() + ":";
                }
            }
            return macAddress;
        } catch (SocketException e) {
            e.printStackTrace();
            return "0";
        }
    }

    /**
     * Inner class, so it reaches the activity through MainActivity.this; any exception from
     * obterIP is printed instead of escaping the thread.
     */
    class PrimeThread extends Thread {
        long minPrime;

        PrimeThread(long minPrime) {
            this.minPrime = minPrime;
        }

        @Override
        public void run() {
            try {
                MainActivity.this.obterIP();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private InetAddress getBroadcastAddress() throws IOException {
        DhcpInfo dhcp = ((WifiManager) getSystemService("wifi")).getDhcpInfo();
        int broadcast = (dhcp.ipAddress & dhcp.netmask) | (~dhcp.netmask);
        byte[] quads = new byte[4];
        for (int k = 0; k < 4; k++) {
            quads[k] = (byte) (broadcast >> (k * 8));
        }
        return InetAddress.getByAddress(quads);
    }
}
