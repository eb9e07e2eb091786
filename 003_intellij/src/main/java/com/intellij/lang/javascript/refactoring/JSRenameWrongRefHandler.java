/*
 * Rename handler for an unresolved JavaScript reference under the caret; it is available only when
 * no resolve result of the reference is valid. invoke takes the enclosing function, file or
 * embedded content as the scope. It collects the other unqualified references there with the same
 * name, plus every declaration, and builds an inline template. In that template the caret
 * reference is the editable variable and the other matches mirror it. The default value is the
 * first declaration name found, and all declaration names are offered as lookup items, so the
 * wrong name can be switched to an existing one inside a single write command.
 */
package com.intellij.lang.javascript.refactoring;

import com.intellij.codeInsight.FileModificationService;
import com.intellij.codeInsight.TargetElementUtilBase;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateBuilderImpl;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSEmbeddedContent;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSRecursiveElementVisitor;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.Result;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ex.util.EditorUtil;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.rename.RenameHandler;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSRenameWrongRefHandler implements RenameHandler {
  /**
   * Template variables: INPUTVAR is the edited one, and OTHERVAR copies its value at each other
   * occurrence.
   */
  @NonNls private final static String INPUT_VARIABLE_NAME = "INPUTVAR";
  @NonNls private final static String OTHER_VARIABLE_NAME = "OTHERVAR";

  public final boolean isAvailableOnDataContext(DataContext dataContext) {
    Editor editor = CommonDataKeys.EDITOR.getData(dataContext);
    PsiFile file = CommonDataKeys.PSI_FILE.getData(dataContext);
    Project project = CommonDataKeys.PROJECT.getData(dataContext);

    // Editor, file and project must all be present, but only the editor is used for the actual
    // check.
    if (editor == null || file == null || project == null) return false;
    return isAvailable(editor);
  }

  public static boolean isAvailable(Editor editor) {
    final PsiReference reference = TargetElementUtilBase.findReference(editor);
    if (!(reference instanceof JSReferenceExpression)) return false;

    // multiResolve(true) also returns incomplete results. A single valid result means the
    // reference resolves and the handler is unavailable; an empty array counts as unresolved.
    ResolveResult[] resolveResults = ((JSReferenceExpression)reference).multiResolve(true);
    for (ResolveResult result : resolveResults) {
      if (result.isValidResult()) return false;
    }
    return true;
  }

  public final boolean isRenaming(DataContext dataContext) {
    return isAvailableOnDataContext(dataContext);
  }

  public void invoke(@NotNull final Project project, final Editor editor, final PsiFile file, @Nullable DataContext dataContext) {
    final JSReferenceExpression refExpr = (JSReferenceExpression)TargetElementUtilBase.findReference(editor);
    // The cast and assert assume the caret still holds the JSReferenceExpression that made the
    // handler available.
    assert refExpr != null;

    (new WriteCommandAction(project) {
      protected void run(Result result) throws Throwable {
        // Stops without any change if the file cannot be made writable.
        if (!FileModificationService.getInstance().prepareFileForWrite(file)) return;

        // The innermost function, JS file or embedded content around the reference. Similar
        // references and declarations are searched only inside it, and the template covers it.
        final PsiElement scope = PsiTreeUtil.getParentOfType(refExpr, JSFunction.class, JSFile.class, JSEmbeddedContent.class);

        List<JSNamedElement> declarations = new ArrayList<JSNamedElement>();
        final JSReferenceExpression[] refs = collectSimilarReferencesAndDeclarations(refExpr, scope, declarations);
        Expression expression = createExpression(refExpr.getReferencedName(), declarations);

        TemplateBuilderImpl builder = new TemplateBuilderImpl(scope);
        for (final JSReferenceExpression expr : refs) {
          // The caret reference gets the editable expression and is always a stop. The others are
          // non-stopping copies that depend on INPUTVAR.
          if (!expr.equals(refExpr)) {
            builder.replaceElement(expr.getReferenceNameElement(), OTHER_VARIABLE_NAME, INPUT_VARIABLE_NAME, false);
          }
          else {
            builder.replaceElement(expr.getReferenceNameElement(), INPUT_VARIABLE_NAME, expression, true);
          }
        }

        // The scroll proportion is saved before the caret is moved to the start of the scope and
        // restored after the template starts, so the visible area is kept.
        float proportion = EditorUtil.calcVerticalScrollProportion(editor);
        editor.getCaretModel().moveToOffset(scope.getTextRange().getStartOffset());
        Template template = builder.buildInlineTemplate();
        editor.getCaretModel().moveToOffset(scope.getTextRange().getStartOffset());

        TemplateManager.getInstance(project).startTemplate(editor, template);
        EditorUtil.setVerticalScrollProportion(editor, proportion);
      }
    }).execute();
  }

  public void invoke(@NotNull Project project, @NotNull PsiElement[] elements, DataContext dataContext) {
  }

  /**
   * Returns ref first, followed by the matches found while walking scope. Declarations are added
   * to the caller's list as a side effect, in visit order.
   */
  private static JSReferenceExpression[] collectSimilarReferencesAndDeclarations(final JSReferenceExpression ref, final PsiElement scope,
                                                                                 final List<JSNamedElement> declarations) {
    final String refName = ref.getReferencedName();
    final List<JSReferenceExpression> similarRefs = new ArrayList<JSReferenceExpression>();
    similarRefs.add(ref);

    // A qualified reference such as a.foo never gets companions, because the filter requires the
    // original to be unqualified. A bare foo matches only other bare foo references.
    final boolean isQualified = ref.getQualifier() != null;
    // With no name, nothing is walked and the result holds only ref.
    if (refName != null) {
      final JSRecursiveElementVisitor visitor = new JSRecursiveElementVisitor() {
        @Override public void visitJSReferenceExpression(JSReferenceExpression node) {
          if (node != ref && !isQualified && node.getQualifier() == null && refName.equals(node.getReferencedName())) {
            similarRefs.add(node);
          }
          // super is not called, so only a first child that is itself a reference is followed.
          // This way the inner foo in foo.bar is still checked.
          if (node.getFirstChild() instanceof JSReferenceExpression) {
            visitJSReferenceExpression((JSReferenceExpression)node.getFirstChild());
          }
        }

        @Override public void visitJSFunctionDeclaration(JSFunction node) {
          // Unlike the variable and definition cases, super is not called here, so the visitor's
          // default handling of the function is skipped. Only a reference-typed name identifier is
          // checked.
          declarations.add(node);
          final PsiElement identifier = node.getNameIdentifier();
          if (identifier instanceof JSReferenceExpression) {
            visitJSReferenceExpression((JSReferenceExpression)identifier);
          }
        }

        @Override public void visitJSFunctionExpression(JSFunctionExpression node) {
          // The function expression is recorded without calling super.
          declarations.add(node);
        }

        @Override public void visitJSVariable(JSVariable node) {
          declarations.add(node);
          super.visitJSVariable(node);
        }

        @Override public void visitJSDefinitionExpression(JSDefinitionExpression node) {
          declarations.add(node);
          super.visitJSDefinitionExpression(node);
        }
      };

      visitor.visitElement(scope);
    }

    return similarRefs.toArray(new JSReferenceExpression[similarRefs.size()]);
  }

  /**
   * Declarations without a name are skipped, and repeated names are kept as separate items.
   */
  private static Expression createExpression(final String oldRefName, final List<JSNamedElement> declarations) {
    final List<LookupElement> itemsList = new ArrayList<LookupElement>(declarations.size());
    for (final JSNamedElement declaration : declarations) {
      String name = declaration.getName();
      if (name != null) {
        itemsList.add(LookupElementBuilder.create(name));
      }
    }

    final LookupElement[] myItems = new LookupElement[itemsList.size()];
    itemsList.toArray(myItems);

    return new Expression() {
      public com.intellij.codeInsight.template.Result calculateResult(ExpressionContext context) {
        // With declarations foo and bar found in that order, the field starts as foo. With no
        // named declarations it keeps the old reference name.
        return myItems.length == 0 ? new TextResult(oldRefName) : new TextResult(myItems[0].getLookupString());
      }

      public com.intellij.codeInsight.template.Result calculateQuickResult(ExpressionContext context) {
        return null;
      }

      public LookupElement[] calculateLookupItems(ExpressionContext context) {
        return myItems;
      }
    };
  }
}
