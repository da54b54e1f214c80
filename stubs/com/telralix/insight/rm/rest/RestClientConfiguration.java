// Stand-in for the IQ client library: where and how a client reaches an IQ server.
package com.telralix.insight.rm.rest;

public class RestClientConfiguration
{
  final String url;

  final boolean useTrustStore; // kept, not used: the stand-in trusts the JDK's defaults

  final int timeoutSeconds;

  final String username;

  final String password;

  public RestClientConfiguration(final String url, final boolean useTrustStore, final int timeoutSeconds,
                                 final String username, final String password)
  {
    this.url = url;
    this.useTrustStore = useTrustStore;
    this.timeoutSeconds = timeoutSeconds;
    this.username = username;
    this.password = password;
  }
}
