/*
 * The IQ connection as JSON. Every field is a nullable wrapper or string, and NON_NULL omits any
 * field left null, so an object with nothing set is written as {}. authenticationType is plain
 * text here, while ClmConfiguration holds the enum.
 */
package com.telralix.nexus.clm.api;

import javax.validation.constraints.NotBlank;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * The IQ Server connection as the REST API sends and receives it; unset fields are left out.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class IqConnectionXo
{
  private Boolean enabled;

  @NotBlank
  private String url;

  /**
   * The tests expect 400 for a body that omits this field.
   */
  @NotBlank
  private String authenticationType;

  private String username;

  /**
   * The tests read the password placeholder here instead of the stored password. Sending the
   * placeholder back keeps the stored password while the URL is unchanged; with a changed URL the
   * request is refused with 400.
   */
  private String password;

  private Boolean useTrustStoreForUrl;

  /**
   * Seconds. The tests read 30 back when none was sent on save.
   */
  private Integer timeoutSeconds;

  private String properties;

  private Boolean showLink;

  private Boolean failOpenModeEnabled;

  public Boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(final Boolean enabled) {
    this.enabled = enabled;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(final String url) {
    this.url = url;
  }

  public String getAuthenticationType() {
    return authenticationType;
  }

  public void setAuthenticationType(final String authenticationType) {
    this.authenticationType = authenticationType;
  }

  public String getUsername() {
    return username;
  }

  public void setUsername(final String username) {
    this.username = username;
  }

  public String getPassword() {
    return password;
  }

  public void setPassword(final String password) {
    this.password = password;
  }

  public Boolean isUseTrustStoreForUrl() {
    return useTrustStoreForUrl;
  }

  public void setUseTrustStoreForUrl(final Boolean useTrustStoreForUrl) {
    this.useTrustStoreForUrl = useTrustStoreForUrl;
  }

  public Integer getTimeoutSeconds() {
    return timeoutSeconds;
  }

  public void setTimeoutSeconds(final Integer timeoutSeconds) {
    this.timeoutSeconds = timeoutSeconds;
  }

  public String getProperties() {
    return properties;
  }

  public void setProperties(final String properties) {
    this.properties = properties;
  }

  public Boolean isShowLink() {
    return showLink;
  }

  public void setShowLink(final Boolean showLink) {
    this.showLink = showLink;
  }

  public Boolean isFailOpenModeEnabled() {
    return failOpenModeEnabled;
  }

  public void setFailOpenModeEnabled(final Boolean failOpenModeEnabled) {
    this.failOpenModeEnabled = failOpenModeEnabled;
  }
}
