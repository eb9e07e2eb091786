package com.intellij.lang.javascript.psi.ecmal4;


import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.JSElement;
import java.util.List;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.NotNull;
import com.intellij.lang.javascript.psi.JSSourceElement;

/**
 * A class or an interface (of ECMAScript 4, ES6 or TypeScript).
 */
public interface JSClass extends JSQualifiedNamedElement, JSAttributeListOwner, JSSourceElement {
  JSClass[] EMPTY_ARRAY = new JSClass[0];

  boolean isInterface();

  @NotNull
  JSClass[] getSuperClasses();

  @NotNull
  JSClass[] getImplementedInterfaces();

  /** The super classes and the implemented interfaces. */
  @NotNull
  JSClass[] getSupers();

  @Nullable
  JSReferenceList getExtendsList();

  @NotNull
  JSFunction[] getFunctions();

  /** The members: functions, fields, signatures. */
  @NotNull
  Iterable<? extends JSElement> getMembers();

  @Nullable
  JSFunction findFunctionByNameAndKind(String name, JSFunction.FunctionKind kind);

  @Nullable
  JSFunction getConstructor();

  @Nullable
  JSReferenceList getImplementsList();

  /** The field (a variable member) of the name, or null. */
  @Nullable
  JSVariable findFieldByName(String name);
}
