/*
 * Holds the IQ settings and an active flag, written together by configure and read through
 * volatile fields. It also builds client configurations for the IQ client library. The connection
 * counts as not configured while the settings object is null, so configure(null, false) clears
 * both fields.
 */
package com.telralix.nexus.clm;

import com.telralix.insight.rm.rest.RestClientConfiguration;

import org.springframework.stereotype.Component;

/**
 * Holds the current IQ Server connection settings and whether the connection is active.
 */
@Component
public class ClmConnector
{
  private volatile ClmConfiguration configuration;

  private volatile boolean active;

  public boolean isConfigured() {
    return configuration != null;
  }

  public ClmConfiguration getConfiguration() {
    return configuration;
  }

  public boolean isActive() {
    return active;
  }

  public synchronized void configure(final ClmConfiguration configuration, final Boolean enabled) {
    this.configuration = configuration;
    // Only an explicit TRUE activates the connection; null and FALSE both leave it inactive.
    this.active = Boolean.TRUE.equals(enabled);
  }

  /**
   * For PKI: no username or password.
   */
  public RestClientConfiguration getRestConfiguration(final String url, final Boolean useTrustStore,
                                                      final Integer timeout)
  {
    return getRestConfiguration(url, useTrustStore, timeout, null, null);
  }

  public RestClientConfiguration getRestConfiguration(final String url, final Boolean useTrustStore,
                                                      final Integer timeout, final String username,
                                                      final String password)
  {
    // A null timeout becomes 30 seconds and a null useTrustStore becomes false. The username and
    // password pass through unchanged and are null for PKI.
    return new RestClientConfiguration(url, Boolean.TRUE.equals(useTrustStore),
        timeout != null ? timeout : ClmConfiguration.DEFAULT_TIMEOUT, username, password);
  }
}
