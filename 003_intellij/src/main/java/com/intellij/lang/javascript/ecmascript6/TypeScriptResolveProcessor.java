package com.intellij.lang.javascript.ecmascript6;

import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.resolve.JSGenericTypesEvaluator;
import com.intellij.lang.javascript.psi.resolve.ResolveResultSink;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Resolves a name of TypeScript: through its scopes, or through the type of its qualifier.
 */
public class TypeScriptResolveProcessor extends TypeScriptQualifiedItemProcessor<ResolveResultSink> {
  public TypeScriptResolveProcessor(@NotNull String name, PsiFile file, @NotNull PsiElement place) {
    super(new ResolveResultSink(place, name), file);
  }

  /** Null when the element's type can be called with arguments of the types (as {@code new} says), else the key of why not. */
  @Nullable
  public static String checkParameterTypes(@NotNull Ref<PsiElement> element, @NotNull List<JSType> argumentTypes, @Nullable PsiElement place,
                                           boolean inNewExpression) {
    JSType type = JSTypeUtils.getTypeOfElement(element.get());
    return type == null || JSTypeUtils.canBeCalledWithArguments(type, argumentTypes, inNewExpression) ? null : "javascript.argument.types.mismatch";
  }

  /** The function's generic parameters (their names) with the types the call's arguments give them, added to the map (made when null). */
  @Nullable
  public static Map<String, JSType> addGenericArgumentsFromCall(@Nullable PsiElement function, @NotNull JSCallExpression call,
                                                                @Nullable Map<String, JSType> arguments) {
    if (!(function instanceof JSFunction)) return arguments;
    List<JSType> parameterTypes = new ArrayList<JSType>();
    for (JSParameter parameter : ((JSFunction)function).getParameters()) parameterTypes.add(parameter.getType());
    Map<String, JSType> inferred = JSGenericTypesEvaluator.inferGenericArgumentsFromCall(parameterTypes, call.getArguments());
    if (arguments == null) return inferred;
    arguments.putAll(inferred);
    return arguments;
  }
}
