/*
 * Attaches CSS class and id references to quoted JavaScript string literals so that the CSS names
 * inside them can be resolved. The first provider accepts literals that
 * JavaScriptReferenceContributor.isLiteralInCssContext places in a jQuery or dojo.query selector
 * or in a jQuery class-name call, and whose text is simple CSS. It splits that text into a
 * selector part and a class or id part, or into whitespace-separated class names. The second
 * provider accepts any quoted argument of getElementsByClassName or getElementById and makes one
 * class or id reference. Both build MyCssClassOrIdReference, which carries the reference kind and
 * the explicit-mark flags chosen by the provider.
 */
package com.intellij.javascript;

import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.psi.css.CssSelectorSuffixType;
import com.intellij.psi.css.impl.util.references.CssClassOrIdReference;
import com.intellij.psi.css.impl.util.references.CssSimpleSelectorReference;
import com.intellij.psi.filters.ElementFilter;
import com.intellij.psi.filters.position.FilterPattern;
import com.intellij.util.ProcessingContext;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaScriptCssReferenceContributor extends PsiReferenceContributor {
  public void registerReferenceProviders(@NotNull final PsiReferenceRegistrar registrar) {
    registrar.registerReferenceProvider(
      PlatformPatterns.psiElement(JSLiteralExpression.class).and(
        new FilterPattern(new ElementFilter() {
          public boolean isAcceptable(Object element, PsiElement context) {
            // Accepts only when all three checks hold. The last check allows marks and whitespace,
            // so it limits the stripped text to identifier characters, '-', whitespace and at most
            // one '.' or '#'. The provider below therefore stops its scan only at a mark or at the
            // end.
            return ((JSLiteralExpression) element).isQuotedLiteral() &&
                   JavaScriptReferenceContributor.isLiteralInCssContext((PsiElement) element, true) &&
                   isSimpleCss(StringUtil.stripQuotesAroundValue(((PsiElement)element).getText()),true, true
            );
          }
          public boolean isClassAcceptable(Class hintClass) { return true; }
        })
      ), new PsiReferenceProvider() {
      @NotNull
      public PsiReference[] getReferencesByElement(@NotNull final PsiElement psiElement, @NotNull final ProcessingContext processingContext) {
        final String rawText = psiElement.getText();
        final String text = StringUtil.stripQuotesAroundValue(rawText);

        // With marks disallowed, the scan stops at the first '.' or '#' and passes over
        // whitespace. So nextChar is the index of the mark, or the text length when there is none;
        // for "div.foo" it is 3.
        int nextChar = JavaScriptReferenceContributor.skipChars(text, false, true);
        if (nextChar == text.length()) {
          final JSReferenceExpression invokedMethod = JSUtils.getMethodNameIfInsideCall(psiElement.getParent());
          final String name = invokedMethod != null ? invokedMethod.getReferencedName():null;

          // A call name containing "Class", such as addClass or hasClass, makes each word a class
          // name. Any other name, or no enclosing call, gives one id reference over the whole
          // value with a null range.
          if (name != null && name.contains("Class")) {
            List<PsiReference> result = new ArrayList<PsiReference>();

            // one class reference per whitespace-separated word
            for(int i = 0; i < text.length();) {
              // curWordStep is the index just past the current word. Ranges add 1 to skip the
              // opening quote of the raw literal, so for "a b" the words get ranges 1..2 and 3..4.
              final int curWordStep = skipChars(text, i, false);

              // An empty word arises only at i = 0 when the text starts with whitespace. The loop
              // then stops, so such text gets no references.
              if (curWordStep != i) {
                final PsiReference next = new MyCssClassOrIdReference(
                  psiElement,
                  CssSelectorSuffixType.CLASS,
                  new TextRange(i + 1, curWordStep + 1),
                  false, false
                );
                result.add(next);
              } else break;

              if (curWordStep == text.length()) break;
              // Jumps over the whitespace run to the start of the next word; trailing whitespace
              // leaves i at the end and ends the loop.
              i = skipChars(text, curWordStep, true);
            }
            return result.isEmpty() ? PsiReference.EMPTY_ARRAY : result.toArray(new PsiReference[result.size()]);
          } else {
            return new PsiReference[]{
              new MyCssClassOrIdReference(psiElement, CssSelectorSuffixType.ID, null, false, false)
            };
          }
        }

        // A mark at index 0 makes the whole literal, e.g. ".foo" or "#bar", one reference typed by
        // its first character. Both explicit-mark flags are set whichever mark it is.
        if (nextChar == 0 && nextChar < text.length() &&
        (text.charAt(nextChar) == '.' || text.charAt(nextChar) == '#')) {
          return new PsiReference[]{
            new MyCssClassOrIdReference(
              psiElement,
              text.charAt(0) == '#' ? CssSelectorSuffixType.ID : CssSelectorSuffixType.CLASS ,
              null,
              true, true
            )
          };
        }

        // A mark after a prefix, e.g. "div.foo" with nextChar = 3, gives a simple-selector
        // reference over raw range 1..4 ("div") and a class reference over 5..8 ("foo"). Both
        // ranges are shifted by one for the opening quote, and the second also skips the mark.
        if (nextChar < text.length() && (text.charAt(nextChar) == '.' || text.charAt(nextChar) == '#')) {
          final CssSelectorSuffixType selectorType = text.charAt(nextChar) == '#' ? CssSelectorSuffixType.ID : CssSelectorSuffixType.CLASS;

          return new PsiReference[]{
            new CssSimpleSelectorReference(
              psiElement,
              new TextRange(1, nextChar + 1)
            ),
            new MyCssClassOrIdReference(
              psiElement,
              selectorType,
              new TextRange(nextChar + 1 + 1, text.length() + 1),
              true,
              false
            )
          };
        }

        // Reached when the scan stopped at a character that is neither '.' nor '#'.
        return PsiReference.EMPTY_ARRAY;
      }
    });


    registrar.registerReferenceProvider(
      PlatformPatterns.psiElement(JSLiteralExpression.class).and(
        new FilterPattern(new ElementFilter() {
          public boolean isAcceptable(Object element, PsiElement context) {
            return isHtmlAttributeReference((PsiElement)element);
          }

          public boolean isClassAcceptable(Class hintClass) {
            return true;
          }
        })
      ), new PsiReferenceProvider() {
      @NotNull
      public PsiReference[] getReferencesByElement(@NotNull final PsiElement psiElement, @NotNull final ProcessingContext processingContext) {
        // The filter's isHtmlAttributeReference has already required an enclosing call named
        // getElementsByClassName or getElementById, so methodExpression is non-null here. Any name
        // other than getElementById means class.
        final JSReferenceExpression methodExpression = JSUtils.getMethodNameIfInsideCall(psiElement.getParent());
        final CssSelectorSuffixType selectorType = "getElementById".equals(methodExpression.getReferencedName()) ?
                                                   CssSelectorSuffixType.ID : CssSelectorSuffixType.CLASS;

        return new PsiReference[]{new MyCssClassOrIdReference(psiElement, selectorType, null, false, false)};
      }
    });
  }

  /**
   * True when the shared scan consumes the whole text under the given allowances.
   */
  private static boolean isSimpleCss(final String text, final boolean allowDotsOrSharps, final boolean allowWhiteSpaceSeparators) {
    return JavaScriptReferenceContributor.skipChars(text, allowDotsOrSharps, allowWhiteSpaceSeparators) == text.length();
  }

  // advances from startWith while the whitespace-ness of the character matches the flag
  private static int skipChars(final String text, final int startWith, final boolean stopAtWhiteSpace) {
    // With the flag false this returns the end of the word at startWith; with it true, the start
    // of the next word, e.g. 3 from index 1 in "a  b".
    int pos = startWith;

    while (pos < text.length() &&
            stopAtWhiteSpace == Character.isWhitespace(text.charAt(pos))) pos++;
    return pos;
  }

  /**
   * The call's qualifier is not checked, so document.getElementById("x") and
   * el.getElementsByClassName("x") both match.
   */
  private static boolean isHtmlAttributeReference(final PsiElement element) {
    if (element instanceof JSLiteralExpression && ((JSLiteralExpression)element).isQuotedLiteral()) {
      final JSReferenceExpression methodExpression = JSUtils.getMethodNameIfInsideCall(element.getParent());
      if (methodExpression == null) {
        return false;
      }
      final String referencedName = methodExpression.getReferencedName();
      return "getElementsByClassName".equals(referencedName) || "getElementById".equals(referencedName);
    }
    return false;
  }

  /**
   * Class-or-id reference whose kind and explicit-mark answers come from constructor arguments
   * rather than from the element text.
   */
  private static class MyCssClassOrIdReference extends CssClassOrIdReference {
    @NotNull
    private final CssSelectorSuffixType mySelectorType;
    /**
     * The providers pass (true, true) for a literal that starts with a mark, (true, false) for a
     * mark after a prefix and (false, false) elsewhere. The accessors below only report them back.
     */
    private boolean myHasExplicitIdMark, myHasExplicitClassMark;

    public MyCssClassOrIdReference(final PsiElement psiElement,
                                   @NotNull final CssSelectorSuffixType selectorType,
                                   @Nullable final TextRange range,
                                   final boolean hasExplicitIdMark,
                                   final boolean hasExplicitClassMark) {
      super(psiElement, range, false);
      mySelectorType = selectorType;
      myHasExplicitIdMark = hasExplicitIdMark;
      myHasExplicitClassMark = hasExplicitClassMark;
    }

    protected boolean isId() {
      return mySelectorType == CssSelectorSuffixType.ID;
    }

    /**
     * Always true for references built by this contributor.
     */
    protected boolean isExternalCssReference() {
      return true;
    }

    protected boolean hasExplicitIdMark() {
      return myHasExplicitIdMark;
    }

    protected boolean hasExplicitClassMark() {
      return myHasExplicitClassMark;
    }
  }
}
