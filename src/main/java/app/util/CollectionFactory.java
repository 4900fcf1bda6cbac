package app.util;

import androidx.collection.ArrayMap;
import androidx.collection.ArraySet;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class CollectionFactory {  
  
  /**
   * Equal keys overwrite earlier ones, so the result can hold fewer than three entries; the
   * returned map cannot be modified.
   */
  public static Map immutableMapOfThree(Object key1, Object value1, Object key2, Object value2, Object key3, Object value3) {      
    Map mapBuilder = newSizedMap(3, false);
    mapBuilder.put(key1, value1);
    mapBuilder.put(key2, value2);
    mapBuilder.put(key3, value3);
    return Collections.unmodifiableMap(mapBuilder);     		          
  }    
  
  // Copies input arrays into an immutable Map, so does not retain references.
  public static Map immutableMapOfArrays(Object[] keys, Object[] values) {
    // A null keys or values array throws NullPointerException here, before any length check.
    int size = keys.length;
    int valueArraySize = values.length;
    if (size != valueArraySize) {
      throw new IllegalArgumentException("Key and values array lengths not equal: "
          + size + " != " + valueArraySize);
    } else if (size == 0) {
    	return Collections.emptyMap();
    } else if (size == 1) {
      return Collections.singletonMap(keys[0], values[0]);
    } else {
      Map mapBuilder = newSizedMap(size, false);
      // Duplicate keys keep the value from the highest index.
      for (int i = 0; i < keys.length; i++) {
        mapBuilder.put(keys[i], values[i]);
        }
      return Collections.unmodifiableMap(mapBuilder);
    }
  }
  
  /**
   * Equal elements collapse, so the set holds one to three elements.
   */
  public static Set immutableSetOfThree(Object first, Object second, Object third) {
  	Set setBuilder = newSizedSet(3, false);  	
    setBuilder.add(first);
    setBuilder.add(second);
    setBuilder.add(third);
    return Collections.unmodifiableSet(setBuilder);
  }

  // Copies input elements into an immutable Set, so does not retain references.  
  public static Set immutableSetOf(Object... entries) {
    int size = entries.length;
    if (size == 0) {
    	return Collections.emptySet();
    } else if (size == 1) {
      return Collections.singleton(entries[0]);
    } else if (size == 2) {
    	Set setBuilder = newSizedSet(2, false);

      setBuilder.add(entries[0]);
      setBuilder.add(entries[1]);

      return Collections.unmodifiableSet(setBuilder);
    } else if (size == 3) {
    	return immutableSetOfThree(entries[0], entries[1], entries[2]); 
    } else if (size == 4) {
    	Set setBuilder = newSizedSet(4, false);
    	
      setBuilder.add(entries[0]);
      setBuilder.add(entries[1]);
      setBuilder.add(entries[2]);
      setBuilder.add(entries[3]);
      
      return Collections.unmodifiableSet(setBuilder);
    } else {
    	// Five or more entries are added in one pass; duplicates collapse as in the smaller cases.
    	Set setBuilder = newSizedSet(size, false);
      Collections.addAll(setBuilder, entries);
      return Collections.unmodifiableSet(setBuilder);
    }
  }
  
  
  /**
   * Up to 256 expected entries use ArrayMap. Larger maps get a HashMap with load factor 1, so
   * expectedSize entries fit before any resize.
   */
  public static Map newSizedMap(int expectedSize, boolean largeKeys) {
  	if (expectedSize <= 256) {
  		return new ArrayMap(expectedSize);
  	}
  	float loadFactor = 1f;
  	return new HashMap(expectedSize, loadFactor);
  }

  
  public static Set newSizedSet(int expectedSize, boolean largeKeys) {
  	Set set;
  	// With largeKeys the cutoff halves to 128 and large sets use load factor 0.75. Example:
  	// expectedSize 200 goes to HashSet with largeKeys and to ArraySet without.
  	int smallThreshold = largeKeys ? 128 : 256;
  	if (expectedSize <= smallThreshold) {
  		set = new ArraySet(expectedSize);
  	} else {
			float loadFactor = largeKeys ? .75f : 1f;
			set = new HashSet(expectedSize, loadFactor);
  	}
  	return set;
  }
  
}
