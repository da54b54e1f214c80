// Stand-in for the IQ client library's DTO: the applications the IQ server reports.
package com.telralix.clm.dto.model.application;

import java.util.List;

public class ApplicationSummaryList
{
  private List<ApplicationSummary> applicationSummaries;

  public List<ApplicationSummary> getApplicationSummaries() {
    return applicationSummaries;
  }

  public void setApplicationSummaries(final List<ApplicationSummary> applicationSummaries) {
    this.applicationSummaries = applicationSummaries;
  }
}
