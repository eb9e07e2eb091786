package com.intellij.lang.javascript.psi;

import com.intellij.util.ArrayFactory;
import org.jetbrains.annotations.Nullable;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;

/**
 * A property of an object literal.
 */
public interface JSProperty extends JSQualifiedNamedElement, JSImplicitElementProvider {
  JSProperty[] EMPTY_ARRAY = new JSProperty[0];
  ArrayFactory<JSProperty> ARRAY_FACTORY = count -> count == 0 ? EMPTY_ARRAY : new JSProperty[count];

  @Nullable
  JSExpression getValue();

  /** The type of the value, as declared or evaluated. */
  @Nullable
  JSType getType();

  /** The text of the value when it is a reference, else null. */
  @Nullable
  String getInitializerReference();

  boolean isGetProperty();

  boolean isSetProperty();

  /** The function of a getter, setter or method property, or of a function value. */
  @Nullable
  JSFunction tryGetFunctionInitializer();

  @Nullable
  JSObjectLiteralExpression getObjectLiteralExpressionInitializer();
}
