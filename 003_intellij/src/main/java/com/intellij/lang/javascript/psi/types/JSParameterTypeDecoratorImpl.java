/*
 * Holds a function-type parameter's type and its optional, rest and declared flags, all fixed at
 * construction and returned unchanged by the getters.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSParameterTypeDecorator;
import com.intellij.lang.javascript.psi.JSType;

import org.jetbrains.annotations.Nullable;

/**
 * A parameter of a function type: its type and whether it is optional, a rest parameter, declared.
 */
public class JSParameterTypeDecoratorImpl implements JSParameterTypeDecorator {
  /**
   * Has no type and all three flags false, so it stands for a required, non-rest, undeclared
   * parameter of unknown type.
   */
  public static final JSParameterTypeDecoratorImpl EMPTY = new JSParameterTypeDecoratorImpl(null, false, false, false);

  /**
   * Null when the parameter's type is not known.
   */
  @Nullable private final JSType myType;
  private final boolean myOptional;
  private final boolean myRest;
  private final boolean myExplicitlyDeclared;

  public JSParameterTypeDecoratorImpl(@Nullable JSType type, boolean optional, boolean rest, boolean explicitlyDeclared) {
    myType = type;
    myOptional = optional;
    myRest = rest;
    myExplicitlyDeclared = explicitlyDeclared;
  }

  @Nullable
  @Override
  public JSType getType() {
    return myType;
  }

  @Override
  public boolean isOptional() {
    return myOptional;
  }

  @Override
  public boolean isRest() {
    return myRest;
  }

  @Override
  public boolean isExplicitlyDeclared() {
    return myExplicitlyDeclared;
  }
}
