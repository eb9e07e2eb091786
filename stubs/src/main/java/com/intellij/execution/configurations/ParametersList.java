// Stand-in for the host platform's ParametersList: the parameters of a command line, parsed from and joined into one
// string with double quotes around parameters that hold spaces.
package com.intellij.execution.configurations;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ParametersList {
  private final List<String> myParameters = new ArrayList<>();

  /** Splits a string into parameters at spaces outside double quotes; the quotes are dropped, \" is a quote, and \\ in quotes a backslash. */
  public static String @NotNull [] parse(@NotNull String string) {
    List<String> result = new ArrayList<>();
    StringBuilder current = new StringBuilder();
    boolean inQuotes = false;
    boolean any = false;
    for (int i = 0; i < string.length(); i++) {
      char c = string.charAt(i);
      if (c == '\\' && i + 1 < string.length() && (string.charAt(i + 1) == '"' || inQuotes && string.charAt(i + 1) == '\\')) {
        current.append(string.charAt(i + 1));
        any = true;
        i++;
      }
      else if (c == '"') {
        inQuotes = !inQuotes;
        any = true;
      }
      else if (Character.isWhitespace(c) && !inQuotes) {
        if (any) result.add(current.toString());
        current.setLength(0);
        any = false;
      }
      else {
        current.append(c);
        any = true;
      }
    }
    if (any) result.add(current.toString());
    return result.toArray(new String[0]);
  }

  public static @NotNull String join(@NotNull List<String> parameters) {
    StringBuilder result = new StringBuilder();
    for (String parameter : parameters) {
      if (result.length() > 0) result.append(' ');
      result.append(quote(parameter));
    }
    return result.toString();
  }

  static String quote(String parameter) {
    if (!parameter.isEmpty() && parameter.chars().noneMatch(c -> Character.isWhitespace(c) || c == '"')) return parameter;
    return '"' + parameter.replace("\"", "\\\"") + '"';
  }

  /**
   * Each parameter is stored exactly as given in this stub, whereas the platform's list expands
   * macros such as ${NAME} when a parameter is added.
   */
  public void add(@Nullable String parameter) {
    if (parameter != null) myParameters.add(parameter);
  }

  public void addAll(String @NotNull ... parameters) {
    for (String parameter : parameters) add(parameter);
  }

  public void addAll(@NotNull Collection<String> parameters) {
    for (String parameter : parameters) add(parameter);
  }

  public void addParametersString(@Nullable String parameters) {
    if (parameters != null) addAll(parse(parameters));
  }

  /**
   * This stub returns a modifiable copy, so changes to it are silently lost, whereas the platform
   * returns an unmodifiable view that throws on change.
   */
  public @NotNull List<String> getList() {
    return new ArrayList<>(myParameters);
  }

  @Override
  public String toString() {
    return myParameters.toString();
  }

  public void clearAll() {
    myParameters.clear();
  }
}
