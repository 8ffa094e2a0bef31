/*
 * Holds one server endpoint as a host string and a port, which can be filled by the constructor or
 * by parsing "host:port" text. Callers can compare endpoints by host and port, and render them for
 * use or logging; ipType drives isIpv6.
 */
package com.tencent.tencentmap.mapsdk.maps.internal;

import android.text.TextUtils;

public final class HostAddress
{
  private String[] hostParts;
  private String host = "";
  private int port = -1;

  public int status = -1;

  public int retryCount = -1;

  private byte protocolType = 1;

  private byte ipType;

  public final String getHost()
  {
    return this.host;
  }

  // The argument is ignored; the address is always marked as type 3.
  public final void setIpType(byte type)
  {
    this.ipType = 3;
  }

  /**
   * Only host and port are compared; ipType and protocolType are ignored, and a null argument
   * gives false.
   */
  public final boolean isSameAddress(HostAddress address)
  {
    return (address != null) && (this.host.equals(address.host)) && (this.port == address.port);
  }

  public final boolean parse(String hostAdress)
  {
	if (TextUtils.isEmpty(hostAdress))
		return false;
	this.hostParts = hostAdress.split(":");
	if (this.hostParts.length != 2)
        return false;
	this.host = this.hostParts[0];
	if (!StringUtils2.isValidHost(this.host))
      {
        return false;
      }
    try
    {
      port = Integer.parseInt(hostParts[1]);
      // A parsed number outside 0..65535 is still stored in port even though false is returned.
      return port >= 0 && port <= 65535;
    } catch (NumberFormatException e) {
        e.printStackTrace();
    }
    return false;
  }

  public final byte getIpType() {
    return this.ipType;
  }

  public final int getPort() {
    return this.port;
  }

  public final String toAddressString() {
    return this.host + ":" + this.port;
  }

  public final boolean isIpv6() {
    return this.ipType == 3;
  }

  @Override
  public final String toString() {
    return this.host + ":" + this.port + ",protocalType:" + this.protocolType + ",ipType:" + this.ipType;
  }

  public HostAddress(String host, int port) {
    this.host = host;
    this.port = port;
  }

  public HostAddress()
  {
  }
}
