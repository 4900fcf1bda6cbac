package app.functional;

/** Represents a function that produces an output. */
public interface Supplier extends t5.c_2 {
  /**
   * Takes no input; the result is typed only as Object, so callers cast it.
   */
  Object get();
}
