/*
 * Stands for the result of a call by the called method's name alone. Its text is the parser's
 * call-expression prefix followed by that name, and it resolves to no class. It is equivalent to
 * another such type with the same method name, and assignability is left to the shared check.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The type of what a call of a named function gives ({@code #callrequire}), kept unevaluated in the index.
 */
public class JSCallExpressionType extends JSTypeBaseImpl {
  @NotNull private final String myMethod;

  public JSCallExpressionType(@NotNull String method, @NotNull JSTypeSource source) {
    super(source);
    myMethod = method;
  }

  @NotNull
  public String getMethod() {
    return myMethod;
  }

  @NotNull
  @Override
  public String getTypeText(TypeTextFormat format) {
    // For the method require, this gives CALL_EXPRESSION_PREFIX followed by require.
    return JSTypeParser.CALL_EXPRESSION_PREFIX + myMethod;
  }

  @Nullable
  @Override
  public JSClass resolveClass() {
    // The call is not evaluated, so there is no class to give.
    return null;
  }

  @Override
  public boolean isDirectlyAssignableType(@Nullable JSType type, @Nullable ProcessingContext context) {
    return JSTypeCastUtil.isDirectlyAssignableTypeCommon(this, type, context).isAssignable();
  }

  @Override
  public boolean isEquivalentTo(@Nullable JSType type, @Nullable ProcessingContext context) {
    // Two such types match when their method names are equal, whatever their sources. Otherwise
    // the common check decides.
    return type instanceof JSCallExpressionType && myMethod.equals(((JSCallExpressionType)type).myMethod) ||
           JSTypeCastUtil.isEquivalentCommon(this, type, context);
  }
}
