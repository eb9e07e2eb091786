/*
 * Holds the outcome of resolving one reference: the target element, the import statement used to
 * reach it, and an optional problem key. A null problem key means the result is valid; other keys
 * name messages in the JavaScript resource bundle, and UNDEFINED_RESOLVE_PROBLEM marks a result as
 * invalid without giving any specific message.
 */
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.psi.ecmal4.JSImportStatement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.PropertyKey;

public class JSResolveResult implements ResolveResult {
  @NonNls public static final String UNDEFINED_RESOLVE_PROBLEM = "*Undefined resolve problem!*";
  @NonNls public static final String QUALIFIED_NAME_IS_NOT_IMPORTED = "javascript.qualified.name.is.not.imported.message";
  @NonNls public static final String ELEMENT_IS_NOT_ACCESSIBLE = "javascript.element.is.not.accessible.message";
  @NonNls public static final String PROTECTED_MEMBER_IS_NOT_ACCESSIBLE = "javascript.protected.member.is.not.accessible.message";
  @NonNls public static final String MEMBER_FROM_UNOPENED_NAMESPACE = "javascript.member.from.unopened.namespace.message";
  @NonNls public static final String PROPERTY_IS_READ_ONLY = "javascript.property.is.read.only.message";
  @NonNls public static final String PROPERTY_IS_WRITE_ONLY = "javascript.property.is.write.only.message";
  @NonNls public static final String PRIVATE_MEMBER_IS_NOT_ACCESSIBLE = "javascript.private.member.is.not.accessible.message";
  @NonNls public static final String JS_PRIVATE_MEMBER_IS_NOT_ACCESSIBLE = "javascript.jsdoc.private.member.is.not.accessible.message";
  @NonNls public static final String JS_PROTECTED_MEMBER_IS_NOT_ACCESSIBLE = "javascript.jsdoc.protected.member.is.not.accessible.message";
  @NonNls public static final String JS_NEED_TO_BE_EXPORTED="javascript.element.need.to.be.exported";

  /**
   * Groups the problem keys that report a member as invisible from the reference's location, both
   * language-level and documentation-comment variants.
   */
  public static final String[] INSUFFICIENT_VISIBILITY_PROBLEM_KEYS = {
    ELEMENT_IS_NOT_ACCESSIBLE,
    PRIVATE_MEMBER_IS_NOT_ACCESSIBLE,
    PROTECTED_MEMBER_IS_NOT_ACCESSIBLE,
    JS_PRIVATE_MEMBER_IS_NOT_ACCESSIBLE,
    JS_PROTECTED_MEMBER_IS_NOT_ACCESSIBLE,
  };

  @NonNls public static final String STATIC_MEMBER_INACCESSIBLE = "javascript.static.member.is.not.accessible.message";
  @NonNls public static final String INSTANCE_MEMBER_INACCESSIBLE = "javascript.instance.member.is.not.accessible.message";
  @NonNls public static final String ARGUMENT_TYPES_MISMATCH = "javascript.argument.types.mismatch";

  private final PsiElement myFunction;
  private final JSImportStatement myImportUsed;
  /**
   * Not final, so setValid can later change the validity of an already built result.
   */
  private String myResolveProblemKey;

  public JSResolveResult(final PsiElement function) {
    this(function, true);
  }

  /** @deprecated - use JSResolveResult(PsiElement,JSImportStatement,resolveProblemKey) */
  @Deprecated
  public JSResolveResult(final PsiElement function, final boolean validResult) {
    this(function, null, validResult);
  }

  /** @deprecated - use JSResolveResult(PsiElement,JSImportStatement,resolveProblemKey) */
  @Deprecated
  public JSResolveResult(final PsiElement function, final JSImportStatement importUsed, boolean validResult) {
    // A false validResult is mapped to the UNDEFINED_RESOLVE_PROBLEM sentinel, and true to no
    // problem at all.
    this(function, importUsed, validResult ? null : UNDEFINED_RESOLVE_PROBLEM);
  }

  public JSResolveResult(PsiElement function, JSImportStatement importUsed,
                         @PropertyKey(resourceBundle = "com.intellij.lang.javascript.JavaScriptBundle") String resolveProblemKey) {
    myFunction = function;
    myResolveProblemKey = resolveProblemKey;
    myImportUsed = importUsed;
  }

  public PsiElement getElement() {
    return myFunction;
  }

  public boolean isValidResult() {
    return myResolveProblemKey == null;
  }

  /**
   * Passing true clears any specific problem key; passing false replaces it with the sentinel, so
   * the original message key is lost.
   */
  public void setValid(boolean valid) {
    myResolveProblemKey = valid ? null : UNDEFINED_RESOLVE_PROBLEM;
  }

  public JSImportStatement getImportUsed() {
    return myImportUsed;
  }

  @Nullable
  public String getResolveProblemKey() {
    // Compares by reference against the sentinel constant, so a result made invalid through the
    // sentinel reports isValidResult false while still returning null here, and callers see only
    // specific message keys.
    return myResolveProblemKey != UNDEFINED_RESOLVE_PROBLEM ? myResolveProblemKey : null;
  }
}
