/*
 * Checks whether a proposed IQ server connection works before it is saved, returning the
 * application names it can see. The method first builds a REST client configuration from the
 * request, using either PKI or username and password. It then calls validateConfiguration on a new
 * client and lists the server's applications. A password placeholder sent back from the UI is
 * swapped for the stored password, but only when the URL still matches the stored configuration.
 * IO failures become HTTP 500 errors.
 */
package com.telralix.nexus.api.rest.selfhosted.clm;

import com.google.common.annotations.VisibleForTesting;
import com.telralix.clm.dto.model.application.ApplicationSummary;
import com.telralix.insight.rm.rest.RestClient;
import com.telralix.insight.rm.rest.RestClientConfiguration;
import com.telralix.insight.rm.rest.RestClientFactory;
import com.telralix.nexus.api.rest.selfhosted.clm.model.IqConnectionVerificationXo;
import com.telralix.nexus.bootstrap.entrypoint.conditional.ConditionalOnEdition;
import com.telralix.nexus.clm.ClmAuthenticationType;
import com.telralix.nexus.clm.ClmConnector;
import com.telralix.nexus.clm.api.IqConnectionXo;

import java.io.IOException;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

import org.apache.shiro.authz.annotation.RequiresAuthentication;
import org.apache.shiro.authz.annotation.RequiresPermissions;
import org.sonatype.goodies.common.ComponentSupport;
import org.sonatype.nexus.rapture.PasswordPlaceholder;
import org.sonatype.nexus.rest.Resource;
import org.sonatype.nexus.rest.WebApplicationMessageException;
import org.sonatype.nexus.validation.Validate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

import static com.google.common.base.Preconditions.checkNotNull;
import static javax.ws.rs.core.MediaType.APPLICATION_JSON;
import static javax.ws.rs.core.Response.Status.BAD_REQUEST;
import static javax.ws.rs.core.Response.Status.INTERNAL_SERVER_ERROR;

@Path(IqUiResource.RESOURCE_PATH)
@Produces(APPLICATION_JSON)
@Component
@Scope("singleton")
@ConditionalOnEdition(pro = true, community = true)
public class IqUiResource
    extends ComponentSupport
    implements Resource
{
  static final String RESOURCE_PATH = "/internal/ui/iq";

  /**
   * The only collaborator. It supplies the stored configuration for placeholder resolution and
   * builds both kinds of REST configuration.
   */
  private ClmConnector clmConnector;

  @Autowired
  public IqUiResource(final ClmConnector clmConnector) {
    this.clmConnector = checkNotNull(clmConnector);
  }

  @POST
  @Path("/verify-connection")
  @RequiresAuthentication
  @RequiresPermissions("nexus:settings:read")
  @Validate
  public IqConnectionVerificationXo verifyConnection(@Valid @NotNull final IqConnectionXo iqConnection) {
    RestClientConfiguration restConfiguration;
    // Enum.valueOf throws IllegalArgumentException for an unknown type name and
    // NullPointerException for null, so a bad authentication type fails before any client is
    // built.
    if (ClmAuthenticationType.PKI.equals(ClmAuthenticationType.valueOf(iqConnection.getAuthenticationType()))) {
      restConfiguration = clmConnector.getRestConfiguration(iqConnection.getUrl(),
          iqConnection.isUseTrustStoreForUrl(), iqConnection.getTimeoutSeconds());
    }
    else {
      // A placeholder means the password field was left unchanged. The stored password is only
      // reused against the stored URL, so that changing the URL cannot send that password to a
      // different server.
      if (PasswordPlaceholder.is(iqConnection.getPassword())) {
        // requireNonNull throws NullPointerException when no configuration is stored yet, so a
        // placeholder with no saved connection fails rather than being used as a literal password.
        if (!Objects.requireNonNull(clmConnector.getConfiguration()).getUrl().equals(iqConnection.getUrl())) {
          throw new WebApplicationMessageException(BAD_REQUEST, "\"You must reenter your password\"",
              APPLICATION_JSON);
        }
      }
      restConfiguration = clmConnector.getRestConfiguration(iqConnection.getUrl(),
          iqConnection.isUseTrustStoreForUrl(), iqConnection.getTimeoutSeconds(),
          iqConnection.getUsername(), getPassword(iqConnection));
    }

    // A fresh client is built on every call, so nothing from an earlier verification is reused.
    RestClient.Base restClient = new RestClientFactory().forConfiguration(restConfiguration);
    try {
      restClient.validateConfiguration();

      // The names are joined in list order. For example, applications "app1" and "app2" give
      // "app1, app2", and an empty list gives an empty string with a success flag of true.
      String applications = restClient.getApplicationsForApplicationEvaluation().getApplicationSummaries().stream()
          .map(ApplicationSummary::getName)
          .collect(Collectors.joining(", "));

      return new IqConnectionVerificationXo(true, applications);
    }
    catch (IOException e) {
      log.debug("Failed to verify connection to  IQ Server", e);
      // Only the exception message reaches the caller. The stack trace is logged at debug level
      // only.
      throw new WebApplicationMessageException(INTERNAL_SERVER_ERROR, e.getMessage());
    }
  }

  /**
   * We are using a placeholder to signal that the password was not updated and is just being passed back through
   * from the server.  We need to replace the placeholder with the one contained in the store if it has not
   * changed.
   */
  @VisibleForTesting
  String getPassword(IqConnectionXo iqConnection) {
    // Returns the stored password for the placeholder and the submitted one otherwise. The caller
    // has already checked that the URLs match.
    return PasswordPlaceholder.is(iqConnection.getPassword()) ?
        Objects.requireNonNull(clmConnector.getConfiguration()).getPassword() : iqConnection.getPassword();
  }
}
