package com.intellij.lang.javascript.refactoring.extractMethod.signatureGenerator;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What a function to be written is: its name, where it goes, its type parameters, parameters and return type.
 */
public class JSFunctionSignatureInfo {
  /** Where the function goes: a class (a method) or a file or function (a function declaration). */
  public enum Scope {CLASS, FUNCTION}

  private final String myName;
  private Scope myScope = Scope.FUNCTION;
  private final List<String[]> myParameters = new ArrayList<String[]>();
  private String myTypeParameterList;
  private String myReturnType;

  public JSFunctionSignatureInfo(@NotNull String name) {
    myName = name;
  }

  @NotNull
  public String getName() {
    return myName;
  }

  @NotNull
  public Scope getScope() {
    return myScope;
  }

  public void setScope(@NotNull Scope scope) {
    myScope = scope;
  }

  /** A parameter; its type is null when it has none. */
  public void addParameterAndType(@NotNull String name, @Nullable String type) {
    myParameters.add(new String[]{name, type});
  }

  @NotNull
  public List<String[]> getParametersAndTypes() {
    return myParameters;
  }

  @Nullable
  public String getTypeParameterList() {
    return myTypeParameterList;
  }

  public void setTypeParameterList(@Nullable String typeParameterList) {
    myTypeParameterList = typeParameterList;
  }

  @Nullable
  public String getReturnType() {
    return myReturnType;
  }

  public void setReturnType(@Nullable String returnType) {
    myReturnType = returnType;
  }
}
