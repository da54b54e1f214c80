/*
 * Starts the whole application on a random port with edition=pro, plus a local IQ HTTP server from
 * IqServer, and drives the REST endpoints over real HTTP. The IQ server is shared by all tests and
 * stopped after them. The ClmConnector bean is cleared before each test, so no test sees IQ
 * settings saved by another. HTTP settings are not cleared; readUpdateAndResetHttpSettings starts
 * from the defaults and ends with a DELETE that restores them. The static call helper is also used
 * by CommunityEditionTest.
 */
package com.telralix.nexus.bootstrap.entrypoint;

import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpRequest.BodyPublishers;
import java.net.http.HttpResponse;
import java.net.http.HttpResponse.BodyHandlers;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import com.sun.net.httpserver.HttpServer;
import com.telralix.iq.IqServer;
import com.telralix.nexus.clm.ClmConnector;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.sonatype.nexus.rapture.PasswordPlaceholder;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.server.LocalServerPort;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.boot.test.context.SpringBootTest.WebEnvironment.RANDOM_PORT;

/**
 * The jobs through HTTP against the started application in the pro edition and an IQ server stand-in.
 */
@SpringBootTest(webEnvironment = RANDOM_PORT, properties = "edition=pro")
class ApplicationTest
{
  /**
   * User and password pairs sent as Basic credentials. Per signInAndPermissions, the reader may
   * read and verify but gets 403 on changes.
   */
  static final String ADMIN = "admin:admin123";

  static final String READER = "reader:reader123";

  /**
   * What the API shows in place of a stored password; sending it back asks to keep the stored one.
   */
  static final String PLACEHOLDER = PasswordPlaceholder.get();

  static HttpServer iqServer;

  static String iqUrl;

  @LocalServerPort
  int port;

  @Autowired
  ClmConnector clmConnector;

  @BeforeAll
  static void startIqServer() throws Exception {
    // Port 0 lets the system pick a free port. The server accepts only iq:secret and reports App A
    // and App B.
    iqServer = IqServer.start(0, "iq", "secret", "App A", "App B");
    iqUrl = "http://127.0.0.1:" + iqServer.getAddress().getPort();
  }

  @AfterAll
  static void stopIqServer() {
    iqServer.stop(0);
  }

  @BeforeEach
  void forgetIqSettings() {
    // configure(null, false) leaves the connector unconfigured and inactive, the starting state
    // the enable and verify tests assert against.
    clmConnector.configure(null, false);
  }

  static HttpResponse<String> call(final int port, final String user, final String method, final String path,
                                   final String body) throws Exception
  {
    HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://localhost:" + port + "/service/rest" + path))
        .header("Content-Type", "application/json")
        .method(method, body == null ? BodyPublishers.noBody() : BodyPublishers.ofString(body));
    // A null user sends no Authorization header. The permissive filter lets such a call through,
    // and the tests then expect 401 where sign-in is needed and 200 for swagger.json.
    if (user != null) {
      request.header("Authorization",
          "Basic " + Base64.getEncoder().encodeToString(user.getBytes(StandardCharsets.UTF_8)));
    }
    // Uses a new client per call, so no connection or state carries over between requests.
    return HttpClient.newHttpClient().send(request.build(), BodyHandlers.ofString());
  }

  HttpResponse<String> call(final String user, final String method, final String path, final String body)
      throws Exception
  {
    return call(port, user, method, path, body);
  }

  /**
   * Builds the body for an enabled USER sign-in as iq. url and password are inserted without
   * escaping, so they must not contain quotes or backslashes.
   */
  static String iq(final String url, final String password) {
    return "{\"enabled\":true,\"url\":\"" + url + "\",\"authenticationType\":\"USER\",\"username\":\"iq\"," +
        "\"password\":\"" + password + "\"}";
  }

  static void assertResponse(final int status, final String body, final HttpResponse<String> response) {
    // Joins status and body into one string, for example "204 " for an empty 204, so a mismatch
    // shows both at once.
    assertEquals(status + " " + body, response.statusCode() + " " + response.body());
  }

  @Test
  void readAndSaveIqSettings() throws Exception {
    // Before any save the GET returns {}, since every field is null and left out.
    assertResponse(200, "{}", call(READER, "GET", "/v1/iq", null));
    assertResponse(204, "", call(ADMIN, "PUT", "/v1/iq", iq(iqUrl, "secret")));
    // The read back shows the placeholder instead of the password, timeout 30 and empty
    // properties, and omits the flags that were never sent. /beta and /v1 serve the same settings.
    assertResponse(200, "{\"enabled\":true,\"url\":\"" + iqUrl + "\",\"authenticationType\":\"USER\",\"username\":\"iq\"," +
        "\"password\":\"" + PLACEHOLDER + "\",\"timeoutSeconds\":30,\"properties\":\"\"}", call(READER, "GET", "/beta/iq", null));

    // The placeholder with an unchanged URL keeps the stored password, as the next assertion
    // checks.
    assertResponse(204, "", call(ADMIN, "PUT", "/beta/iq", iq(iqUrl, PLACEHOLDER)));
    assertEquals("secret", clmConnector.getConfiguration().getPassword());
    // With the URL changed, the placeholder is refused, so the stored password is not reused for a
    // different address.
    assertResponse(400, "\"You must reenter your password\"", call(ADMIN, "PUT", "/v1/iq", iq(iqUrl + "/x", PLACEHOLDER)));
    // A blank url and a missing authenticationType each fail @NotBlank.
    assertEquals(400, call(ADMIN, "PUT", "/v1/iq", "{\"url\":\" \",\"authenticationType\":\"USER\"}").statusCode());
    assertEquals(400, call(ADMIN, "PUT", "/v1/iq", "{\"url\":\"" + iqUrl + "\"}").statusCode());
  }

