/*
 * Holds a fixed, sorted set of JSHint option values keyed by option key, and turns it into the
 * JSON object JSHint reads. Values are only added through the Builder, whose put drops nulls, so
 * the state never holds a null value. build copies the Builder's map, so putting more values after
 * build does not change states already built. Both the key order and equals depend on String keys
 * alone, not on the order in which they were put.
 */
package com.intellij.lang.javascript.linter.jshint;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.intellij.lang.javascript.linter.option.Option;
import com.intellij.lang.javascript.linter.option.OptionEnumType;
import com.intellij.lang.javascript.linter.option.OptionEnumVariant;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The values set of JSHint's options, by key (in the keys' order). A value.
 */
public final class JSHintOptionsState {
  /**
   * Unmodifiable and sorted by key, so getOptionKeys and toJson go through keys alphabetically.
   */
  private final Map<String, Object> myValues;

  private JSHintOptionsState(@NotNull Map<String, Object> values) {
    // Copies the map into a new TreeMap, so later changes to the caller's map are not seen here.
    myValues = Collections.unmodifiableMap(new TreeMap<String, Object>(values));
  }

  @NotNull
  public Set<String> getOptionKeys() {
    return myValues.keySet();
  }

  /**
   * The option's value; null when it is not set.
   */
  @Nullable
  public Object getValue(@NotNull Option option) {
    return myValues.get(option.getKey());
  }

  @NotNull
  public OptionEnumVariant getEnumVariant(@NotNull Option option) {
    // Looks up the variant whose value equals the stored value, which is null when the option is
    // not set.
    return OptionEnumType.findVariantByValueOrFail(option, getValue(option));
  }

  /**
   * The options as JSHint takes them: an object of the options set, the predefined globals as "globals" (name: false,
   * read only).
   */
  @NotNull
  public JsonObject toJson() {
    JsonObject options = new JsonObject();
    for (Map.Entry<String, Object> entry : myValues.entrySet()) {
      Object value = entry.getValue();
      if (entry.getKey().equals(JSHintOption.PREDEF.getKey())) {
        JsonObject globals = new JsonObject();
        // Splits the predefined names on runs of commas and whitespace. For example, "jQuery, $"
        // gives "jQuery" and "$", which become {"jQuery": false, "$": false}. A leading separator
        // yields an empty first name, which is skipped.
        for (String name : value.toString().split("[,\\s]+")) {
          if (!name.isEmpty()) globals.addProperty(name, false);
        }
        options.add("globals", globals);
      }
      else {
        // Booleans and numbers stay JSON booleans and numbers; any other value is written as its
        // toString text.
        options.add(entry.getKey(), value instanceof Boolean ? new JsonPrimitive((Boolean)value)
                                                             : value instanceof Number ? new JsonPrimitive((Number)value)
                                                                                       : new JsonPrimitive(value.toString()));
      }
    }
    return options;
  }

  @Override
  public boolean equals(Object o) {
    // Two states are equal when their key-value maps are equal, whatever order the values were put
    // in.
    return this == o || o instanceof JSHintOptionsState && myValues.equals(((JSHintOptionsState)o).myValues);
  }

  @Override
  public int hashCode() {
    return myValues.hashCode();
  }

  @Override
  public String toString() {
    return myValues.toString();
  }

  /**
   * Collects values before building; it can be built more than once, and each build copies the
   * map.
   */
  public static class Builder {
    private final Map<String, Object> myValues = new TreeMap<String, Object>();

    /**
     * Sets the option's value; null unsets it.
     */
    @NotNull
    public Builder put(@NotNull Option option, @Nullable Object value) {
      // Putting null removes the key, so a null value never reaches the built state.
      if (value == null) myValues.remove(option.getKey());
      else myValues.put(option.getKey(), value);
      return this;
    }

    @NotNull
    public JSHintOptionsState build() {
      return new JSHintOptionsState(myValues);
    }
  }
}
