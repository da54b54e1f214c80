/*
 * Exposes REST endpoints to read, replace, verify, enable and disable the connection settings held
 * by a ClmConnector; subclasses only add the base path. Reads copy the stored ClmConfiguration
 * into an IqConnectionXo and send a placeholder in place of the password. Writes build a fresh
 * ClmConfiguration from the request, and reuse the stored password when the client sends that
 * placeholder back. Verification builds a RestClient from the stored settings and lists the
 * application names the server reports. All state lives in the connector; the resource keeps only
 * that reference.
 */
package com.telralix.nexus.api.rest.selfhosted.clm;

import com.telralix.clm.dto.model.application.ApplicationSummary;
import com.telralix.insight.rm.rest.RestClient;
import com.telralix.insight.rm.rest.RestClientConfiguration;
import com.telralix.insight.rm.rest.RestClientFactory;
import com.telralix.nexus.api.rest.selfhosted.clm.model.IqConnectionVerificationXo;
import com.telralix.nexus.clm.ClmAuthenticationType;
import com.telralix.nexus.clm.ClmConfiguration;
import com.telralix.nexus.clm.ClmConnector;
import com.telralix.nexus.clm.api.IqConnectionXo;

import java.io.IOException;
import java.util.stream.Collectors;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

import org.apache.shiro.authz.annotation.RequiresAuthentication;
import org.apache.shiro.authz.annotation.RequiresPermissions;
import org.sonatype.goodies.common.ComponentSupport;
import org.sonatype.nexus.rapture.PasswordPlaceholder;
import org.sonatype.nexus.rest.Resource;
import org.sonatype.nexus.rest.WebApplicationMessageException;
import org.sonatype.nexus.validation.Validate;

import static com.google.common.base.Preconditions.checkNotNull;
import static com.telralix.nexus.clm.ClmAuthenticationType.USER;
import static java.util.Objects.requireNonNull;
import static javax.ws.rs.core.MediaType.APPLICATION_JSON;
import static javax.ws.rs.core.Response.Status.BAD_REQUEST;
import static org.sonatype.nexus.rapture.PasswordPlaceholder.is;
import static org.sonatype.nexus.rapture.PasswordPlaceholder.isNot;

