/*
 * Two static network helpers: one asks the system's connectivity service whether an active network
 * is connected, the other walks the device's network interfaces for a local IPv4 address. Both
 * answer false or null instead of throwing, so callers must check the result.
 */
package com.lorrirex.servicetransparent.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lorrirex.servicetransparent.annotation.utils.BaseActivity;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class NetUtils {

	/**
	 * 网络是否连接. Uses the application's context; false before the application has started.
	 */
	public static boolean isNetworkConnected() {
		Context context = BaseActivity.AgentApplication.getInstance();
		if (context == null) {
			return false;
		}
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		// No active network gives null, which counts as not connected.
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 本机IP: the first IPv4 address that is not loopback, or null when there is none.
	 */
	public static String getLocalIpAddress() {
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			// getNetworkInterfaces may return null when no interface exists, hence the check.
			while (interfaces != null && interfaces.hasMoreElements()) {
				Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = addresses.nextElement();
					// The first match in the system's listing order wins, so with several
					// interfaces up the result depends on that order.
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return null;
	}
}
