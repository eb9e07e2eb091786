/*
 * Represents the unconstrained "any" type as six shared instances, one for each source language
 * (TS, JS, AS) paired with whether the type was written explicitly or inferred. get picks the
 * instance from the dialect of a context element. Each instance reports "any" for TypeScript and
 * "*" otherwise, accepts every type as assignable, and is equivalent only to itself.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.psi.PsiElement;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSAnyType implements JSType {

  private final JSTypeSource.SourceLanguage myLanguage;
  private final JSTypeSource mySource;

  private JSAnyType(JSTypeSource.SourceLanguage language, boolean explicitlyDeclared) {
    myLanguage = language;
    mySource = new JSTypeSource(null, null, myLanguage, explicitlyDeclared);
  }

  /**
   * Because get only ever hands out these instances, the identity test in isEquivalentTo also
   * separates language and the declared flag: a declared TS any is not equivalent to an evaluated
   * TS any.
   */
  private final static JSAnyType ourTSDeclared = new JSAnyType(JSTypeSource.SourceLanguage.TS, true);
  private final static JSAnyType ourTSEvaluated = new JSAnyType(JSTypeSource.SourceLanguage.TS, false);
  private final static JSAnyType ourJSDeclared = new JSAnyType(JSTypeSource.SourceLanguage.JS, true);
  private final static JSAnyType ourJSEvaluated = new JSAnyType(JSTypeSource.SourceLanguage.JS, false);
  private final static JSAnyType ourASDeclared = new JSAnyType(JSTypeSource.SourceLanguage.AS, true);
  private final static JSAnyType ourASEvaluated = new JSAnyType(JSTypeSource.SourceLanguage.AS, false);

  public static JSAnyType get(@Nullable PsiElement context, boolean isExplicitlyDeclared) {
    // TypeScript is checked before ActionScript; a null context, or one matching neither dialect,
    // falls through to the JS instances.
    if (context != null && DialectDetector.isTypeScript(context)) {
      return isExplicitlyDeclared ? ourTSDeclared : ourTSEvaluated;
    }
    else if (context != null && DialectDetector.isActionScript(context)) {
      return isExplicitlyDeclared ? ourASDeclared : ourASEvaluated;
    }
    else {
      return isExplicitlyDeclared ? ourJSDeclared : ourJSEvaluated;
    }

  }

  @NotNull
  @Override
  public String getResolvedTypeText() {
    return getTypeText(TypeTextFormat.RESOLVED);
  }

  @NotNull
  @Override
  public String getTypeText() {
    return getTypeText(TypeTextFormat.SIMPLE);
  }

  @NotNull
  @Override
  public String getTypeText(final JSType.TypeTextFormat format) {
    // The format is ignored, so RESOLVED, SIMPLE and CODE all give the same text; only the TS
    // instances give "any".
    return myLanguage == JSTypeSource.SourceLanguage.TS ? "any" : "*";
  }

  @Override
  public void accept(JSRecursiveTypeVisitor visitor) {

  }

  public void acceptChildren(JSRecursiveTypeVisitor visitor) {

  }

  @Override
  @Nullable
  public JSClass resolveClass() {
    return null;
  }

  @NotNull
  @Override
  public JSTypeSource getSource() {
    return mySource;
  }

  @Override
  public void setSourceIfEmpty(JSTypeSource source) {

  }

  @Override
  public boolean isDirectlyAssignableType(@Nullable JSType elementType, @Nullable ProcessingContext processingContext) {
    // Returns true for every argument, null included.
    return true;
  }

  @Override
  public boolean isEquivalentTo(@Nullable JSType type, @Nullable ProcessingContext processingContext) {
    return type == this;
  }
}
