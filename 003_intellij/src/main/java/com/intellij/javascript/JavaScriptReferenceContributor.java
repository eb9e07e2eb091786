/*
 * Registers two reference providers and supplies the CSS-selector helpers that
 * JavaScriptCssReferenceContributor calls. One provider links HTML src attribute values that
 * contain a library URL to a library reference. The other turns string literals assigned to
 * location properties, or passed to location.assign or location.reload, into soft file-path
 * references. skipChars and isSimpleCss scan text for simple CSS names with at most one '.' or
 * '#', and isLiteralInCssContext decides from the enclosing call whether a literal sits in a
 * jQuery or dojo.query selector. REQUIRE_ARG_PLACE and isRawHtmlJQuery are standalone public
 * checks.
 */
package com.intellij.javascript;

import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.library.JSLibReferenceResolver;
import com.intellij.lang.javascript.library.JSLibraryUtil;
import com.intellij.lang.javascript.psi.JSArgumentList;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.psi.filters.ElementFilter;
import com.intellij.psi.filters.position.FilterPattern;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.util.ProcessingContext;
import com.intellij.xml.util.XmlUtil;

import gnu.trove.THashSet;

import java.util.Arrays;
import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaScriptReferenceContributor extends PsiReferenceContributor {
  /**
   * Matches a literal whose enclosing call, as found by JSUtils.getMethodNameIfInsideCall, is an
   * unqualified require, e.g. require("./a") but not x.require("./a").
   */
  public static final ElementPattern<JSLiteralExpression> REQUIRE_ARG_PLACE = PlatformPatterns.psiElement(JSLiteralExpression.class).and(new FilterPattern(new ElementFilter() {
           public boolean isAcceptable(Object element, PsiElement context) {
             PsiElement psiElement = (PsiElement)element;
             JSReferenceExpression methodExpression = JSUtils.getMethodNameIfInsideCall(psiElement.getParent());

             if (methodExpression != null) {
               if ("require".equals(methodExpression.getReferencedName()) && methodExpression.getQualifier() == null) {
                 return true;
               }
             }
             return false;
           }

           public boolean isClassAcceptable(Class hintClass) {
             return true;
           }
         }));

  /**
   * Expects the opening quote still at index 0: true when index 1 is '<' and index 2 starts an
   * identifier, as in quoted "<div>". The length check keeps charAt(2) in range.
   */
  public static boolean isRawHtmlJQuery(String selectorText) {
    return selectorText.startsWith("<",1) && selectorText.length() > 2 && Character.isJavaIdentifierStart(selectorText.charAt(2));
  }

  public void registerReferenceProviders(@NotNull final PsiReferenceRegistrar registrar) {
    // Only src attribute values whose text contains a library URL get a reference; the provider's
    // instanceof check returns no references for anything else.
    XmlUtil.registerXmlAttributeValueReferenceProvider(registrar, new String[] {"src"}, new ElementFilter() {
      public boolean isAcceptable(Object element, PsiElement context) {
        if (!(element instanceof PsiElement)) return false;
        final PsiElement e = (PsiElement) element;
        if (e instanceof XmlAttributeValue) {
          return JSLibraryUtil.containsLibURL(((XmlAttributeValue)e).getValue());
        }
        return false;
      }

      public boolean isClassAcceptable(Class hintClass) {
        return true;
      }
    }, new PsiReferenceProvider() {
      @NotNull
      public PsiReference[] getReferencesByElement(@NotNull final PsiElement element, @NotNull final ProcessingContext context) {
        if (element instanceof XmlAttributeValue) {
          return new PsiReference[]{JSLibReferenceResolver.createReference((XmlAttributeValue)element)};
        }

        return PsiReference.EMPTY_ARRAY;
      }
    });

    registrar.registerReferenceProvider(
      PlatformPatterns.psiElement(JSLiteralExpression.class).and(
        new FilterPattern(new ElementFilter() {
          public boolean isAcceptable(final Object element, @Nullable final PsiElement context) {
            final PsiElement parent = ((PsiElement)element).getParent();
            // In the assignment case the left side must be a definition whose text ends with
            // location.href or location.pathname, or equals location or window.location. So
            // document.location.href = "a.html" matches, but location.hash = "x" does not.
            if (parent instanceof JSAssignmentExpression) {
              final JSExpression lOperand = ((JSAssignmentExpression)parent).getLOperand();
              final String text = lOperand == null ? null : lOperand.getText();
              return text != null &&
                     lOperand instanceof JSDefinitionExpression &&
                     (text.endsWith("location.href") || text.equals("location") || text.equals("window.location") || text.endsWith("location.pathname"));
            }

            // In the call case the argument list must belong to a call whose reference text ends
            // with location.assign or location.reload, e.g. window.location.assign("/x").
            if (parent instanceof JSArgumentList) {
              final PsiElement grandParent = parent.getParent();
              if (grandParent instanceof JSCallExpression) {
                JSExpression methodExpression = ((JSCallExpression)grandParent).getMethodExpression();
                if (methodExpression instanceof JSReferenceExpression) {
                  final String text = methodExpression.getText();
                  return text != null && (text.endsWith("location.assign") || text.endsWith("location.reload"));
                }
              }
            }
            return false;
          }

          public boolean isClassAcceptable(Class hintClass) {
            return true;
          }
        })
      ), new PsiReferenceProvider() {
      @NotNull
      public PsiReference[] getReferencesByElement(@NotNull final PsiElement element, @NotNull final ProcessingContext context) {
        // The path is the unquoted text, starting at offset 1 in the element so the opening quote
        // is skipped. The extra contexts add the file's absolute top-level directory locations as
        // resolution roots, and isSoft makes unresolved parts not be reported as errors.
        final FileReferenceSet fileReferenceSet = new FileReferenceSet(StringUtil.unquoteString(element.getText()), element, 1, this, false) {
          protected Collection<PsiFileSystemItem> getExtraContexts() {
            return getAbsoluteTopLevelDirLocations(element.getContainingFile());
          }

          protected boolean isSoft() {
            return true;
          }
        };
        return fileReferenceSet.getAllReferences();
      }
    });
  }

  /**
   * True for simple CSS with at most one '.' or '#' and no whitespace except at the last index. So
   * ".foo" and "a.b" pass, while "a b" and ".a.b" do not.
   */
  public static boolean isSimpleCss(final String text) {
    return skipChars(text, true, false) == text.length();
  }

  /**
   * Returns the index where scanning stops, or text.length() if it never stops. When marks are
   * disallowed, seenComplexSymbol starts true, so the first '.' or '#' stops the scan; otherwise
   * the second one does. With whitespace disallowed, only whitespace at the last index is passed
   * over. Example: "div.a#b" stops at 5 with marks allowed and at 3 without.
   */
  public static int skipChars(final String text, final boolean allowDotsOrSharps, final boolean allowWhiteSpace) {
    int offset = 0;
    boolean seenComplexSymbol = !allowDotsOrSharps;
    final int length = text.length();

    while (offset < length) {
      final char c = text.charAt(offset);
      if (Character.isWhitespace(c)) {
        if (!allowWhiteSpace && offset < length - 1) break;
      } else if (c == '.' || c == '#') {
        if (seenComplexSymbol) break;
        seenComplexSymbol = true;
      } else if (!isSimpleCssSymbol(c)) {
        break;
      }
      ++offset;
    }
    return offset;
  }

  /**
   * Counts '-' plus any Java identifier part, so letters, digits, '_' and '$' all pass.
   */
  private static boolean isSimpleCssSymbol(final char c) {
    return c == '-' || Character.isJavaIdentifierPart(c);
  }

  /**
   * jQuery traversal methods whose argument may be a selector. They are matched by name here, and
   * isLiteralInCssContext verifies the start of the call chain.
   */
  private static final THashSet<String> ourJQueryMethodsWithSelectors = new THashSet<String>(Arrays.asList(
    "children", "find", "next", "nextAll", "nextUntil", "parent", "parents", "parentsUntil", "prev", "prevAll", "prevUntil",   "siblings",
    "closest"
  ));
  /**
   * Methods taking class names, honoured only when allowClassSelectors is true.
   */
  private static final THashSet<String> ourJQueryMethodsWithClassNames = new THashSet<String>(Arrays.asList(
    "addClass", "removeClass", "toggleClass", "hasClass"
  ));

  public static boolean isLiteralInCssContext(PsiElement host, boolean allowClassSelectors) {
    PsiElement parent = host.getParent();
    JSReferenceExpression invokedMethod = JSUtils.getMethodNameIfInsideCall(parent);

    if (invokedMethod != null) {
      final String methodName = invokedMethod.getReferencedName();

      // A direct $(...) or jQuery(...) call counts only when no argument expression follows the
      // literal. So $(".a") matches, but the first argument of $(".a", ctx) does not.
      if (invokedMethod.getQualifier() == null &&
          isJQuery(methodName) &&
          parent.getNode().findChildByType(JSElementTypes.EXPRESSIONS, host.getNode().getTreeNext()) == null) {
        return true;
      }

      // For a chained call such as $(x).find(".a") or $(x).addClass("a"), the chain must start
      // with an unqualified $ or jQuery that is not the method itself. When this branch applies
      // but the chain check fails, the dojo check is not tried.
      if (ourJQueryMethodsWithSelectors.contains(methodName) || allowClassSelectors && ourJQueryMethodsWithClassNames.contains(methodName)) {
        final JSReferenceExpression chaining = JSUtils.findRefExprThatStartCallChaining(invokedMethod);
        if (chaining != null &&
            chaining != invokedMethod &&
            chaining.getQualifier() == null &&
            isJQuery(chaining.getReferencedName())) {
          return true;
        }
      } else {
        final JSExpression invokedMethodQualifier;
        // Otherwise only dojo.query(...) with an unqualified dojo counts; x.dojo.query(...) does
        // not.
        if ("query".equals(methodName) && (invokedMethodQualifier = invokedMethod.getQualifier()) instanceof JSReferenceExpression &&
            "dojo".equals(((JSReferenceExpression)invokedMethodQualifier).getReferencedName()) &&
            ((JSReferenceExpression)invokedMethodQualifier).getQualifier() == null
        ) {
          return true;
        }
      }
    }

    return false;
  }

  /**
   * Matches only the two global jQuery names; a null name gives false.
   */
  private static boolean isJQuery(String methodName) {
    return "$".equals(methodName) || "jQuery".equals(methodName);
  }
}
