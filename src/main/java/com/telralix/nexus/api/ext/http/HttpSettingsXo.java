/*
 * A mutable bean whose validation bounds are checked only where something validates it.
 */
package com.telralix.nexus.api.ext.http;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;

/**
 * The HTTP system settings; a new one holds the defaults.
 */
public class HttpSettingsXo
{
  private String userAgentSuffix;

  /**
   * Must be 1 to 3600 when validated; the tests expect a PUT with timeout 0 to get 400.
   */
  @Min(1)
  @Max(3600)
  private Integer timeout = 20;

  @Min(0)
  @Max(10)
  private Integer retries = 2;

  public String getUserAgentSuffix() {
    return userAgentSuffix;
  }

  public void setUserAgentSuffix(final String userAgentSuffix) {
    this.userAgentSuffix = userAgentSuffix;
  }

  public Integer getTimeout() {
    return timeout;
  }

  public void setTimeout(final Integer timeout) {
    this.timeout = timeout;
  }

  public Integer getRetries() {
    return retries;
  }

  public void setRetries(final Integer retries) {
    this.retries = retries;
  }
}
