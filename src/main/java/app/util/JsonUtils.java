/*
 * Writes a map of string keys and string values into a builder as one JSON object, in the map's
 * key iteration order; an empty map gives {}.
 */
package app.util;

import java.util.HashMap;
import java.util.Set;

public abstract class JsonUtils {
  
  // Appends the map as a JSON object; keys and values are written without escaping.
  public static void appendJsonObject(StringBuilder builder, HashMap data) {
    boolean isFirstKey = true;
    builder.append("{");
    Set keySet = data.keySet();
    for (Object keyObject : keySet) {
      if (!isFirstKey) {
        builder.append(",");
      }
      // Keys and values are cast to String, so any other type throws ClassCastException.
      String key = (String)keyObject;
      String value = (String) data.get(key);
      builder.append("\"");
      builder.append(key);
      builder.append("\":");
      // A null value becomes the bare JSON literal null.
      if (value == null) {
        builder.append("null");
      } else {
        builder.append("\"");
        builder.append(value);
        builder.append("\"");
      }
      isFirstKey = false;
    }
    builder.append("}");
  }

}
