/*
 * Builds the one-line text a user sees for a function: its name, then each parameter with its
 * rest, optional and type marks, then the return type.
 */
package com.intellij.lang.javascript.documentation;

import com.intellij.lang.javascript.psi.JSFunctionItem;
import com.intellij.lang.javascript.psi.JSParameterItem;
import com.intellij.lang.javascript.psi.JSType;

import org.jetbrains.annotations.NotNull;

/**
 * How symbols are written for the user.
 */
public class JSSymbolPresentationUtils {
  private JSSymbolPresentationUtils() {
  }

  /** {@code name(a: string, b?: number, ...rest): type}. */
  @NotNull
  public static String buildFunctionSignaturePresentation(@NotNull JSFunctionItem function) {
    // String.valueOf prints a null name as the text null rather than failing.
    StringBuilder result = new StringBuilder(String.valueOf(function.getName())).append('(');
    JSParameterItem[] parameters = function.getParameters();
    for (int i = 0; i < parameters.length; i++) {
      if (i > 0) result.append(", ");
      // The marks go in a fixed order around the name: "..." before it, "?" after it, then the
      // type, so an optional untyped b gives b?.
      if (parameters[i].isRest()) result.append("...");
      result.append(parameters[i].getName());
      if (parameters[i].isOptional()) result.append('?');
      JSType type = parameters[i].getType();
      // An untyped parameter shows its name alone.
      if (type != null) result.append(": ").append(type.getTypeText(JSType.TypeTextFormat.PRESENTABLE));
    }
    result.append(')');
    JSType returnType = function.getReturnType();
    // With no return type the text ends at the closing parenthesis, as in f(a).
    if (returnType != null) result.append(": ").append(returnType.getTypeText(JSType.TypeTextFormat.PRESENTABLE));
    return result.toString();
  }
}
