/*
 * Keeps one HttpSettingsXo in a volatile field, so any thread sees the latest update or reset.
 * update stores the given object itself, and reset installs fresh defaults.
 */
package com.telralix.nexus.api.ext.http;

import org.springframework.stereotype.Component;

/**
 * Holds the current HTTP system settings.
 */
@Component
public class HttpSettingsApiResourceProService
{
  private volatile HttpSettingsXo httpSettings = new HttpSettingsXo();

  public HttpSettingsXo getHttpSettings() {
    return httpSettings;
  }

  public void update(final HttpSettingsXo httpSettingsXo) {
    httpSettings = httpSettingsXo;
  }

  public void reset() {
    httpSettings = new HttpSettingsXo();
  }
}
