/*
 * Builds the complete JAX-RS response up front: the given status, the message as entity and the
 * media type. Jersey therefore sends it as built.
 */
package org.sonatype.nexus.rest;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;

import static javax.ws.rs.core.MediaType.TEXT_PLAIN;

/**
 * A {@link WebApplicationException} whose response carries the message as its body.
 */
public class WebApplicationMessageException
    extends WebApplicationException
{
  public WebApplicationMessageException(final Status status, final String message) {
    // The short form sends the message as text/plain.
    this(status, message, TEXT_PLAIN);
  }

  public WebApplicationMessageException(final Status status, final String message, final String mediaType) {
    // The message serves both as the exception's own message and as the response body.
    super(message, Response.status(status).entity(message).type(mediaType).build());
  }
}
