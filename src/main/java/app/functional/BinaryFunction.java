package app.functional;

/** Represents a function with two inputs. */
public interface BinaryFunction extends FunctionMarker  {
  /**
   * Passes both arguments in the given order; every type is Object.
   */
  Object apply(Object argument1, Object argument2);
}
