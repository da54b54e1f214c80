/*
 * Exposes the HTTP system settings under /v1/http as a singleton available only in the pro
 * edition, with JSON in and out. Each operation delegates straight to the injected service. Reads
 * need nexus:settings:read, while updates and resets need nexus:settings:update, and every call
 * must be authenticated. @Timed records each call as a timer metric.
 */
package com.telralix.nexus.api.rest.selfhosted.http;

import com.codahale.metrics.annotation.Timed;
import com.telralix.nexus.api.ext.http.HttpSettingsApiResourceProService;
import com.telralix.nexus.api.ext.http.HttpSettingsXo;
import com.telralix.nexus.bootstrap.entrypoint.conditional.ConditionalOnEdition;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.shiro.authz.annotation.RequiresAuthentication;
import org.apache.shiro.authz.annotation.RequiresPermissions;
import org.sonatype.nexus.rest.Resource;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

import static com.google.common.base.Preconditions.checkNotNull;

@Path(HttpSettingsApiResourcePro.RESOURCE_URI)
@Component
@Scope("singleton")
@Produces(MediaType.APPLICATION_JSON)
@Consumes(MediaType.APPLICATION_JSON)
@ConditionalOnEdition(pro = true)
public class HttpSettingsApiResourcePro implements Resource, HttpSettingsApiResourceDocPro
{
  /**
   * Relative resource path. Any base prefix comes from the REST framework.
   */
  public static final String RESOURCE_URI = "/v1/http";

  private final HttpSettingsApiResourceProService httpSettingsApiResourceProService;

  @Autowired
  public HttpSettingsApiResourcePro(final HttpSettingsApiResourceProService httpSettingsApiResourceProService) {
    this.httpSettingsApiResourceProService = checkNotNull(httpSettingsApiResourceProService);
  }

  @GET
  @Override
  @RequiresAuthentication
  @RequiresPermissions("nexus:settings:read")
  @Timed
  public Response getHttpSettings() {
    HttpSettingsXo httpSettingsXo = httpSettingsApiResourceProService.getHttpSettings();
    // Wraps the service result in a 200 response, as the documentation contract declares.
    return Response.status(Response.Status.OK).entity(httpSettingsXo).build();
  }

  @PUT
  @Override
  @RequiresAuthentication
  @RequiresPermissions("nexus:settings:update")
  @Timed
  public void updateHttpSettings(@Valid @NotNull final HttpSettingsXo httpSettingsXo) {
    // Bean validation has already rejected null or invalid bodies. Since the method returns void,
    // success yields 204 No Content.
    httpSettingsApiResourceProService.update(httpSettingsXo);
  }

  @DELETE
  @Override
  @RequiresAuthentication
  @RequiresPermissions("nexus:settings:update")
  @Timed
  public Response resetHttpSettings() {
    // The reset is delegated to the service. The explicit 204 is then built because this method
    // returns a Response rather than void.
    httpSettingsApiResourceProService.reset();
    return Response.status(Response.Status.NO_CONTENT).build();
  }
}
