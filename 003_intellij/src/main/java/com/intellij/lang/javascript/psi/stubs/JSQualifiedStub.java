/*
 * Declares what the index keeps of an element with a qualified name: its plain and qualified
 * names, its namespace, whether that namespace was written out, its access, its deprecation and
 * its context.
 */
package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;

/**
 * The stub of an element with a qualified name.
 */
public interface JSQualifiedStub<T extends JSQualifiedNamedElement> extends JSStubElement<T> {
  /**
   * Both names may be null, as may the namespace.
   */
  @Nullable
  String getName();

  @Nullable
  String getQualifiedName();

  @Nullable
  JSQualifiedName getNamespace();

  boolean isNamespaceExplicitlyDeclared();

  @NotNull
  JSAttributeList.AccessType getAccessType();

  boolean isDeprecated();

  @NotNull
  JSContext getJSContext();
}
