/*
 * Links a quoted string literal to the typedef that its unquoted text names, and offers Ext xtype
 * names as completion variants. resolve, getCanonicalText and the unresolved message all strip the
 * quotes from the literal's text, so they work on the same name, and isReferenceTo builds on
 * resolve. getVariants works on its own: it scans every key of the typedef stub index within the
 * literal's resolve scope. An unresolved name is reported as a warning, because the reference is
 * not soft.
 */
package com.intellij.lang.javascript.frameworks.extjs;

import com.intellij.codeInsight.daemon.EmptyResolveMessageProvider;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.index.JSTypeEvaluateManager;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSImplicitElementProvider;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.stubs.JSElementIndexingData;
import com.intellij.lang.javascript.psi.stubs.JSTypedefIndex;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.lang.javascript.validation.HighlightSeverityHolder;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.stubs.StubIndex;
import com.intellij.util.IncorrectOperationException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reference from a string literal to an Ext xtype.
 */
public class ExtXTypeReference implements PsiReference, HighlightSeverityHolder, EmptyResolveMessageProvider {
  /**
   * The literal that owns this reference; every method reads the name from its text.
   */
  @NotNull
  private final JSLiteralExpression myStringLiteral;

  public ExtXTypeReference(@NotNull JSLiteralExpression stringLiteral) {
    myStringLiteral = stringLiteral;
  }

  public PsiElement getElement() {
    return myStringLiteral;
  }

  public TextRange getRangeInElement() {
    // Skips the first and last character, which are the quotes: for 'grid' (length 6) the range
    // runs from 1 to 5 and covers grid.
    return new TextRange(1, myStringLiteral.getTextLength() - 1);
  }

  @Nullable
  public PsiElement resolve() {
    final String typeName = StringUtil.stripQuotesAroundValue(myStringLiteral.getText());
    final JSType type = JSTypeEvaluateManager.getTypedefValue(myStringLiteral, typeName);
    final JSTypeSource source = type != null ? type.getSource() : null;
    // Only a type whose source element is still valid resolves; a missing typedef, a type without
    // a source or an invalidated element all give null.
    return source != null && source.getSourceElement().isValid() ? source.getSourceElement() : null;
  }

  @NotNull
  public String getCanonicalText() {
    return StringUtil.stripQuotesAroundValue(myStringLiteral.getText());
  }

  public PsiElement handleElementRename(String newElementName) throws IncorrectOperationException {
    return null;
  }

  public PsiElement bindToElement(@NotNull final PsiElement element) throws IncorrectOperationException {
    return null;
  }

  public boolean isReferenceTo(PsiElement element) {
    // Compares by identity with the resolved element, so an unresolved reference is never a
    // reference to any non-null element.
    return resolve() == element;
  }

  @NotNull
  public Object[] getVariants() {
    List<String> xtypes = new ArrayList<String>();

    final Collection<String> keys = StubIndex.getInstance().getAllKeys(JSTypedefIndex.KEY, myStringLiteral.getProject());
    final GlobalSearchScope scope = JSResolveUtil.getResolveScope(myStringLiteral);

    // The label lets a key be added once and then skipped, so each name appears at most once in
    // the variants even when several elements define it.
    keysLoop:
    for (String key : keys) {
      for (JSElement element : StubIndex.getElements(JSTypedefIndex.KEY, key, scope.getProject(), scope, JSElement.class)) {
        // Elements in this index are expected to carry indexing data with at least one typedef
        // pair; the asserts state that expectation.
        assert element instanceof JSImplicitElementProvider;
        JSElementIndexingData data = ((JSImplicitElementProvider)element).getIndexingData();
        assert data != null;
        Collection<Pair<String, String>> typedefs = data.getTypedefs();
        assert typedefs != null && !typedefs.isEmpty();

        for (Pair<String, String> typedef : typedefs) {
          // A pair counts only when its first part is this very key and its second part passes
          // Ext4FrameworkHandler.isExtXType; pairs for other names in the same element are
          // ignored.
          if (StringUtil.equals(key, typedef.first) && typedef.second != null && Ext4FrameworkHandler.isExtXType(typedef.second)) {
            xtypes.add(key);
            continue keysLoop;
          }
        }
      }
    }
    return xtypes.toArray();
  }

  public boolean isSoft() {
    return false;
  }

  @NotNull
  public HighlightSeverity getUnresolvedReferenceSeverity() {
    return HighlightSeverity.WARNING;
  }

  @NotNull
  public String getUnresolvedMessagePattern() {
    // Uses the quote-stripped name, so the warning shows grid rather than 'grid'.
    return JSBundle.message("js.frameworks.sencha.xtype.not.found", StringUtil.stripQuotesAroundValue(myStringLiteral.getText()));
  }
}
