/*
 * Returns a constant false flag and keeps no state.
 */
package app.util;

public abstract class Flags {
  public static boolean alwaysFalse() {
    return false;
  }
}
