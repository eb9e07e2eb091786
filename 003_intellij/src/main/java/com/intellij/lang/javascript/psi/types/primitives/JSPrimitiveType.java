/*
 * Base for primitive types that carry a primitive/wrapper flag, with equivalence built on that
 * flag.
 */
package com.intellij.lang.javascript.psi.types.primitives;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.types.JSSpecialNamedTypeImpl;
import com.intellij.lang.javascript.psi.types.JSTypeCastUtil;
import com.intellij.lang.javascript.psi.types.JSTypeContext;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.Nullable;

public abstract class JSPrimitiveType extends JSSpecialNamedTypeImpl {
  /**
   * Set only in the constructor, so the flag stays fixed for the object's lifetime.
   */
  private boolean primitive;

  public JSPrimitiveType(final boolean isPrimitive, @Nullable final JSTypeSource source, final JSTypeContext staticOrInstance) {
    super(source, staticOrInstance);
    primitive = isPrimitive;
  }

  public boolean isPrimitive() {
    return primitive;
  }

  @Override
  public boolean isEquivalentTo(final JSType type, @Nullable final ProcessingContext context) {
    // The same concrete class and the same flag are needed; in TypeScript the flag is ignored, so
    // "number" equals "Number" there. Failing that, the common equivalence check decides.
    return (type != null && type.getClass() == getClass() &&
            (((JSPrimitiveType)type).isPrimitive() == isPrimitive() || isTypeScript())) ||
           JSTypeCastUtil.isEquivalentCommon(this, type, context);
  }
}
