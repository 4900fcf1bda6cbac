package app.functional;

/** Represents a function that produces an output. */
public interface Supplier extends FunctionMarker {
  /**
   * Takes no input; the result is typed only as Object, so callers cast it.
   */
  Object get();
}
