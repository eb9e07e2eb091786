/*
 * Reports JavaScript named elements that nothing outside themselves refers to, and offers a quick
 * fix that removes them. The visitor's methods pick candidates and hand each one to checkUnused.
 * Candidates are declaration names, function expressions outside value positions, definitions on
 * this or a prototype, and properties. checkUnused drops the cases it will not judge and checks
 * that a name search is cheap enough. It then calls calcUnused, which runs a reference search and
 * counts a reference as a use only if it is neither the element's own name nor a self use inside
 * the element. The two public flags widen which definitions and properties are checked, and the
 * options panel sets them.
 */
package com.intellij.lang.javascript.inspections;

import com.intellij.codeInsight.daemon.ImplicitUsageProvider;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.codeInspection.ui.MultipleCheckboxOptionsPanel;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.highlighting.JSFixFactory;
import com.intellij.lang.javascript.psi.JSArgumentList;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSParenthesizedExpression;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSReturnStatement;
import com.intellij.lang.javascript.psi.JSThisExpression;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSPackageStatement;
import com.intellij.lang.javascript.psi.resolve.JSInheritanceUtil;
import com.intellij.lang.javascript.psi.resolve.JSNamedElementKind;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.validation.fixes.FixAndIntentionAction;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.PsiSearchHelper;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.CommonProcessors;
import com.intellij.util.Processor;
import com.intellij.util.Query;

