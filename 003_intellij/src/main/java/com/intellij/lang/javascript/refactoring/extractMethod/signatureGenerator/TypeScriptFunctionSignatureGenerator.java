package com.intellij.lang.javascript.refactoring.extractMethod.signatureGenerator;

import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NotNull;

/**
 * Writes the head of a TypeScript function as the info says: {@code name<T>(a: A, b): R }, with {@code function} before
 * it outside a class.
 */
public class TypeScriptFunctionSignatureGenerator {
  @NotNull
  public StringBuilder getSignature(@NotNull JSFunctionSignatureInfo info) {
    StringBuilder result = new StringBuilder();
    if (info.getScope() != JSFunctionSignatureInfo.Scope.CLASS) result.append("function ");
    result.append(info.getName());
    String typeParameters = info.getTypeParameterList();
    if (!StringUtil.isEmpty(typeParameters)) {
      result.append(typeParameters.startsWith("<") ? typeParameters : "<" + typeParameters + ">");
    }
    result.append('(');
    boolean first = true;
    for (String[] parameter : info.getParametersAndTypes()) {
      if (!first) result.append(", ");
      first = false;
      result.append(parameter[0]);
      if (!StringUtil.isEmpty(parameter[1])) result.append(": ").append(parameter[1]);
    }
    result.append(')');
    if (!StringUtil.isEmpty(info.getReturnType())) result.append(": ").append(info.getReturnType());
    return result.append(' ');
  }
}
