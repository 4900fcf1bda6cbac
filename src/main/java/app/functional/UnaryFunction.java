package app.functional;

/** Represents a function with one input. */
public interface UnaryFunction extends FunctionMarker {    
  /**
   * Maps one argument to a result; both are untyped Object, so callers cast.
   */
  Object apply(Object argument1);
}
