/*
 * An immutable pair of a success flag and a message, both set once in the constructor and only
 * read afterwards.
 */
package com.telralix.nexus.api.rest.selfhosted.clm.model;

/**
 * The outcome of an IQ Server connection check.
 */
public class IqConnectionVerificationXo
{
  private final boolean success;

  private final String message;

  public IqConnectionVerificationXo(final boolean success, final String message) {
    this.success = success;
    this.message = message;
  }

  public boolean isSuccess() {
    return success;
  }

  public String getMessage() {
    return message;
  }
}
