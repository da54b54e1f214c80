/*
 * Declares the five endpoints as a documentation-only contract: Swagger annotations describe each
 * operation and its response codes, and IqApiResource implements this interface so they apply to
 * the real handlers. Verification is documented as 200 whatever the outcome, since success or
 * failure is carried in the response body. Enable and disable document a 400 when no connection is
 * configured, which matches checkIqIsConfigured. The validation annotations on updateConfiguration
 * are repeated here so that the contract agrees with the implementation.
 */
package com.telralix.nexus.api.rest.selfhosted.clm;

import com.telralix.nexus.api.rest.selfhosted.clm.model.IqConnectionVerificationXo;
import com.telralix.nexus.clm.api.IqConnectionXo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

@Api("Manage Sonatype Repository Firewall configuration")
public interface IqApiResourceDoc {
  @ApiOperation("Get Sonatype Repository Firewall configuration")
  @ApiResponses({
      @ApiResponse(code = 200, message = "Sonatype Repository Firewall configuration returned")
  })
  IqConnectionXo getConfiguration();

  @ApiOperation("Update Sonatype Repository Firewall configuration")
  @ApiResponses({
      @ApiResponse(code = 204, message = "Sonatype Repository Firewall configuration has been updated")
  })
  void updateConfiguration(@NotNull @Valid IqConnectionXo iqConnectionXo);

  @ApiOperation("Verify Sonatype Repository Firewall connection")
  @ApiResponses({
      @ApiResponse(code = 200, message = "Connection verification complete, check response body for result")
  })
  IqConnectionVerificationXo verifyConnection();

  @ApiOperation("Enable Sonatype Repository Firewall")
  @ApiResponses({
      @ApiResponse(code = 204, message = "Sonatype Repository Firewall has been enabled"),
      @ApiResponse(code = 400, message = "Sonatype Repository Firewall connection not configured")
  })
  void enableIq();

  @ApiOperation("Disable Sonatype Repository Firewall")
  @ApiResponses({
      @ApiResponse(code = 204, message = "Sonatype Repository Firewall has been disabled"),
      @ApiResponse(code = 400, message = "Sonatype Repository Firewall connection not configured")
  })
  void disableIq();
}
