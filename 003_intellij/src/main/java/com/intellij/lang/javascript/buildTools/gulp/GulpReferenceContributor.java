/*
 * Makes quoted string literals that the gulpfile structure marks as task dependencies act as soft
 * references to the named task. DEPENDENCY_PLACE admits a literal only when it is quoted, sits in
 * a JS file and is accepted by GulpfilePsiStructure.isDependency. The provider then attaches one
 * GulpTaskReference to that literal. The reference looks up the unquoted text in the structure
 * built for the file and points at the first argument of the matching task call. It offers every
 * known task name as a completion variant and, on rename, rewrites only the text between the
 * quotes.
 */
package com.intellij.lang.javascript.buildTools.gulp;

import com.intellij.lang.javascript.buildTools.gulp.codeInsight.GulpfilePsiStructure;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.psi.ElementManipulator;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.psi.filters.ElementFilter;
import com.intellij.psi.filters.position.FilterPattern;
import com.intellij.util.ArrayUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GulpReferenceContributor extends PsiReferenceContributor {
  /**
   * Literals that fail this filter never reach the provider below, so the provider only re-checks
   * the type cheaply.
   */
  private static final ElementPattern<JSLiteralExpression> DEPENDENCY_PLACE =
    PlatformPatterns.psiElement(JSLiteralExpression.class).and(
      new FilterPattern(new ElementFilter() {
        @Override
        public boolean isAcceptable(Object element, PsiElement context) {
          if (element instanceof JSLiteralExpression) {
            JSLiteralExpression literal = (JSLiteralExpression)element;
            if (literal.isQuotedLiteral()) {
              // The check is made on the original file, so a literal inside a working copy of a
              // file is still matched against the real JS file.
              JSFile jsFile = getJSFile(literal);
              return jsFile != null && GulpfilePsiStructure.isDependency(literal);
            }
          }
          return false;
        }

        @Override
        public boolean isClassAcceptable(Class hintClass) {
          // Every class is let through here, because the instanceof check in isAcceptable does the
          // actual filtering.
          return true;
        }
      })
    );


  @Override
  public void registerReferenceProviders(@NotNull final PsiReferenceRegistrar registrar) {
    registrar.registerReferenceProvider(DEPENDENCY_PLACE, new PsiReferenceProvider() {
      @NotNull
      @Override
      public PsiReference[] getReferencesByElement(@NotNull PsiElement psiElement, @NotNull ProcessingContext processingContext) {
        JSLiteralExpression literal = ObjectUtils.tryCast(psiElement, JSLiteralExpression.class);
        // Anything that is not a quoted literal gets no reference at all instead of a reference
        // that cannot work.
        if (literal != null && literal.isQuotedLiteral()) {
          return new PsiReference[]{new GulpTaskReference(literal)};
        }
        return PsiReference.EMPTY_ARRAY;
      }
    });
  }

  /**
   * Returns null for a null element, for an element with no containing file, and when the original
   * file is not a JSFile.
   */
  @Nullable
  private static JSFile getJSFile(@Nullable PsiElement element) {
    if (element == null) {
      return null;
    }
    PsiFile file = element.getContainingFile();
    return file == null ? null : ObjectUtils.tryCast(file.getOriginalFile(), JSFile.class);
  }

  /**
   * Holds the dependency literal itself and computes everything from it on demand, so it reflects
   * the current text.
   */
  private static class GulpTaskReference implements PsiReference {
    private final JSLiteralExpression myDependency;

    public GulpTaskReference(@NotNull JSLiteralExpression dependency) {
      myDependency = dependency;
    }

    @Override
    public PsiElement getElement() {
      return myDependency;
    }

    // the range excludes the surrounding quotes when the literal is long enough to have them
    @Override
    public TextRange getRangeInElement() {
      // For 'build' the length is 7, so the range is (1, 6), which covers build. A one-character
      // literal is taken whole.
      int len = myDependency.getTextLength();
      if (len < 2) {
        return new TextRange(0, len);
      }
      else {
        return new TextRange(1, len - 1);
      }
    }

    @Override
    @Nullable
    public PsiElement resolve() {
      JSFile file = getJSFile(myDependency);
      if (file != null) {
        GulpfilePsiStructure structure = GulpfilePsiStructure.get(file);
        // The quotes are stripped before the lookup, so 'build' and "build" find the same task.
        String name = StringUtil.unquoteString(myDependency.getText());
        JSCallExpression taskCall = structure.getPsiByName(name);
        if (taskCall != null) {
          JSExpression[] arguments = taskCall.getArguments();
          if (arguments.length > 0) {
            // Navigation goes to the call's first argument rather than to the whole call. A call
            // with no arguments resolves to nothing.
            return arguments[0];
          }
        }
      }
      return null;
    }

    @NotNull
    @Override
    public String getCanonicalText() {
      // This is the text inside the range, so for 'build' it is build, without the quotes.
      return getRangeInElement().substring(myDependency.getText());
    }

    @Override
    public PsiElement handleElementRename(String newElementName) throws IncorrectOperationException {
      ElementManipulator<JSLiteralExpression> elementManipulator = ElementManipulators.getManipulator(myDependency);
      if (elementManipulator != null) {
        // Only the range between the quotes is replaced, so the original quote style is kept.
        return elementManipulator.handleContentChange(myDependency, getRangeInElement(), newElementName);
      }
      throw new IncorrectOperationException("Cannot handleElementRename for " + myDependency.getClass());
    }

    @Override
    public PsiElement bindToElement(@NotNull PsiElement element) throws IncorrectOperationException {
      // The target is expected to be a quoted literal such as the one resolve returns. Its
      // unquoted text becomes the new dependency name.
      if (element instanceof JSLiteralExpression) {
        JSLiteralExpression literal = (JSLiteralExpression)element;
        if (literal.isQuotedLiteral()) {
          return handleElementRename(StringUtil.unquoteString(literal.getText()));
        }
      }
      throw new IncorrectOperationException("Cannot bindToElement(class: " + element.getClass() + ")");
    }

    @Override
    public boolean isReferenceTo(PsiElement element) {
      // The reference is resolved again on each call and compared through the PSI manager's
      // equivalence rather than by identity.
      return myDependency.getManager().areElementsEquivalent(resolve(), element);
    }

    @NotNull
    @Override
    public Object[] getVariants() {
      JSFile file = getJSFile(myDependency);
      if (file == null) {
        return ArrayUtil.EMPTY_OBJECT_ARRAY;
      }
      GulpfilePsiStructure structure = GulpfilePsiStructure.get(file);
      // Variants are plain strings, one for each task name that the structure knows in this file.
      return ArrayUtil.toStringArray(structure.getTasks());
    }

    @Override
    public boolean isSoft() {
      // Being soft, the reference does not cause an unresolved dependency name to be reported as
      // an error.
      return true;
    }
  }
}
