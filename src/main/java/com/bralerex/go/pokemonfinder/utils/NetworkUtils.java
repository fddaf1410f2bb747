/*
 * Answers two questions about the device's network: whether an active connection exists, asked of
 * the ConnectivityManager, and which non-loopback address of the wanted family the device holds,
 * found by walking each interface's addresses in order and returning the first match.
 */
package com.bralerex.go.pokemonfinder.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when no network is active, so the null test must come
        // first; a network that is present but not yet connected also yields false.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The first address of this device that is not a loopback one, IPv4 or IPv6 as asked; an
     * empty string when there is none.
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            for (NetworkInterface networkInterface :
                    Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // Comparing the instanceof result with useIPv4 picks IPv4 addresses when it is
                    // true and every other address, the IPv6 ones, when it is false.
                    if (!address.isLoopbackAddress()
                            && (address instanceof Inet4Address) == useIPv4) {
                        String host = address.getHostAddress();
                        // IPv6 addresses can carry a zone suffix, so "fe80::1%wlan0" is returned
                        // as "fe80::1".
                        int zone = host.indexOf('%');
                        return zone < 0 ? host : host.substring(0, zone);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while listing interfaces is only printed, and the method then returns
            // the same empty string as when nothing matched.
            e.printStackTrace();
        }
        return "";
    }
}
