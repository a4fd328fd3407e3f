package sys.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class UtilIP {

	/**
	 * O primeiro endereço do aparelho que não é de loopback (IPv4 ou IPv6); null quando não há.
	 */
	public static String getLocalIpAddress(boolean ipv4) {
		try {
			for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
					if (!addr.isLoopbackAddress() && (addr instanceof Inet4Address) == ipv4) {
						return addr.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			// sem interfaces de rede
		}
		return null;
	}
}
