package com.intellij.lang.javascript.index;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSObjectLiteralExpression;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.jsdoc.JSDocComment;
import com.intellij.lang.javascript.psi.literal.JSLiteralImplicitElementCustomProvider;
import com.intellij.lang.javascript.psi.literal.JSLiteralImplicitElementProvider;
import com.intellij.lang.javascript.psi.resolve.JSTypeEvaluator;
import com.intellij.lang.javascript.psi.stubs.JSElementIndexingData;
import com.intellij.lang.javascript.psi.stubs.impl.JSFileCachedData;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiElement;
import com.intellij.util.ArrayUtil;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Lets a framework add to what the index and the type evaluation learn of the code written for it (registered by
 * {@code <JavaScript.frameworkIndexingHandler>}); by default a handler adds nothing.
 */
public abstract class FrameworkIndexingHandler {
  public static final ExtensionPointName<FrameworkIndexingHandler> EP_NAME =
    ExtensionPointName.create("JavaScript.frameworkIndexingHandler");

  /** Adds what the call declares to its stub's indexing data. */
  public void processCallExpression(JSCallExpression callExpression, @NotNull JSElementIndexingData outData) {
  }

  /** Adds what the call declares to the file-based indexes. */
  public void processCallExpression(JSCallExpression callExpression, @NotNull JSIndexContentBuilder builder) {
  }

  /** Adds what the call tells of the file as a module. */
  public void processCallExpression(JSCallExpression callExpression, @NotNull JSFileCachedData outData) {
  }

  /** Whether a call (its node) declares something to the handler, so that it needs a stub. */
  public boolean shouldCreateStubForCallExpression(ASTNode node) {
    return false;
  }

  public void processJSDocComment(@NotNull JSDocComment docComment, @NotNull JSIndexContentBuilder builder) {
  }

  /** The names of the object literal properties the handler reads. */
  @NotNull
  public String[] interestedProperties() {
    return ArrayUtil.EMPTY_STRING_ARRAY;
  }

  /** Adds the single entries that a property of interest declares to the file-based index; false when nothing. */
  public boolean processProperty(@NotNull JSProperty property, @NotNull Map<String, String> outCustomSingleEntries) {
    return false;
  }

  /** Adds what a property of interest (its name and value) declares to its stub's indexing data; false when nothing. */
  public boolean processProperty(String name, @Nullable JSElement value, @NotNull JSElementIndexingData outData) {
    return false;
  }

  /** The namespace that the special properties of the object literal give its members, else null. */
  @Nullable
  public String resolveContextFromProperty(JSObjectLiteralExpression objectLiteralExpression) {
    return null;
  }

  /** The names of the calls whose string arguments declare elements to the handler. */
  @NotNull
  public String[] interestedMethodNames() {
    return ArrayUtil.EMPTY_STRING_ARRAY;
  }

  @Nullable
  public JSLiteralImplicitElementProvider createLiteralImplicitElementProvider(@NotNull String calledMethodName) {
    return null;
  }

  @Nullable
  public JSLiteralImplicitElementCustomProvider createLiteralImplicitElementCustomProvider() {
    return null;
  }

  /** Adds the type the handler knows for a resolve result of the reference; true if it did. */
  public boolean addTypeFromResolveResult(JSTypeEvaluator evaluator, JSReferenceExpression expression, PsiElement parent,
                                          @NotNull PsiElement resolveResult, boolean hasSomeType) {
    return false;
  }
}
