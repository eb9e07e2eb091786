// Stand-in for the host's web-core JsonUtil: typed reads of Gson JSON trees and streams.
package com.intellij.webcore.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class JsonUtil {
  private JsonUtil() {
  }

  public static @Nullable JsonArray getChildAsArray(@NotNull JsonObject parent, @NotNull String name) {
    JsonElement child = parent.get(name);
    return child != null && child.isJsonArray() ? child.getAsJsonArray() : null;
  }

  /** The child's value when it is a string, else null. */
  public static @Nullable String getChildAsString(@NotNull JsonObject parent, @NotNull String name) {
    JsonElement child = parent.get(name);
    if (child == null || !child.isJsonPrimitive()) return null;
    JsonPrimitive primitive = child.getAsJsonPrimitive();
    return primitive.isString() ? primitive.getAsString() : null;
  }

  /** The child's value when it is a boolean, else the default. */
  public static boolean getChildAsBoolean(@NotNull JsonObject parent, @NotNull String name, boolean defaultValue) {
    JsonElement child = parent.get(name);
    if (child == null || !child.isJsonPrimitive()) return defaultValue;
    JsonPrimitive primitive = child.getAsJsonPrimitive();
    return primitive.isBoolean() ? primitive.getAsBoolean() : defaultValue;
  }

  /** The strings of the child array (other items are left out), or null when the child is no array. */
  public static @Nullable List<String> getChildAsStringList(@NotNull JsonObject parent, @NotNull String name) {
    JsonArray array = getChildAsArray(parent, name);
    if (array == null) return null;
    List<String> result = new ArrayList<>(array.size());
    for (JsonElement element : array) {
      if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) result.add(element.getAsString());
    }
    return result;
  }

  /** The next value when it is a string; any other value is skipped and gives null. */
  public static @Nullable String nextStringOrSkip(@NotNull JsonReader reader) throws IOException {
    if (reader.peek() == JsonToken.STRING) return reader.nextString();
    reader.skipValue();
    return null;
  }
}
