package org.sonatype.nexus.rapture;

/**
 * The value sent out in place of a stored password; sent back, it means "unchanged".
 */
public final class PasswordPlaceholder
{
  private static final String VALUE = "#~PASSWORD~PLACEHOLDER~#";

  private PasswordPlaceholder() {
  }

  public static String get() {
    return VALUE;
  }

  public static boolean is(final String value) {
    return VALUE.equals(value);
  }

  public static boolean isNot(final String value) {
    return !is(value);
  }
}
