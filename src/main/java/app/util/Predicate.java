/*
 * A single-method check that accepts one object and returns a boolean.
 */
package app.util;

public interface Predicate {
  public boolean test(Object product);
}
