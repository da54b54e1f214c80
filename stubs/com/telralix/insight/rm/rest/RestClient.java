// Stand-in for the IQ client library: the client of one IQ server, made by RestClientFactory.
package com.telralix.insight.rm.rest;

import java.io.IOException;

import com.telralix.clm.dto.model.application.ApplicationSummaryList;

public class RestClient
{
  public interface Base
  {
    /** Fails when the server can't be reached or refuses the credentials. */
    void validateConfiguration() throws IOException;

    ApplicationSummaryList getApplicationsForApplicationEvaluation() throws IOException;
  }
}
