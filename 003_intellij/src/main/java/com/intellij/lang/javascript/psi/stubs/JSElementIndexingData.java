package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.JSObjectLiteralExpression;
import com.intellij.openapi.util.Pair;
import java.util.Collection;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.NotNull;

/**
 * What an element adds to the index of JavaScript symbols besides its own declaration.
 */
public interface JSElementIndexingData {
  @Nullable
  Collection<JSImplicitElement> getImplicitElements();

  void addImplicitElement(@NotNull JSImplicitElement element);

  /** The typedefs: each a name and its type. */
  @Nullable
  Collection<Pair<String, String>> getTypedefs();

  void addTypedef(String name, String type);

  /** The base types: each a type and a type it extends. */
  @Nullable
  Collection<Pair<String, String>> getBaseTypes();

  void addBaseType(@NotNull String qualifiedName, @NotNull String baseType);

  /** Adds the getters and setters that a framework makes for the object literal's properties. */
  void addAccessorsFromObjectLiteral(@NotNull JSObjectLiteralExpression objectLiteral);

  boolean isClassExplicitly();

  void setIsClassExplicitly();

  boolean isInterfaceExplicitly();

  void setIsInterfaceExplicitly();

  boolean isEmpty();
}
