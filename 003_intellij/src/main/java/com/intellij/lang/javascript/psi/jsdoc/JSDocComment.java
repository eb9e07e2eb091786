package com.intellij.lang.javascript.psi.jsdoc;

import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import java.util.List;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.NotNull;
import com.intellij.lang.javascript.psi.JSImplicitElementProvider;
import com.intellij.psi.PsiComment;

/**
 * A JSDoc comment ({@code /** ... *}{@code /}).
 */
public interface JSDocComment extends PsiComment, JSImplicitElementProvider {
  enum BrowserFamily {
    ANY, IE, GECKO, OPERA, EXPLORER, FIREFOX, CHROME, SAFARI
  }

  @NotNull
  JSDocTag[] getTags();

  /** The type that an {@code @type} tag gives. */
  @Nullable
  String getType();

  /** The name that a {@code @name}, {@code @class}, {@code @namespace} or similar tag gives. */
  @Nullable
  String getExplicitName();

  @Nullable
  JSQualifiedName getNamespace();

  @NotNull
  JSContext getJSContext();

  @NotNull
  List<String> getGenericParameters();

  @NotNull
  BrowserFamily getBrowserFamily();

  boolean hasInterfaceTag();

  boolean isClassExplicitly();

  boolean hasNamespaceTag();

  boolean hasConstructsTag();

  boolean hasDeprecatedTag();
}
