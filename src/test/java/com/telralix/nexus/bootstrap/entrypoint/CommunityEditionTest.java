/*
 * Starts the application without the edition property, which ConditionalOnEdition treats as
 * community. Through the shared ApplicationTest.call helper it checks that the admin gets 404 for
 * the HTTP settings but still 200 for the IQ endpoint.
 */
package com.telralix.nexus.bootstrap.entrypoint;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.server.LocalServerPort;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.boot.test.context.SpringBootTest.WebEnvironment.RANDOM_PORT;

@SpringBootTest(webEnvironment = RANDOM_PORT)
class CommunityEditionTest
{
  @LocalServerPort
  int port;

  @Test
  void httpSettingsAreProOnly() throws Exception {
    assertEquals(404, ApplicationTest.call(port, ApplicationTest.ADMIN, "GET", "/v1/http", null).statusCode());
    assertEquals(200, ApplicationTest.call(port, ApplicationTest.ADMIN, "GET", "/v1/iq", null).statusCode());
  }
}
