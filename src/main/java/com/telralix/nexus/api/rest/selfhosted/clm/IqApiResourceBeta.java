/*
 * Publishes the shared endpoints under /beta/iq as a singleton Spring component, kept out of
 * generated API docs by @Api(hidden = true) and registered only for the editions named in
 * ConditionalOnEdition.
 */
package com.telralix.nexus.api.rest.selfhosted.clm;

import com.telralix.nexus.bootstrap.entrypoint.conditional.ConditionalOnEdition;
import com.telralix.nexus.clm.ClmConnector;

import io.swagger.annotations.Api;

import javax.ws.rs.Path;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Api(hidden = true)
@Component
@Scope("singleton")
@ConditionalOnEdition(pro = true, community = true)
@Path(IqApiResourceBeta.RESOURCE_URI)
public class IqApiResourceBeta
    extends IqApiResource
{
  static final String RESOURCE_URI = "/beta/iq";

  @Autowired
  public IqApiResourceBeta(final ClmConnector clmConnector) {
    super(clmConnector);
  }
}
