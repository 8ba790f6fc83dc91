/*
 * Immutable record of a client's IP address, country and city.
 */
package app.vpn.core;

public final class ClientIpInfo {
	public final String ip;

	public final String country;

	public final String city;

	public ClientIpInfo(String ip, String country, String city) {
		this.ip = ip;
		this.country = country;
		this.city = city;
	}

	@Override
	public String toString() {
		// Renders as ip:…,country:…,city:…; a null field appears as the text null.
		StringBuilder sb = new StringBuilder("ip:");
		sb.append(this.ip);
		sb.append(",country:");
		sb.append(this.country);
		sb.append(",city:");
		sb.append(this.city);
		return sb.toString();
	}
}
