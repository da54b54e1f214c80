package com.telralix.nexus.clm;

/**
 * How the IQ Server connection signs in.
 */
public enum ClmAuthenticationType
{
  USER, PKI;

  /**
   * The type of the given name, or the default for null or an unknown name.
   */
  public static ClmAuthenticationType valueOf(final String name, final ClmAuthenticationType defaultValue) {
    for (ClmAuthenticationType type : values()) {
      if (type.name().equals(name)) {
        return type;
      }
    }
    return defaultValue;
  }
}
