package app.functional;

/** Represents a function with one input. */
public interface UnaryFunction extends t5.c_2 {    
  /**
   * Maps one argument to a result; both are untyped Object, so callers cast.
   */
  Object apply(Object argument1);
}
