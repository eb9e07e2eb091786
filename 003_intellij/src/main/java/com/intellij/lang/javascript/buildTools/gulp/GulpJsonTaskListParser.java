/*
 * Extracts gulp task names from text that holds a JSON array, which may be surrounded by other
 * output. parseTaskList cuts out the bracketed span and hands it to doParse. doParse walks the
 * array elements, and readTask reduces each object to a name only when its "type" property is
 * "task". Each task comes back paired with an empty list. A missing array, a non-array top level,
 * or an IOException from reading is raised as GulpTaskListParseException.
 */
package com.intellij.lang.javascript.buildTools.gulp;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.intellij.openapi.util.Pair;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.webcore.util.JsonUtil;

import java.io.IOException;
import java.io.StringReader;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GulpJsonTaskListParser implements GulpTaskListParser {
  /**
   * The parser holds no fields, so one shared instance serves every caller.
   */
  public static final GulpJsonTaskListParser INSTANCE = new GulpJsonTaskListParser();

  @NotNull
  @Override
  public List<Pair<String, List<String>>> parseTaskList(@NotNull String content) throws GulpTaskListParseException {
    String info = null;
    JsonReader reader = null;
    // the JSON array may be surrounded by other output, so take the outermost brackets
    int openBracket = content.indexOf('[');
    int closeBracket = content.lastIndexOf(']');
    // For "log [x] done", openBracket is 4 and closeBracket is 6, so "[x]" is parsed. If the only
    // ']' comes before the first '[', no JSON is reported.
    if (openBracket != -1 && closeBracket > openBracket) {
      try {
        info = content.substring(openBracket, closeBracket + 1);
        StringReader stringReader = new StringReader(info);
        reader = new JsonReader(stringReader);
        return doParse(reader);
      } catch (IOException e) {
        throw new GulpTaskListParseException("Failed to parse JSON", e);
      }
      finally {
        if (reader != null) {
          try {
            reader.close();
          } catch (IOException ignored) {
          }
        }
      }
    }
    else {
      throw new GulpTaskListParseException("No JSON found");
    }
  }

  @NotNull
  private static List<Pair<String, List<String>>> doParse(JsonReader reader) throws IOException, GulpTaskListParseException {
    JsonToken type = reader.peek();
    // Only a top-level array is accepted, so a bare object or value fails as malformed.
    if (type != JsonToken.BEGIN_ARRAY) {
      throw new GulpTaskListParseException("Malformed JSON");
    }
    reader.beginArray();
    List<Pair<String, List<String>>> result = ContainerUtil.newArrayList();
    while (reader.hasNext()) {
      type = reader.peek();
      if (type == JsonToken.BEGIN_OBJECT) {
        Pair<String, List<String>> task = readTask(reader);
        if (task != null) {
          result.add(task);
        }
      }
      else {
        // Strings, numbers and nested arrays in the list are skipped so that the loop can move on
        // to the next element.
        reader.skipValue();
      }
    }
    reader.endArray();
    return result;
  }

  @Nullable
  private static Pair<String, List<String>> readTask(@NotNull JsonReader reader) throws IOException {
    JsonToken type = reader.peek();
    if (type != JsonToken.BEGIN_OBJECT) {
      reader.skipValue();
      return null;
    }
    reader.beginObject();
    String name = null;
    String taskType = null;
    while (reader.hasNext()) {
      String propertyName = reader.nextName();
      if ("label".equals(propertyName)) {
        name = JsonUtil.nextStringOrSkip(reader);
      }
      else if ("type".equals(propertyName)) {
        taskType = JsonUtil.nextStringOrSkip(reader);
      }
      else {
        // Properties other than "label" and "type" are consumed whole, nested values included.
        reader.skipValue();
      }
    }
    // The object must be fully consumed before returning, or the array loop would read from the
    // middle of it.
    reader.endObject();
    // {"label":"build","type":"task"} gives ("build", []). {"label":"x","type":"other"} and an
    // object with no label both give null.
    if ("task".equals(taskType) && name != null) {
      return Pair.create(name, Collections.<String>emptyList());
    }
    return null;
  }
}
