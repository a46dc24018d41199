/*
 * Walks the network interfaces in the order the system lists them, then the addresses of each. It
 * returns the first address of the asked family that passes the checks.
 */
package com.altetro.zy.utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;

public class ZYNetworkUtils {

    /**
     * Returns the first non-loopback address of this device, IPv4 or IPv6 as asked (an IPv6
     * address without its zone suffix), or "" when there is none.
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            if (interfaces == null) {
                return "";
            }
            for (NetworkInterface ni : Collections.list(interfaces)) {
                // Interfaces that are down and loopback interfaces are skipped as a whole.
                // Loopback addresses are also skipped one by one below.
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address.isLoopbackAddress()) {
                        continue;
                    }
                    String host = address.getHostAddress();
                    boolean isIPv4 = address instanceof Inet4Address;
                    // An address of the other family is passed over, and the search goes on.
                    if (useIPv4 && isIPv4) {
                        return host;
                    }
                    if (!useIPv4 && !isIPv4) {
                        // Everything from '%' on, which is the zone such as %wlan0, is cut off.
                        // The rest is upper-cased, so hex digits come back as capitals.
                        int zone = host.indexOf('%');
                        return zone < 0 ? host.toUpperCase() : host.substring(0, zone).toUpperCase();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        // Also reached when reading the interfaces throws SocketException or no address matches.
        return "";
    }
}
