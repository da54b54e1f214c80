/*
 * A settings object built by chaining with-methods, each of which sets one field and returns the
 * same instance. Only timeout and properties start with values, 30 and the empty string. Every
 * other field, including the Boolean flags, starts null, so readers must treat null as unset.
 * Getters return the fields exactly as stored, with no defaults applied.
 */
package com.telralix.nexus.clm;

/**
 * The IQ Server connection settings.
 */
public class ClmConfiguration
{
  /**
   * Thirty seconds. ClmConnector also falls back to this when it builds a client configuration
   * with a null timeout.
   */
  public static final int DEFAULT_TIMEOUT = 30;

  private String url;

  private Boolean useTrustStore;

  private Boolean showLink;

  private ClmAuthenticationType authenticationType;

  private Boolean failOpenModeEnabled;

  private String username;

  /**
   * Held as given. The tests expect it to keep the real value when the password placeholder is
   * sent back.
   */
  private String password;

  /**
   * withTimeout(null) replaces this default with null. The tests read 30 back after a PUT that
   * sent no timeout.
   */
  private Integer timeout = DEFAULT_TIMEOUT;

  /**
   * The tests read properties back as an empty string when none were sent.
   */
  private String properties = "";

  public ClmConfiguration withUrl(final String url) {
    this.url = url;
    return this;
  }

  public ClmConfiguration withUseTrustStore(final Boolean useTrustStore) {
    this.useTrustStore = useTrustStore;
    return this;
  }

  public ClmConfiguration withShowLink(final Boolean showLink) {
    this.showLink = showLink;
    return this;
  }

  public ClmConfiguration withAuthenticationType(final ClmAuthenticationType authenticationType) {
    this.authenticationType = authenticationType;
    return this;
  }

  public ClmConfiguration withFailOpenModeEnabled(final Boolean failOpenModeEnabled) {
    this.failOpenModeEnabled = failOpenModeEnabled;
    return this;
  }

  public ClmConfiguration withUsername(final String username) {
    this.username = username;
    return this;
  }

  public ClmConfiguration withPassword(final String password) {
    this.password = password;
    return this;
  }

  public ClmConfiguration withTimeout(final Integer timeout) {
    this.timeout = timeout;
    return this;
  }

  public ClmConfiguration withProperties(final String properties) {
    this.properties = properties;
    return this;
  }

  public String getUrl() {
    return url;
  }

  public Boolean getUseTrustStore() {
    return useTrustStore;
  }

  public Boolean getShowLink() {
    return showLink;
  }

  public ClmAuthenticationType getAuthenticationType() {
    return authenticationType;
  }

  /**
   * Returns a Boolean despite the is prefix, so the result is null when the flag was never set.
   */
  public Boolean isFailOpenModeEnabled() {
    return failOpenModeEnabled;
  }

  public String getUsername() {
    return username;
  }

  public String getPassword() {
    return password;
  }

  public Integer getTimeout() {
    return timeout;
  }

  /**
   * Returns the stored text unchanged; nothing is parsed here.
   */
  public String getPropertiesAsString() {
    return properties;
  }
}
