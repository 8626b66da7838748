package com.util.fires.wifistealcheck;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The Wi-Fi scan screen: lists the networks of the last Wi-Fi scan, one numbered block each, as
 * MainActivity's scan list does.
 */
public class MainActivity4 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main4);
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService("wifi");
        int lastID = 1;
        String rowResults = "";
        for (ScanResult rowResult : wm.getScanResults()) {
            rowResults = rowResults + lastID + ". " + rowResult.SSID + " : " + rowResult.level + "\n" + rowResult.BSSID + "\n" + rowResult.capabilities + "\n\n=======================\n\n";
            lastID++;
        }
        ((TextView) findViewById(R.id.list)).setText(rowResults);
    }
}
