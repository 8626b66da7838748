/*
 * Runs the app under Robolectric and checks what the main screen and its two scan screens show for
 * a faked Wi-Fi state. Before each test, giveDhcpInfo loads a fixed lease into the WifiManager
 * shadow, and tests that need a live link call connect() to add connection info, scan results and
 * configured networks. Start.launch() then builds the launcher activity and waits for its
 * background threads. A test presses a main-screen button by its label and then calls opened() to
 * build the activity that the click started. Each test sets the shadow state before it launches or
 * opens the activity that reads it.
 */
package com.util.fires.wifistealcheck;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;

import com.sun.net.httpserver.HttpsServer;
import com.util.fires.wifistealcheck.networkmonitor.Scan;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.Permission;
import java.util.Arrays;
import java.util.Collections;

import myip.MyIpServer;

import org.apache.commons.lang3.StringUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The application and its WifiManager, whose shadow every helper and test configures.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);

    @Before
    public void giveDhcpInfo() {
        // Each DhcpInfo address keeps its first octet in the low byte, so 0x1701A8C0 reads from
        // the low byte up as C0=192, A8=168, 01=1, 17=23, giving 192.168.1.23.
        DhcpInfo d = new DhcpInfo();
        d.dns1 = 0x08080808; // 8.8.8.8, the first octet in the low byte
        d.dns2 = 0x01010101; // 1.1.1.1
        d.gateway = 0x0101A8C0; // 192.168.1.1
        d.ipAddress = 0x1701A8C0; // 192.168.1.23
        d.netmask = 0x00FFFFFF; // 255.255.255.0
        d.serverAddress = 0xFE01A8C0; // 192.168.1.254
        d.leaseDuration = 86400;
        // Every test starts with this lease; networkScanListsTheAddressesThatAnswer replaces it
        // with its own.
        shadowOf(wifi).setDhcpInfo(d);
    }

    /**
     * Sets the public fields directly; these are the four fields that the scan lists print.
     */
    private static ScanResult scanResult(String ssid, String bssid, String capabilities, int level) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.BSSID = bssid;
        result.capabilities = capabilities;
        result.level = level;
        return result;
    }

    /** Connects Wi-Fi to HomeNet, one of three networks in range, with two networks configured. */
    private void connect() throws Exception {
        // Marks the Wi-Fi network type as connected so the main screen fills its connection
        // fields; wifiNotConnectedChangesNothing overrides this same call with DISCONNECTED.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The values that connectedWifiFillsItsFields expects to see, for example link speed 144
        // shown as " 144Mbps" and frequency 5180 as " 5180MHz".
        WifiInfo info = ShadowWifiInfo.newInstance();
        ShadowWifiInfo shadow = shadowOf(info);
        shadow.setSSID("HomeNet");
        shadow.setBSSID("aa:bb:cc:00:00:02");
        shadow.setMacAddress("02:11:22:33:44:55");
        shadow.setRssi(-52);
        shadow.setLinkSpeed(144);
        shadow.setFrequency(5180);
        shadow.setInetAddress(InetAddress.getByName("192.168.1.23"));
        shadowOf(wifi).setConnectionInfo(info);
        // HomeNet's entry has the same BSSID as the connection info, and "[WPA2-PSK-CCMP][ESS]"
        // appears only here, so the security field that the tests check comes from this scan list.
        shadowOf(wifi).setScanResults(Arrays.asList(
                scanResult("Cafe", "aa:bb:cc:00:00:01", "[ESS]", -80),
                scanResult("HomeNet", "aa:bb:cc:00:00:02", "[WPA2-PSK-CCMP][ESS]", -52),
                scanResult("Neighbour", "aa:bb:cc:00:00:03", "[WPA-PSK-TKIP][ESS]", -71)));
        // The SSIDs are quoted the way WifiConfiguration stores them. The order matters, because
        // the status test reads get(0) as HomeNet and get(1) as Office.
        for (String ssid : new String[]{"\"HomeNet\"", "\"Office\""}) {
            WifiConfiguration config = new WifiConfiguration();
            config.SSID = ssid;
            wifi.addNetwork(config);
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Presses the main screen's button that the string resource labels. */
    private static void press(Activity activity, int label) {
        // Reaches the buttons through the ad view's parent, so the buttons must stay siblings of
        // adView. Every button whose text matches is clicked, not just the first.
        ViewGroup screen = (ViewGroup) activity.findViewById(R.id.adView).getParent();
        for (int i = 0; i < screen.getChildCount(); i++) {
            View child = screen.getChildAt(i);
            if (child instanceof Button && ((Button) child).getText().toString().equals(activity.getString(label))) {
                child.performClick();
            }
        }
    }

    /** Starts the activity that the last pressed button asked for. */
    private static <T extends Activity> T opened(Activity from, Class<T> type) {
        // getNextStartedActivity takes the oldest intent still queued, so each press needs exactly
        // one opened call; otherwise a later call would read a stale intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume with the same intent, so the screen is filled
        // before the test reads it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void launcherOpensTheMainScreen() throws Exception {
        AppCompatActivity activity = (AppCompatActivity) Start.launch();
        assertTrue(activity instanceof MainActivity);
        assertTrue(activity.getSupportActionBar().isShowing());
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
    }

    @Test
    public void dhcpInfoFillsTheAddressFields() throws Exception {
        // The field ids are offset by one: dns2 shows DhcpInfo.dns1, and so on through dns8, which
        // shows the lease duration in decimal, 86400.
        connect();
        Activity activity = Start.launch();
        assertEquals("8.8.8.8", text(activity, R.id.dns2));
        assertEquals("1.1.1.1", text(activity, R.id.dns3));
        assertEquals("192.168.1.1", text(activity, R.id.dns4));
        assertEquals("192.168.1.23", text(activity, R.id.dns5));
        assertEquals("255.255.255.0", text(activity, R.id.dns6));
        assertEquals("192.168.1.254", text(activity, R.id.dns7));
        assertEquals("86400", text(activity, R.id.dns8));
        assertEquals("192.168.1.23", text(activity, R.id.textView10));
    }

    @Test
    public void deviceAddressesOnSdk35() throws Exception {
        // With no connect(), textView shows the loopback address and dns1 stays empty.
        Activity activity = Start.launch();
        assertEquals(MainActivity.getMacAddr(), text(activity, R.id.textView7));
        assertEquals("127.0.0.1", text(activity, R.id.textView));
        assertEquals("", text(activity, R.id.dns1));
    }

    @Test
    public void getMacAddrWritesWlan0WithTwoDigitsAByte() throws Exception {
        // The eth0 mock keeps Mockito's default null hardware address, so getMacAddr must skip it
        // rather than fail.
        NetworkInterface eth0 = mock(NetworkInterface.class);
        NetworkInterface wlan0 = mock(NetworkInterface.class);
        when(eth0.getName()).thenReturn("eth0");
        when(wlan0.getName()).thenReturn("wlan0");
        try (MockedStatic<NetworkInterface> interfaces = mockStatic(NetworkInterface.class)) {
            // An enumeration can be walked only once, so the static stub is set again before each
            // call.
            interfaces.when(NetworkInterface::getNetworkInterfaces).thenReturn(Collections.enumeration(Arrays.asList(eth0, wlan0)));
            // wlan0 with no hardware address yet gives an empty string.
            assertEquals("", MainActivity.getMacAddr());
            when(wlan0.getHardwareAddress()).thenReturn(new byte[]{2, 10, 0, 27, 0, 1});
            interfaces.when(NetworkInterface::getNetworkInterfaces).thenReturn(Collections.enumeration(Arrays.asList(eth0, wlan0)));
            // Each byte becomes two lowercase hex digits: 10 becomes 0a and 27 becomes 1b, with
            // the leading zero kept.
            assertEquals("02:0a:00:1b:00:01", MainActivity.getMacAddr());
            // below SDK 29: wlan0's address, upper case with a trailing colon, past an interface with none
            interfaces.when(NetworkInterface::getNetworkInterfaces).thenReturn(Collections.enumeration(Arrays.asList(eth0, wlan0)));
            assertEquals("02:0A:00:1B:00:01:", new MainActivity().getMacAddress());
            interfaces.when(NetworkInterface::getNetworkInterfaces).thenReturn(Collections.enumeration(Arrays.asList(eth0)));
            // Without any wlan0 interface, getMacAddr answers 02:00:00:00:00:00.
            assertEquals("02:00:00:00:00:00", MainActivity.getMacAddr());
        }
    }

    @Test
    public void publicIpIsTheAddressThatTheMyIpServiceSaw() throws Exception {
        HttpsServer myip = MyIpServer.start();
        try {
            assertEquals("127.0.0.1", text(Start.launch(), R.id.textView9).trim());
        } finally {
            myip.stop(0);
        }
        // With the server stopped, the field is left empty.
        assertEquals("", text(Start.launch(), R.id.textView9));
    }

    @Test
    public void connectedWifiFillsItsFields() throws Exception {
        connect();
        Activity activity = Start.launch();
        // textView5 keeps the quoted SSID; the detail fields below add a leading space and, where
        // there is one, a unit.
        assertEquals("\"HomeNet\"", text(activity, R.id.textView5));
        assertEquals(" \"HomeNet\"", text(activity, R.id.namewifi));
        assertEquals(" aa:bb:cc:00:00:02", text(activity, R.id.bssidwifi));
        assertEquals(" 144Mbps", text(activity, R.id.speedwifi));
        assertEquals(" 5180MHz", text(activity, R.id.freqwifi));
        assertEquals(" -52 dBm", text(activity, R.id.sigwifi));
        assertEquals("[WPA2-PSK-CCMP][ESS]", text(activity, R.id.secwifi));
        assertEquals("02:11:22:33:44:55", text(activity, R.id.macwifi));
    }

    @Test
    public void wifiNotConnectedChangesNothing() throws Exception {
        connect();
        // Overrides the connected state that connect() set, while its connection info, scans and
        // configurations stay in place.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        Activity activity = Start.launch();
        // Every one of these fields stays empty, even though the connection info is still set.
        for (int id : new int[]{R.id.textView5, R.id.namewifi, R.id.secwifi, R.id.macwifi, R.id.textView3, R.id.textView4, R.id.textView32}) {
            assertEquals("", text(activity, id));
        }
    }

    @Test
    public void nearbyNetworksAreListedInScanOrder() throws Exception {
        connect();
        // The header "from SO: " is followed by one block per scan result in list order: number,
        // SSID and level, BSSID, capabilities, then a separator.
        assertEquals("from SO: \n"
                + "1. Cafe : -80\naa:bb:cc:00:00:01\n[ESS]\n\n=======================\n\n"
                + "2. HomeNet : -52\naa:bb:cc:00:00:02\n[WPA2-PSK-CCMP][ESS]\n\n=======================\n\n"
                + "3. Neighbour : -71\naa:bb:cc:00:00:03\n[WPA-PSK-TKIP][ESS]\n\n=======================\n\n",
                text(Start.launch(), R.id.textView3));
    }

    @Test
    public void configuredNetworksAreCutFromTheStatusText() throws Exception {
        connect();
        Activity activity = Start.launch();
        // The expected text is built from the shadow objects' own toString, so the test follows
        // their format rather than fixed strings.
        String status = "Status: " + wifi.getConnectionInfo();
        String home = wifi.getConfiguredNetworks().get(0).toString();
        // textView32 holds "WiFi " plus the status, followed by each configured network in order,
        // separated by blank lines.
        assertEquals("WiFi " + status + "\n\n" + home + "\n\n" + wifi.getConfiguredNetworks().get(1), text(activity, R.id.textView32));
        assertEquals(status + "\n\n* ", text(activity, R.id.textView4));
        assertEquals("IP config: null", text(activity, R.id.textView29));
        // textView31 holds the first configured network's text from "IP config:" up to its next
        // blank line.
        assertEquals("IP config: " + StringUtils.substringBetween(home, "IP config:", "\n\n"), text(activity, R.id.textView31));
        assertEquals("", text(activity, R.id.textView27));
    }

    @Test
    public void asksForCoarseLocationWhileNotGranted() throws Exception {
        // The permission is not granted by default, so launch asks for it with request code 11;
        // once it is granted, a fresh launch asks for nothing.
        ShadowActivity.PermissionsRequest request = shadowOf(Start.launch()).getLastRequestedPermission();
        assertEquals(11, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, request.requestedPermissions);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        assertNull(shadowOf(Start.launch()).getLastRequestedPermission());
    }

    @Test
    public void wifiScanListsTheScanResults() throws Exception {
        // Runs without connect(), so only these two results exist.
        shadowOf(wifi).setScanResults(Arrays.asList(
                scanResult("Cafe", "aa:bb:cc:00:00:01", "[ESS]", -80),
                scanResult("HomeNet", "aa:bb:cc:00:00:02", "[WPA2-PSK-CCMP][ESS]", -52)));
        Activity main = Start.launch();
        press(main, R.string.wifiscan);
        assertEquals("1. Cafe : -80\naa:bb:cc:00:00:01\n[ESS]\n\n=======================\n\n"
                + "2. HomeNet : -52\naa:bb:cc:00:00:02\n[WPA2-PSK-CCMP][ESS]\n\n=======================\n\n",
                text(opened(main, MainActivity4.class), R.id.list));
        // An empty scan list gives empty text, with no header or separator.
        shadowOf(wifi).setScanResults(Collections.<ScanResult>emptyList());
        press(main, R.string.wifiscan);
        assertEquals("", text(opened(main, MainActivity4.class), R.id.list));
    }

    @Test
    public void networkScanListsTheAddressesThatAnswer() throws Exception {
        Activity main = Start.launch();
        DhcpInfo loopback = new DhcpInfo();
        loopback.ipAddress = 0x0100007F; // 127.0.0.1
        loopback.netmask = 0xFCFFFFFF;   // 255.255.255.252
        shadowOf(wifi).setDhcpInfo(loopback);
        press(main, R.string.netscan);
        Activity scan = opened(main, Scan.class);
        for (int i = 0; i < 100 && !text(scan, R.id.list).contains("127.0.0.2"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("127.0.0.1\n127.0.0.2\n", text(scan, R.id.list));
        // A zeroed DhcpInfo has ipAddress 0, so Scan returns before it starts its thread and the
        // list stays empty.
        shadowOf(wifi).setDhcpInfo(new DhcpInfo());
        press(main, R.string.netscan);
        assertEquals("", text(opened(main, Scan.class), R.id.list));
    }

    @Test
    public void basicInfoOpensAnotherMainScreen() throws Exception {
        Activity main = Start.launch();
        press(main, R.string.basicinfo);
        // opened() asserts that the intent names MainActivity itself.
        opened(main, MainActivity.class);
    }

    @Test
    public void exitFinishesAndEndsTheProcess() throws Exception {
        Activity main = Start.launch();
        // Java 17 still takes a SecurityManager: this one turns System.exit into an exception.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                // The message carries the exit status so the test can check it.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            press(main, R.string.salir);
            fail("System.exit was not called");
        } catch (IllegalStateException e) {
            // The test expects the SecurityException two causes deep inside an
            // IllegalStateException; "exit 0" shows that the exit status was 0.
            assertEquals("exit 0", e.getCause().getCause().getMessage());
        } finally {
            // Removes the manager so the tests that follow run without it.
            System.setSecurityManager(null);
        }
        // The activity was already finishing before the exit call was refused.
        assertTrue(main.isFinishing());
    }
}