  @Test
  void enableAndDisableIq() throws Exception {
    // Enabling before any settings are saved is refused with 400.
    assertResponse(400, "\"IQ Server is not configured\"", call(ADMIN, "POST", "/v1/iq/enable", null));
    call(ADMIN, "PUT", "/v1/iq", iq(iqUrl, "secret"));
    // /beta and /v1 paths reach the same state, as the following GETs on /v1 show.
    assertResponse(204, "", call(ADMIN, "POST", "/beta/iq/disable", null));
    assertTrue(call(ADMIN, "GET", "/v1/iq", null).body().contains("\"enabled\":false"));
    assertResponse(204, "", call(ADMIN, "POST", "/v1/iq/enable", null));
    assertTrue(call(ADMIN, "GET", "/v1/iq", null).body().contains("\"enabled\":true"));
  }

  @Test
  void verifySavedIqConnection() throws Exception {
    // With nothing saved, verify answers 200 with success false rather than an error status.
    assertResponse(200, "{\"success\":false,\"message\":\"IQ Server is not configured\"}",
        call(READER, "POST", "/v1/iq/verify-connection", null));
    call(ADMIN, "PUT", "/v1/iq", iq(iqUrl, "secret"));
    // The message lists the application names IqServer was started with, in that order.
    assertResponse(200, "{\"success\":true,\"message\":\"IQ Server reported applications: App A, App B\"}",
        call(READER, "POST", "/beta/iq/verify-connection", null));
    // A wrong saved password makes IqServer answer 401, and the verify result reports that in its
    // message.
    call(ADMIN, "PUT", "/v1/iq", iq(iqUrl, "wrong"));
    assertTrue(call(READER, "POST", "/v1/iq/verify-connection", null).body()
        .startsWith("{\"success\":false,\"message\":\"IQ Server answered 401"));
  }

  @Test
  void verifyCandidateIqConnection() throws Exception {
    // Checks the posted settings without saving them, as the assertNull below confirms. This
    // endpoint's message holds only the application names.
    assertResponse(200, "{\"success\":true,\"message\":\"App A, App B\"}",
        call(READER, "POST", "/internal/ui/iq/verify-connection", iq(iqUrl, "secret")));
    assertNull(clmConnector.getConfiguration());

    call(ADMIN, "PUT", "/v1/iq", iq(iqUrl, "secret"));
    // The placeholder with the saved URL uses the saved password, so the check succeeds.
    assertEquals(200, call(READER, "POST", "/internal/ui/iq/verify-connection", iq(iqUrl, PLACEHOLDER)).statusCode());
    String stoppedUrl;
    // Binds a free port and closes it at once, giving a URL where nothing is expected to listen.
    try (ServerSocket socket = new ServerSocket(0)) {
      stoppedUrl = "http://127.0.0.1:" + socket.getLocalPort();
    }
    // A changed URL with the placeholder is refused with 400, as on save.
    assertResponse(400, "\"You must reenter your password\"",
        call(READER, "POST", "/internal/ui/iq/verify-connection", iq(stoppedUrl, PLACEHOLDER)));
    // Unlike the saved-connection check, an unreachable candidate gives 500 with the connection
    // error text as the body.
    HttpResponse<String> failed = call(READER, "POST", "/internal/ui/iq/verify-connection", iq(stoppedUrl, "secret"));
    assertEquals(500, failed.statusCode());
    assertTrue(failed.body().startsWith("Cannot reach IQ Server at " + stoppedUrl));
  }

  @Test
  void readUpdateAndResetHttpSettings() throws Exception {
    // The JSON of a new HttpSettingsXo. userAgentSuffix appears as null, so these settings are
    // written with null fields included.
    String defaults = "{\"userAgentSuffix\":null,\"timeout\":20,\"retries\":2}";
    String settings = "{\"userAgentSuffix\":\"suffix\",\"timeout\":5,\"retries\":0}";
    assertResponse(200, defaults, call(READER, "GET", "/v1/http", null));
    assertResponse(204, "", call(ADMIN, "PUT", "/v1/http", settings));
    assertResponse(200, settings, call(READER, "GET", "/v1/http", null));
    // timeout 0 is below @Min(1), so the PUT is refused with 400.
    assertEquals(400, call(ADMIN, "PUT", "/v1/http", "{\"timeout\":0}").statusCode());
    // DELETE restores the defaults, which the last GET confirms.
    assertResponse(204, "", call(ADMIN, "DELETE", "/v1/http", null));
    assertResponse(200, defaults, call(READER, "GET", "/v1/http", null));
  }

  @Test
  void apiDocsHoldOnlyTheDocumentedEndpoints() throws Exception {
    // The docs are fetched without credentials.
    String docs = call(null, "GET", "/swagger.json", null).body();
    assertTrue(docs.contains("\"/v1/iq\"") && docs.contains("\"/v1/http\""), docs);
    // The beta and internal paths answer requests in other tests but must not appear in the docs.
    assertTrue(!docs.contains("/beta/") && !docs.contains("/internal/"), docs);
  }

  @Test
  void signInAndPermissions() throws Exception {
    // Both a missing header and a wrong password give 401.
    assertEquals(401, call(null, "GET", "/v1/iq", null).statusCode());
    assertEquals(401, call("admin:wrong", "GET", "/v1/http", null).statusCode());
    assertEquals(403, call(READER, "PUT", "/v1/http", "{}").statusCode());
    // The reader gets 403 on changing calls under both /v1 and /beta.
    assertEquals(403, call(READER, "POST", "/beta/iq/enable", null).statusCode());
  }
}
