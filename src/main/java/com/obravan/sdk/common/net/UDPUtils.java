/*
 * Checks whether a host answers over UDP. It sends numbered "ping i" datagrams from one socket to
 * the host and port and counts the replies, waiting up to the timeout for each.
 */
package com.obravan.sdk.common.net;

import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

public class UDPUtils {

    private static final String TAG = "ENJOY_HTTP";

    /**
     * Sends times datagrams, waiting up to timeout ms for each echo; returns the echoes received.
     */
    public static int ping(String host, int port, int timeout, int times) {
        int received = 0;
        try (DatagramSocket socket = new DatagramSocket()) {
            // With timeout 1000 and times 3, a host that never answers costs about 3 seconds and
            // returns 0. A timeout of 0 makes each receive wait with no limit.
            socket.setSoTimeout(timeout);
            InetAddress address = InetAddress.getByName(host);
            byte[] buffer = new byte[64];
            for (int i = 0; i < times; i++) {
                byte[] data = ("ping " + i).getBytes(StandardCharsets.UTF_8);
                socket.send(new DatagramPacket(data, data.length, address, port));
                try {
                    socket.receive(new DatagramPacket(buffer, buffer.length));
                    received++;
                } catch (SocketTimeoutException e) {
                    Log.w(TAG, "Ping " + host + ":" + port + " timeout.");
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Ping " + host + ":" + port + " Error => " + e);
        }
        Log.d(TAG, "Ping " + host + ":" + port + " => " + received + "/" + times);
        return received;
    }
}
