package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.types.JSContext;
import java.util.List;
import org.jetbrains.annotations.NotNull;
import com.intellij.lang.javascript.psi.jsdoc.JSDocComment;

/**
 * The stub of a JSDoc comment: what its tags tell the index.
 */
public interface JSDocCommentStub extends JSImplicitElementProviderStub<JSDocComment> {
  @NotNull
  JSContext getJSContext();

  @NotNull
  List<String> getGenericParameters();

  @NotNull
  JSDocComment.BrowserFamily getBrowserFamily();

  boolean isClassExplicitly();

  boolean hasInterfaceTag();

  boolean hasNamespaceTag();

  boolean hasConstructsTag();
}
