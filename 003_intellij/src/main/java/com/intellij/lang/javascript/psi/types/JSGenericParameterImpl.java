/*
 * Represents a named generic type parameter with an optional constraint type and a flag marking
 * use in a call environment. Assignability depends on whether a constraint is set and on that
 * flag, and equivalence needs matching names and constraints. cloneWithEnvironment makes a copy
 * with the flag changed, since all fields are final.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSGenericParameterImpl extends JSTypeBaseImpl implements JSType {
  @NotNull private final String myName;
  @Nullable private final JSType myConstraintType;
  /**
   * Set through the four-argument constructor or cloneWithEnvironment; the shorter constructors
   * leave it false.
   */
  private final boolean isCallEnvironment;

  public JSGenericParameterImpl(@NotNull String name, final JSTypeSource source) {
    this(name, source, null);
  }

  public JSGenericParameterImpl(@NotNull String name, final JSTypeSource source, @Nullable JSType constraintType) {
    this(name, source, constraintType, false);
  }

  public JSGenericParameterImpl(@NotNull String name,
                                final JSTypeSource source,
                                @Nullable JSType constraintType,
                                final boolean env) {
    super(source);
    myName = name;
    myConstraintType = constraintType;
    isCallEnvironment = env;
  }

  @Nullable
  public JSType getConstraintType() {
    return myConstraintType;
  }

  @Override
  public void accept(JSRecursiveTypeVisitor visitor) {
    visitor.visitJSGenericParameter(this);
  }

  @Override
  @NotNull
  public String getTypeText(TypeTextFormat format) {
    // SERIALIZED text wraps the name in percent signs, e.g. T becomes "%T%".
    final String s = format == TypeTextFormat.SERIALIZED ? '%' + myName + '%' : myName;
    assert s != null;
    return s;
  }

  @Override
  @Nullable
  public JSClass resolveClass() {
    return null;
  }

  @Override
  public boolean isDirectlyAssignableType(@Nullable JSType elementType, @Nullable ProcessingContext processingContext) {
    // An unconstrained parameter accepts any type.
    if (myConstraintType == null) {
      return true;
    }
    else if (myConstraintType != null && isCallEnvironment) {
      // In a call environment the constraint itself decides assignability.
      return myConstraintType.isDirectlyAssignableType(elementType, processingContext);
    }
    // With a constraint and no call environment, only always-assignable types or an equivalent
    // generic parameter are accepted.
    if (JSTypeCastUtil.isAlwaysAssignableType(elementType)) return true;

    return isCallEnvironment || isEquivalentTo(elementType, processingContext);
  }

  @Override
  public boolean isEquivalentTo(@Nullable JSType type, @Nullable ProcessingContext processingContext) {
    if (type instanceof JSGenericParameterImpl) {
      if (!myName.equals(((JSGenericParameterImpl)type).myName)) return false;
      JSType secondConstraintType = ((JSGenericParameterImpl)type).myConstraintType;
      // The same constraint reference, including both null, counts as equivalent; if only one side
      // has a constraint the result is false.
      if (myConstraintType == secondConstraintType) return true;
      if (myConstraintType != null && secondConstraintType != null) {
        return myConstraintType.isEquivalentTo(secondConstraintType, processingContext);
      }
    }
    return false;
  }

  /**
   * Copies name, source and constraint and replaces only the call-environment flag.
   */
  public static JSGenericParameterImpl cloneWithEnvironment(final JSGenericParameterImpl type, final boolean isMethodCall) {
    return new JSGenericParameterImpl(type.myName, type.getSource(), type.myConstraintType, isMethodCall);
  }
}
