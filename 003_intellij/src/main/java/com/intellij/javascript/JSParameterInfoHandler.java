package com.intellij.javascript;

import com.intellij.lang.javascript.psi.JSParameterItem;
import com.intellij.lang.javascript.psi.JSType;

import org.jetbrains.annotations.NotNull;

/** Parameter info of JavaScript functions: how a parameter is written in a signature. */
public class JSParameterInfoHandler {
  /** {@code ...name: Type} for a rest parameter, {@code name?: Type} for an optional one, the type left out when unknown. */
  @NotNull
  public static String getSignatureForParameter(@NotNull JSParameterItem parameter) {
    StringBuilder result = new StringBuilder();
    if (parameter.isRest()) result.append("...");
    result.append(parameter.getName());
    if (parameter.isOptional()) result.append('?');
    JSType type = parameter.getType();
    if (type != null) result.append(": ").append(type.getTypeText(JSType.TypeTextFormat.PRESENTABLE));
    return result.toString();
  }
}
