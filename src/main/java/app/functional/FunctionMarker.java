package app.functional;

/** Marker interface for functions. */
public interface FunctionMarker extends t5.c_2 {
}
