// Stand-in for the IQ client library's DTO: one application the IQ server reports.
package com.telralix.clm.dto.model.application;

public class ApplicationSummary
{
  private String name;

  public String getName() {
    return name;
  }

  public void setName(final String name) {
    this.name = name;
  }
}
