/*
 * Publishes the same endpoints as the beta resource under /v1/iq as a singleton Spring component;
 * unlike the beta resource, it stays visible in generated API docs and differs from it only in
 * that respect and in its path.
 */
package com.telralix.nexus.api.rest.selfhosted.clm;

import com.telralix.nexus.bootstrap.entrypoint.conditional.ConditionalOnEdition;
import com.telralix.nexus.clm.ClmConnector;

import javax.ws.rs.Path;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("singleton")
@ConditionalOnEdition(pro = true, community = true)
@Path(IqApiResourceV1.RESOURCE_URI)
public class IqApiResourceV1
    extends IqApiResource
{
  static final String RESOURCE_URI = "/v1/iq";

  @Autowired
  public IqApiResourceV1(final ClmConnector clmConnector) {
    super(clmConnector);
  }
}
