package com.util.fires.wifistealcheck.networkmonitor;

import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.util.fires.wifistealcheck.R;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.ByteBuffer;

/**
 * The network scan screen: probes each host address of the Wi-Fi subnet off the UI thread and lists
 * those that answer, in address order.
 */
public class Scan extends AppCompatActivity {
    TextView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        this.list = findViewById(R.id.list);
        DhcpInfo d = ((WifiManager) getApplicationContext().getSystemService("wifi")).getDhcpInfo();
        if (d.ipAddress == 0) {
            return;
        }
        // DhcpInfo holds the first octet in the low byte, so the bytes are reversed for arithmetic.
        final int network = Integer.reverseBytes(d.ipAddress & d.netmask);
        final int broadcast = network | ~Integer.reverseBytes(d.netmask);
        new Thread() {
            @Override
            public void run() {
                for (int host = network + 1; Integer.compareUnsigned(host, broadcast) < 0; host++) {
                    try {
                        final InetAddress address = InetAddress.getByAddress(ByteBuffer.allocate(4).putInt(host).array());
                        if (address.isReachable(300)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Scan.this.list.append(address.getHostAddress() + "\n");
                                }
                            });
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }
}