@Produces(APPLICATION_JSON)
@Consumes(APPLICATION_JSON)
public abstract class IqApiResource
    extends ComponentSupport
    implements Resource, IqApiResourceDoc
{
  /**
   * The one shared source of settings; every endpoint reads or writes through it, and the
   * constructor makes sure it is non-null.
   */
  private ClmConnector clmConnector;

  protected IqApiResource(final ClmConnector clmConnector) {
    this.clmConnector = checkNotNull(clmConnector);
  }

  @Override
  @RequiresPermissions("nexus:settings:read")
  @GET
  public IqConnectionXo getConfiguration() {
    // When nothing is configured, an empty IqConnectionXo is returned instead of an error, so
    // clients see default field values.
    if (clmConnector.isConfigured()) {
      ClmConfiguration clmConfiguration = clmConnector.getConfiguration();
      IqConnectionXo iqConnectionXo = new IqConnectionXo();
      iqConnectionXo.setEnabled(clmConnector.isActive());
      iqConnectionXo.setUrl(clmConfiguration.getUrl());
      iqConnectionXo.setAuthenticationType(clmConfiguration.getAuthenticationType().name());
      iqConnectionXo.setUseTrustStoreForUrl(clmConfiguration.getUseTrustStore());
      iqConnectionXo.setTimeoutSeconds(clmConfiguration.getTimeout());
      iqConnectionXo.setProperties(clmConfiguration.getPropertiesAsString());
      iqConnectionXo.setShowLink(clmConfiguration.getShowLink());
      iqConnectionXo.setFailOpenModeEnabled(clmConfiguration.isFailOpenModeEnabled());

      if (ClmAuthenticationType.USER == clmConfiguration.getAuthenticationType()) {
        iqConnectionXo.setUsername(clmConfiguration.getUsername());
        // The real password is never sent out; a client that sends this object back unchanged
        // keeps the stored password, because updateConfiguration detects the placeholder.
        iqConnectionXo.setPassword(PasswordPlaceholder.get());
      }
      return iqConnectionXo;
    }
    else {
      return new IqConnectionXo();
    }
  }

  @Override
  @RequiresAuthentication
  @RequiresPermissions("nexus:settings:update")
  @Validate
  @PUT
  public void updateConfiguration(@NotNull @Valid final IqConnectionXo iqConnectionXo) {
    ClmAuthenticationType authType = ClmAuthenticationType.valueOf(iqConnectionXo.getAuthenticationType(),
        ClmAuthenticationType.USER);

    // if password is placeholder text and the url is being changed throw an error to prompt the user to re-enter the password
    if (USER == authType && is(iqConnectionXo.getPassword()) && !iqConnectionXo.getUrl().equals(
        requireNonNull(clmConnector.getConfiguration()).getUrl())) {
      // The message is wrapped in double quotes so that the body is a valid JSON string for the
      // APPLICATION_JSON response.
      throw new WebApplicationMessageException(BAD_REQUEST, '"' + "You must reenter your password" + '"',
          APPLICATION_JSON);
    }

    // A new configuration is built from the request alone, so stored settings are not merged in,
    // except for the password handled below.
    ClmConfiguration clmConfiguration = new ClmConfiguration()
        .withUrl(iqConnectionXo.getUrl())
        .withUseTrustStore(iqConnectionXo.isUseTrustStoreForUrl())
        .withShowLink(iqConnectionXo.isShowLink())
        .withAuthenticationType(authType)
        .withFailOpenModeEnabled(iqConnectionXo.isFailOpenModeEnabled());

    // Username and password are attached only for USER authentication; for other types the
    // configuration carries no credentials.
    if (USER == clmConfiguration.getAuthenticationType()) {
      clmConfiguration.withUsername(iqConnectionXo.getUsername());

      // if the password isn't the placeholder text, update the value, if it is just preserve the current value
      if (isNot(iqConnectionXo.getPassword())) {
        clmConfiguration.withPassword(iqConnectionXo.getPassword());
      }
      else {
        clmConfiguration.withPassword(requireNonNull(clmConnector.getConfiguration()).getPassword());
      }
    }

    // Timeout and properties are applied only when sent; a null leaves whatever ClmConfiguration
    // holds by default.
    if (iqConnectionXo.getTimeoutSeconds() != null) {
      clmConfiguration.withTimeout(iqConnectionXo.getTimeoutSeconds());
    }

    if (iqConnectionXo.getProperties() != null) {
      clmConfiguration.withProperties(iqConnectionXo.getProperties());
    }

    // Saves the new settings and sets the enabled flag from the request in a single call.
    clmConnector.configure(clmConfiguration, iqConnectionXo.isEnabled());
  }

  @Override
  @RequiresAuthentication
  @RequiresPermissions("nexus:settings:read")
  @Path("/verify-connection")
  @POST
  public IqConnectionVerificationXo verifyConnection() {
    // Checks the stored configuration, not anything in the request, so unsaved edits cannot be
    // verified.
    ClmConfiguration configuration = clmConnector.getConfiguration();

    if (configuration == null) {
      return new IqConnectionVerificationXo(false, "IQ Server is not configured");
    }

    RestClientConfiguration restConfiguration;
    // PKI uses the overload without credentials; every other type passes the stored username and
    // password.
    if (ClmAuthenticationType.PKI.equals(configuration.getAuthenticationType())) {
      restConfiguration = clmConnector
          .getRestConfiguration(configuration.getUrl(), configuration.getUseTrustStore(), configuration.getTimeout());
    }
    else {
      restConfiguration = clmConnector
          .getRestConfiguration(configuration.getUrl(), configuration.getUseTrustStore(), configuration.getTimeout(),
              configuration.getUsername(), configuration.getPassword());
    }
    RestClient.Base restClient = new RestClientFactory().forConfiguration(restConfiguration);
    try {
      restClient.validateConfiguration();

      // return application summary as a way of demonstrating server connection
      String applications = restClient
          .getApplicationsForApplicationEvaluation()
          .getApplicationSummaries()
          .stream()
          .map(ApplicationSummary::getName)
          .collect(Collectors.joining(", ", "IQ Server reported applications: ", ""));

      return new IqConnectionVerificationXo(true, applications);
    }
    catch (IOException e) {
      log.debug("Failed to verify connection to  IQ Server", e);
      return new IqConnectionVerificationXo(false, e.getMessage());
    }
  }

  @Override
  @RequiresAuthentication
  @RequiresPermissions("nexus:settings:update")
  @Path("/enable")
  @POST
  public void enableIq() {
    checkIqIsConfigured();
    // Re-saves the current configuration unchanged and only flips the enabled flag; the check
    // before it makes sure there is one to save.
    clmConnector.configure(clmConnector.getConfiguration(), true);
  }

  @Override
  @RequiresAuthentication
  @RequiresPermissions("nexus:settings:update")
  @Path("/disable")
  @POST
  public void disableIq() {
    checkIqIsConfigured();
    clmConnector.configure(clmConnector.getConfiguration(), false);
  }

  /**
   * Shared guard for enable and disable: an unconfigured connector gives a 400 whose body is a
   * quoted JSON string.
   */
  private void checkIqIsConfigured() {
    if (!clmConnector.isConfigured()) {
      throw new WebApplicationMessageException(BAD_REQUEST, '"' + "IQ Server is not configured" + '"',
          APPLICATION_JSON);
    }
  }
}
