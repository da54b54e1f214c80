/*
 * Swagger contract for the HTTP system settings endpoints, documenting the response codes of each
 * operation: 200 with the settings body for reads, and 204 for updates and resets.
 */
package com.telralix.nexus.api.rest.selfhosted.http;

import com.telralix.nexus.api.ext.http.HttpSettingsXo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.ws.rs.core.Response;

@Api(value = "Manage Sonatype HTTP System Settings")
public interface HttpSettingsApiResourceDocPro
{
  @ApiOperation("Get HTTP system settings")
  @ApiResponses(value = {@ApiResponse(code = 200, message = "Successful Operation", response = HttpSettingsXo.class)})
  Response getHttpSettings();

  /**
   * The method returns void, so JAX-RS answers a successful call with 204 No Content, which
   * matches the documented code.
   */
  @ApiOperation("Update HTTP system settings")
  @ApiResponses(value = {@ApiResponse(code = 204, message = "Successful Operation")})
  void updateHttpSettings(@NotNull @Valid HttpSettingsXo httpSettingsXo);

  @ApiOperation("Reset HTTP System Settings")
  @ApiResponses(value = {@ApiResponse(code = 204, message = "Configuration Reset Successful")})
  Response resetHttpSettings();
}
