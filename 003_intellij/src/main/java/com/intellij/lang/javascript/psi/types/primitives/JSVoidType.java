/*
 * Represents the void type, rendered as "void". Assignability is left entirely to the shared cast
 * rules, and any other void instance counts as equivalent before those rules are tried.
 */
package com.intellij.lang.javascript.psi.types.primitives;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.types.JSTypeBaseImpl;
import com.intellij.lang.javascript.psi.types.JSTypeCastUtil;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JSVoidType extends JSTypeBaseImpl {
  public JSVoidType(final JSTypeSource source) {
    super(source);
  }

  @NotNull
  @Override
  public String getTypeText(final TypeTextFormat format) {
    return "void";
  }

  @Override
  public boolean isDirectlyAssignableType(@Nullable final JSType type, @Nullable final ProcessingContext context) {
    // There is no language-specific shortcut here; the common check alone decides.
    return JSTypeCastUtil.isDirectlyAssignableTypeCommon(this, type, context).isAssignable();
  }

  @Override
  public boolean isEquivalentTo(@Nullable JSType someType, @Nullable ProcessingContext nullContext) {
    // Equivalence goes by class, so two void types built from different sources still compare
    // equal.
    return someType instanceof JSVoidType || JSTypeCastUtil.isEquivalentCommon(this, someType, nullContext);
  }
}
