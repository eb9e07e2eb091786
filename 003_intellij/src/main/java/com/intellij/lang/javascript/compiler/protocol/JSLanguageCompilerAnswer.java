package com.intellij.lang.javascript.compiler.protocol;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An answer of an external compiler: one JSON object whose "command" names the command it answers.
 */
public class JSLanguageCompilerAnswer {
  @NotNull private final String myText;
  @NotNull private final JsonObject myElement;

  public JSLanguageCompilerAnswer(@NotNull String text) {
    myText = text;
    JsonElement element = JsonParser.parseString(text);
    myElement = element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
  }

  /**
   * The name of the command answered; null when the answer names none.
   */
  @Nullable
  public String getCommand() {
    JsonElement command = myElement.get("command");
    return command != null && command.isJsonPrimitive() ? command.getAsString() : null;
  }

  @NotNull
  public JsonObject getElement() {
    return myElement;
  }

  @Override
  public String toString() {
    return myText;
  }
}
