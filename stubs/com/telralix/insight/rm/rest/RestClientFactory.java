// Stand-in for the IQ client library: a client calling the IQ server over HTTP, with Basic
// credentials when given (the server stand-in is com.telralix.iq.IqServer).
package com.telralix.insight.rm.rest;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.telralix.clm.dto.model.application.ApplicationSummaryList;

public class RestClientFactory
{
  public RestClient.Base forConfiguration(final RestClientConfiguration configuration) {
    Duration timeout = Duration.ofSeconds(configuration.timeoutSeconds);
    HttpClient client = HttpClient.newBuilder().connectTimeout(timeout).build();
    return new RestClient.Base()
    {
      @Override
      public void validateConfiguration() throws IOException {
        get("/api/ping");
      }

      @Override
      public ApplicationSummaryList getApplicationsForApplicationEvaluation() throws IOException {
        return new ObjectMapper().readValue(get("/api/applications"), ApplicationSummaryList.class);
      }

      private String get(final String path) throws IOException {
        URI uri = URI.create(configuration.url.replaceAll("/+$", "") + path);
        HttpRequest.Builder request = HttpRequest.newBuilder(uri).timeout(timeout);
        if (configuration.username != null) {
          String credentials = configuration.username + ":" + configuration.password;
          request.header("Authorization",
              "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
        }
        HttpResponse<String> response;
        try {
          response = client.send(request.build(), HttpResponse.BodyHandlers.ofString());
        }
        catch (IOException e) {
          throw new IOException("Cannot reach IQ Server at " + uri + ": " + e, e);
        }
        catch (InterruptedException e) {
          Thread.currentThread().interrupt();
          throw new IOException(e);
        }
        if (response.statusCode() != 200) {
          throw new IOException("IQ Server answered " + response.statusCode() + " to " + uri);
        }
        return response.body();
      }
    };
  }
}
