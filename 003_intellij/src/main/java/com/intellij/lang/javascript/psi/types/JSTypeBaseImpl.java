/*
 * Base for type objects that carry a JSTypeSource describing where the type came from. The
 * no-argument text accessors route through getTypeText(format), which subclasses supply. The
 * language and scope queries read the source, and the dialect type helper is chosen from the
 * source language. setSourceIfEmpty walks the type with a visitor and fills in a source wherever
 * the EMPTY placeholder is found.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.Language;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.lang.javascript.dialects.JSDialectSpecificHandlersFactory;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.resolve.JSTypeHelper;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class JSTypeBaseImpl implements JSType {

  /**
   * Only changed after construction by setSourceIfEmpty. The helper methods below still allow it
   * to be null.
   */
  private JSTypeSource mySource;

  protected JSTypeBaseImpl(@NotNull final JSTypeSource source) {
    mySource = source;
  }

  @Override
  @NotNull
  public String getTypeText() {
    String typeText = getTypeText(TypeTextFormat.SIMPLE);
    // Subclasses must return text for every format. A null is caught here only when assertions are
    // enabled.
    assert typeText != null;
    return typeText;
  }

  @Override
  @NotNull
  public String getResolvedTypeText() {
    String typeText = getTypeText(TypeTextFormat.RESOLVED);
    assert typeText != null;
    return typeText;
  }

  @Override
  @NotNull
  public JSTypeSource getSource() {
    assert mySource != null;
    return mySource;
  }

  /**
   * Does nothing, so by default a type has no nested types for a visitor to walk.
   */
  public void acceptChildren(JSRecursiveTypeVisitor visitor) {}

  @Override
  public void accept(JSRecursiveTypeVisitor visitor) {
    visitor.visitJSTypeBaseImpl(this);
  }

  @Override
  public void setSourceIfEmpty(final JSTypeSource source) {
    JSRecursiveTypeVisitor visitor = new JSRecursiveTypeVisitor() {
      @Override
      public void visitJSTypeBaseImpl(final JSType type) {
        // Compares by reference, so only the shared EMPTY instance is replaced. A source that
        // merely looks empty is kept.
        if (((JSTypeBaseImpl)type).mySource == JSTypeSource.EMPTY) {
          ((JSTypeBaseImpl)type).mySource = source;
        }
        // Keeps the visitor's default handling, which this override would otherwise skip.
        super.visitJSTypeBaseImpl(type);
      }
    };
    accept(visitor);
  }

  @Nullable
  public PsiFile getScope() {
    return mySource == null ? null : mySource.getScope();
  }

  public boolean isEcma() {
    return mySource != null && mySource.isEcma();
  }

  public boolean isTypeScript() {
    return mySource != null && mySource.getLanguage() == JSTypeSource.SourceLanguage.TS;
  }

  public boolean isJavaScript() {
    // Unlike the other checks, a missing source counts as plain JavaScript.
    return mySource == null || mySource.getLanguage() == JSTypeSource.SourceLanguage.JS;
  }

  public boolean isExplicitlyDeclared() {
    return mySource != null && mySource.isExplicitlyDeclared();
  }

  @NotNull
  protected JSTypeHelper getTypeHelper() {
    Language language = null;
    // Only the three listed languages select a dialect. The JS case is last, so it needs no break.
    switch (getSource().getLanguage()) {
      case TS: language = JavaScriptSupportLoader.TYPESCRIPT; break;
      case AS: language = JavaScriptSupportLoader.ECMA_SCRIPT_L4; break;
      case JS: language = JavascriptLanguage.INSTANCE;
    }
    JSTypeHelper typeHelper = JSDialectSpecificHandlersFactory.forLanguage(language).getTypeHelper();
    assert typeHelper != null;
    return typeHelper;
  }

  @Override
  @Nullable
  public JSClass resolveClass() {
    // Base types resolve to no class. JSSpecialNamedTypeImpl overrides this with a lookup by name.
    return null;
  }
}
