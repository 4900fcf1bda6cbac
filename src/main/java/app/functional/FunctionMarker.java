package app.functional;

/** Marker interface for functions. */
public interface FunctionMarker {
}