import java.util.Collection;
import java.util.Collections;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public class JSUnusedGlobalSymbolsInspection extends JSInspection {
  /**
   * When true, every assignment target that resolves to its own definition is checked, not only
   * those qualified by this or by a prototype reference.
   */
  public boolean myReportUnusedDefinitions;
  /**
   * When true, properties with non-function values are checked too; properties initialised with a
   * function are checked either way.
   */
  public boolean myReportUnusedProperties;

  /**
   * Loaded once when the class is initialised and consulted by calcUnused before any search; a
   * provider that claims the element makes it count as used.
   */
  private static ImplicitUsageProvider[] myExtensions = Extensions.getExtensions(ImplicitUsageProvider.EP_NAME);

  @NotNull
  public String getDisplayName() {
    return JSBundle.message("js.unused.global.symbol.inspection.name");
  }

  @NotNull
  protected JSElementVisitor createVisitor(final ProblemsHolder holder, LocalInspectionToolSession session) {
    final JSElementVisitor visitor = new JSElementVisitor() {
      // Taken when the visitor is created and passed on to the search cost check in checkUnused.
      ProgressIndicator progress = ProgressManager.getInstance().getProgressIndicator();

      @Override public void visitJSReferenceExpression(JSReferenceExpression node) {
        // Only a declaration's own name passes this test, so ordinary uses are not examined here;
        // the parent is then the declared element.
        if (!JSResolveUtil.isSelfReference(node)) return;
        final JSNamedElement parent = (JSNamedElement)node.getParent();

        if (parent instanceof JSFunctionExpression) {
          return; //give a chance to visitJSFunctionExpression in order for unused lambdas to be found
        }

        checkUnused(parent);
      }

      @Override public void visitJSFunctionExpression(JSFunctionExpression node) {
        final PsiElement parent = node.getParent();

        // In these positions the function is passed on as a value, through a property, variable,
        // assignment, call, argument, return or a parenthesised callee, so only function
        // expressions standing elsewhere are checked.
        if (parent instanceof JSProperty ||
            parent instanceof JSVariable ||
            parent instanceof JSAssignmentExpression ||
            parent instanceof JSCallExpression ||
            parent instanceof JSArgumentList ||
            parent instanceof JSReturnStatement ||
            (parent instanceof JSParenthesizedExpression && parent.getParent() instanceof JSCallExpression)
           ) {
          return;
        }

        checkUnused(node);
      }

      // A function declaration whose name is no reference expression has no self reference to be checked through.
      @Override public void visitJSFunctionDeclaration(JSFunction node) {
        if (!(node.getNameIdentifier() instanceof JSReferenceExpression)) checkUnused(node);
      }

      @Override public void visitJSVariable(JSVariable node) {
        final PsiElement nameIdentifier = node.getNameIdentifier();

        // Mirrors the function declaration case: a name that is a reference expression goes
        // through the self-reference visitor instead.
        if (!(nameIdentifier instanceof JSReferenceExpression)) {
          checkUnused(node);
        }
      }

      @Override public void visitJSDefinitionExpression(JSDefinitionExpression node) {
        JSExpression expression = node.getExpression();
        if (expression instanceof JSReferenceExpression) {
          PsiElement qualifier = ((JSReferenceExpression)expression).getQualifier();
          boolean doCheck = myReportUnusedDefinitions;
          // Example: this.foo = ... and Foo.prototype.bar = ... are always checked, while
          // window.foo = ... is checked only when myReportUnusedDefinitions is set.
          if (qualifier instanceof JSThisExpression ||
           qualifier instanceof JSReferenceExpression && "prototype".equals(((JSReferenceExpression)qualifier).getReferencedName())
           ) {
            doCheck = true;
          }
          if (!doCheck) return;

          // function expression
          PsiElement parent = node.getParent();
          if (parent instanceof JSAssignmentExpression) {
            JSReferenceExpression refExpr = (JSReferenceExpression)expression;
            JSExpression rOperand = ((JSAssignmentExpression)parent).getROperand();
            if (rOperand != null) {
              PsiElement resolve = refExpr.resolve();

              // Checked only when the name resolves to this definition, directly or after
              // unwrapping a proxy, or to the assigned value; otherwise the definition is left
              // alone.
              if (resolve == node || (resolve = JSResolveUtil.unwrapProxy(resolve)) == node || resolve ==  rOperand) {
                checkUnused(node);
              }
            }
          }
        }
      }

      @Override public void visitJSProperty(JSProperty node) {
        final JSFunction value = node.tryGetFunctionInitializer();
        // Example: a property foo: function() {} is always checked, while a property foo: 1 is
        // checked only with the flag.
        if (!myReportUnusedProperties && (value == null)) return;

        final ASTNode nameIdentifier = node.findNameIdentifier();
        // Names that are not Java identifiers, such as a quoted key "a-b", are skipped.
        if (nameIdentifier != null && StringUtil.isJavaIdentifier(nameIdentifier.getText())) {
          checkUnused(node);
        }
      }

      private void checkUnused(JSNamedElement namedElement) {
        // There are not saved references to package usually and there is no usages of package in str source
        if (namedElement instanceof JSPackageStatement) return;

        if (namedElement instanceof JSFunction) {
          // The processor rejects every method it is given, so the result depends only on whether
          // the upward walk reaches one; functions for which it returns false are not checked
          // further.
          final boolean hasOverriding = JSInheritanceUtil.iterateOverriddenMethodsUp((JSFunction) namedElement, CommonProcessors.alwaysFalse());

          if (!hasOverriding) return;
        }

        PsiElement elementParent = namedElement.getParent();
        if (namedElement instanceof JSFunction && ((JSFunction)namedElement).isConstructor() &&
            elementParent instanceof JSFile && elementParent.getContext() != null
           ) {
          // constructor in a file that has a context
          return;
        }
        final String name = namedElement.getName();
        if (name == null) return;

        // Only symbols that isLocallyDefined rejects are judged by this inspection.
        if (!JSUnusedLocalSymbolsInspection.isLocallyDefined(namedElement)) {
          JSNamedElement elementToSearchUsages = namedElement;
          if (elementToSearchUsages instanceof JSFunction) {
            final JSFunction fun = (JSFunction)elementToSearchUsages;
            if ("toString".equals(name)) return;

            // Example: functions named go or fn are never reported.
            if (name.length() < 3) return;

            final JSAttributeList attrList;
            // An overriding function is searched through the topmost method it overrides, so calls
            // made through the base type count as uses.
            if ((attrList = fun.getAttributeList()) != null && attrList.hasModifier(JSAttributeList.ModifierType.OVERRIDE)) {
              final JSFunction topOverriddenMethod = JSInheritanceUtil.findTopOverriddenMethod(fun);
              if (topOverriddenMethod != null) elementToSearchUsages = topOverriddenMethod;
            }
            Collection<JSFunction> implementedMethods = fun.isConstructor() ? Collections.<JSFunction>emptyList() : JSInheritanceUtil.findImplementedMethods((JSFunction) elementToSearchUsages);
            // A function that implements some interface method is never reported; constructors
            // skip this lookup.
            if (!implementedMethods.isEmpty()) return;
          }

          final Project project = elementToSearchUsages.getProject();
          final ProjectFileIndex projectFileIndex = ProjectRootManager.getInstance(project).getFileIndex();
          final VirtualFile file = elementToSearchUsages.getContainingFile().getVirtualFile();

          // Symbols with no backing file, or in library classes or sources, are not reported.
          if (file == null || projectFileIndex.isInLibraryClasses(file) || projectFileIndex.isInLibrarySource(file)) return;

          SearchScope scope = elementToSearchUsages.getUseScope();
          // Only a global use scope is searched, and the file must also lie inside the project's
          // all scope.
          if (!(scope instanceof GlobalSearchScope)) return;
          if (!GlobalSearchScope.allScope(project).contains(file)) return;

          PsiSearchHelper.SearchCostResult cheapEnough = PsiSearchHelper.SERVICE
            .getInstance(project)
            .isCheapEnoughToSearch(name, (GlobalSearchScope)scope, namedElement.getContainingFile(), progress);
          // A name with too many textual occurrences is skipped rather than searched, so very
          // common names are never reported.
          if (cheapEnough == PsiSearchHelper.SearchCostResult.TOO_MANY_OCCURRENCES) return;

          boolean unused = calcUnused(elementToSearchUsages, scope);

          // A class counts as unused only if its constructor is unused outside the class body. A
          // constructor inside a class counts as unused only if its class is unused too.
          if (unused) {
            if (namedElement instanceof JSClass ) {
              final JSFunction constructor = ((JSClass)namedElement).getConstructor();
              if (constructor != null) unused = calcUnused(constructor, namedElement, scope);
            } else if (namedElement instanceof JSFunction && ((JSFunction)namedElement).isConstructor() &&
                       elementParent instanceof JSClass) {
              unused = calcUnused((JSClass)elementParent, scope);
            }
          }

          if (unused) {
            final JSNamedElementKind namedElementKind = JSNamedElementKind.kind(namedElement);
            final ASTNode nameIdentifierNode = namedElement.findNameIdentifier();
            // Without a name node there is nothing to highlight, so no problem is registered.
            if (nameIdentifierNode == null) return;
            final PsiElement nameIdentifier = nameIdentifierNode.getPsi();
            final FixAndIntentionAction fix = JSFixFactory.getInstance().removeElementLocalQuickFix(namedElementKind, name);

            fix.registerElementRefForFix(nameIdentifier, null);
            LocalQuickFix[] fixes = new LocalQuickFix[] { fix };
            holder.registerProblem(
              nameIdentifier,
              JSUnusedLocalSymbolsInspection.unusedMessage(namedElementKind),
              ProblemHighlightType.LIKE_UNUSED_SYMBOL,
              fixes
            );
          }
        }
      }
    };
    return visitor;
  }

  /**
   * Returns true when no reference in scope counts as a use, ignoring self uses inside the element
   * itself.
   */
  public static boolean calcUnused(final JSNamedElement element, SearchScope scope) {
    return calcUnused(element, element, scope);
  }

  /**
   * forEach stops at the first reference the processor rejects and then returns false, so the
   * result is true only if every reference is skipped. For a definition expression, a reference
   * that is itself the target of another definition is skipped as well, so reassigning x.foo
   * elsewhere does not keep it alive.
   */
  private static boolean calcUnused(final JSNamedElement element, final PsiElement ignoreUsagesAmongChildrenOfThisElement, SearchScope scope) {
    for(ImplicitUsageProvider provider:myExtensions) {
      if (provider.isImplicitUsage(element)) return false;
    }
    final boolean def = element instanceof JSDefinitionExpression;

    Query<PsiReference> psiReferenceQuery = ReferencesSearch.search(element, scope, true);
    return psiReferenceQuery.forEach(new Processor<PsiReference>() {
          public boolean process(final PsiReference psiReference) {
            final PsiElement psiElement = psiReference.getElement();

            if (!JSResolveUtil.isSelfReference(psiElement) && !isSelfUsed(psiElement, ignoreUsagesAmongChildrenOfThisElement)) {
              if (def) {
                PsiElement parent = psiElement.getParent();
                if (parent instanceof JSDefinitionExpression) return true;
              }
              return false;
            }
            return true;
          }
        });
  }

  /**
   * A reference inside the ignored element is a self use when that element is a class, or when the
   * reference's nearest enclosing function is not strictly inside the element. Example: f() called
   * directly in f's body is a self use, but f() inside a callback nested in f counts as a real
   * use.
   */
  private static boolean isSelfUsed(final PsiElement psiElement, final PsiElement ignoreUsagesAmongChildrenOfThisElement) {
    if (PsiTreeUtil.isAncestor(ignoreUsagesAmongChildrenOfThisElement, psiElement, false)) {
      if (ignoreUsagesAmongChildrenOfThisElement instanceof JSClass) return true;
      final JSFunction callback = PsiTreeUtil.getParentOfType(psiElement, JSFunction.class);
      return callback == null || !PsiTreeUtil.isAncestor(ignoreUsagesAmongChildrenOfThisElement, callback, true);
    }
    return false;
  }

  /**
   * The checkbox strings must match the public field names exactly, because the panel binds each
   * checkbox to a field by that name.
   */
  public JComponent createOptionsPanel() {
    MultipleCheckboxOptionsPanel optionsPanel = new MultipleCheckboxOptionsPanel(this);
    optionsPanel.addCheckbox(JSBundle.message("javascript.report.unused.properties"), "myReportUnusedProperties");
    optionsPanel.addCheckbox(JSBundle.message("javascript.report.unused.definitions"), "myReportUnusedDefinitions");
    return optionsPanel;
  }
}
