/*
 * Moves a var statement's declarations to the start of its containing function. The original
 * statement is replaced by its initialized assignments only, or deleted when none have
 * initializers. The names, with type annotations, are then appended to the function's leading var
 * statement in single-statement mode, or inserted as a new var statement before the first
 * statement. The first statement is looked up before the edit, to choose the declaration text, and
 * again after it through the saved function, because the edit changes the tree. Document edits and
 * PSI edits are interleaved with commits so each step sees a synced tree.
 */
package com.intellij.lang.javascript.inspections;

import com.intellij.codeInsight.FileModificationService;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.refactoring.FormatFixer;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class JSMoveToScopeStartIntentionAction implements LocalQuickFix {
  /**
   * When true and the function already begins with a var statement, the names join that statement
   * instead of forming a new one.
   */
  private final boolean myMakeSingleVarStatement;

  public JSMoveToScopeStartIntentionAction(boolean makeSingleVarStatement) {
    myMakeSingleVarStatement = makeSingleVarStatement;
  }

  @Override
  @NotNull
  public String getName() {
    return  JSBundle.message("js.move.to.scope.start");
  }

  @NotNull
  @Override
  public String getFamilyName() {
    return getName();
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    // Assumes the problem element is the var statement itself.
    JSVarStatement varStatement = (JSVarStatement)descriptor.getPsiElement();

    final PsiFile file = varStatement.getContainingFile();

    if(!FileModificationService.getInstance().prepareFileForWrite(file)) return;

    StringBuilder assignments = new StringBuilder();
    Document document = PsiDocumentManager.getInstance(project).getDocument(file);
    if (document == null) return;

    JSVariable previousVar = null;

    JSVariable[] variables = varStatement.getVariables();

    for (JSVariable jsVariable : variables) {
      if (jsVariable.hasInitializer()) {
        // Copies the original text between kept variables, such as ", ", so "var a = 1, b, c = 2"
        // leaves "a = 1, c = 2" (and "var b, c = 2" leaves "c = 2").
        if (previousVar != null && assignments.length() > 0) assignments.append(document.getText(new TextRange(previousVar.getTextRange().getEndOffset(), jsVariable.getTextRange().getStartOffset())));
        assignments.append(jsVariable.getText());
      }
      previousVar = jsVariable;
    }

    // A semicolon is kept only if the original statement had one and some assignment text remains.
    if (varStatement.getNode().findChildByType(JSTokenTypes.SEMICOLON) != null && assignments.length() > 0) {
      assignments.append(";");
    }

    // Captured before editing, because the var statement is replaced or deleted and can no longer
    // lead to its function afterwards.
    JSFunction function = PsiTreeUtil.getParentOfType(varStatement, JSFunction.class);

    JSStatement anchor = JSDeclarationsAtScopeStartInspection.findContainingFunctionFirstStatement(varStatement);
    // Without a first statement the fix returns before any edit is made.
    if (anchor == null) return;

    StringBuilder declarations;

    // Example: for `var a = 1, b`, single mode gives `, a, b` to append, and otherwise it gives
    // `var a, b`. Every variable is declared, initialized or not.
    if (myMakeSingleVarStatement && anchor instanceof JSVarStatement) {
      declarations = buildDeclarations(", ", varStatement);
    } else {
      declarations = buildDeclarations(VAR_STATEMENT_START, varStatement);
    }
    
    if (assignments.length() > 0) {
      document.replaceString(varStatement.getTextRange().getStartOffset(), varStatement.getTextRange().getEndOffset(), assignments);
    }
    else {
      // The formatter is created before deletion so it can repair the line break left behind by
      // removing the statement.
      final FormatFixer formatter = FormatFixer.create(varStatement, FormatFixer.Mode.FirstLinebreak);
      varStatement.delete();
      formatter.fixFormat();
    }
    // Commits so the PSI reflects the replacement or deletion before the first statement is looked
    // up again.
    PsiDocumentManager.getInstance(project).commitAllDocuments();

    // Looked up again because the earlier anchor may have been this very statement, now replaced
    // or removed.
    anchor = JSDeclarationsAtScopeStartInspection.findContainingFunctionFirstStatement(function);
    if (myMakeSingleVarStatement && anchor instanceof JSVarStatement) {
      final JSVarStatement firstVarStatement = (JSVarStatement)anchor;
      final JSVariable[] var = firstVarStatement.getVariables();
      // Inserts after the last variable rather than at the statement end, so `var x;` becomes `var
      // x, a, b;` with the semicolon kept last.
      final JSVariable jsVariable = var[var.length-1];
      final int endOffset = jsVariable.getTextRange().getEndOffset();
      document.insertString(endOffset, declarations);
      PsiDocumentManager.getInstance(project).commitAllDocuments();
    } else if (anchor != null) {
      // Builds text such as `var a, b;\n`, parses it into a statement and adds it before the first
      // statement through the PSI.
      declarations.append(";\n");
      ASTNode varStatementNode = JSChangeUtil.createStatementFromText(project, declarations.toString());
      anchor.getParent().addBefore(varStatementNode.getPsi(), anchor);
    }

    // Applies pending PSI changes to the document and unblocks it, so later document edits see the
    // final text.
    PsiDocumentManager.getInstance(project).doPostponedOperationsAndUnblockDocument(document);
  }

  /**
   * Joins all variable names after the prefix with `, `, adding `:type` when a type string exists
   * and dropping initializers. For example, with the prefix `var `, `a:int` and `b` give `var
   * a:int, b`.
   */
  private static StringBuilder buildDeclarations(final String prefix, final JSVarStatement varStatement) {
    final StringBuilder declarations = new StringBuilder(prefix);
    boolean first = true;
    for (JSVariable jsVariable : varStatement.getVariables()) {
      if (!first) {
        declarations.append(", ");
      } else {
        first = false;
      }
      declarations.append(jsVariable.getName());
      final String typeString = jsVariable.getTypeString();
      if (typeString != null) {
        declarations.append(":").append(typeString);
      }
    }
    return declarations;
  }

  @NonNls private static final String VAR_STATEMENT_START = "var ";
}
