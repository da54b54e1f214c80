// Stand-in for the IQ server, on 127.0.0.1: checks Basic credentials and reports the applications
// it was started with. Start: java stubs/com/telralix/iq/IqServer.java PORT USER PASSWORD "App A" ...
package com.telralix.iq;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.stream.Collectors;

import com.sun.net.httpserver.HttpServer;

public class IqServer
{
  public static HttpServer start(final int port, final String user, final String password,
                                 final String... applications) throws IOException
  {
    String credentials = "Basic " +
        Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
    String summaries = Arrays.stream(applications)
        .map(name -> "{\"name\":\"" + name.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}")
        .collect(Collectors.joining(",", "{\"applicationSummaries\":[", "]}"));
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/api/", exchange -> {
      String path = exchange.getRequestURI().getPath();
      boolean known = path.equals("/api/ping") || path.equals("/api/applications");
      int status = !credentials.equals(exchange.getRequestHeaders().getFirst("Authorization")) ? 401
          : known ? 200 : 404;
      byte[] body = (status == 200 && path.equals("/api/applications") ? summaries : "{}")
          .getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().set("Content-Type", "application/json");
      exchange.sendResponseHeaders(status, body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
    });
    server.start();
    return server;
  }

  public static void main(final String[] args) throws IOException {
    start(Integer.parseInt(args[0]), args[1], args[2], Arrays.copyOfRange(args, 3, args.length));
    System.out.println("IQ server stand-in on 127.0.0.1:" + args[0]);
  }
}
