package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSExpressionStatement;
import com.intellij.lang.javascript.psi.JSParenthesizedExpression;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Makes JavaScript elements from text (by parsing a piece of code in the dialect) and puts them in a tree.
 */
public class JSChangeUtil {
  private JSChangeUtil() {
  }

  /** The first node of the text parsed as a file of the language (JavaScript for null). */
  @NotNull
  public static ASTNode createJSTreeFromText(@NotNull Project project, @NotNull String text, @Nullable Language language) {
    if (language == null) language = JavascriptLanguage.INSTANCE;
    PsiFile file = PsiFileFactory.getInstance(project).createFileFromText("dummy.js", language, text, false, false);
    if (file == null) throw new IllegalStateException("Cannot parse " + language);
    ASTNode first = file.getNode().getFirstChildNode();
    if (first == null) throw new IllegalArgumentException("No code in \"" + text + "\"");
    return first;
  }

  @NotNull
  public static ASTNode createJSTreeFromText(@NotNull Project project, @NotNull String text) {
    return createJSTreeFromText(project, text, JavascriptLanguage.INSTANCE);
  }

  /** The node of the expression the text is. */
  @NotNull
  public static ASTNode createExpressionFromText(@NotNull Project project, @NotNull String text) {
    return createExpressionFromText(project, text, null);
  }

  /** The node of the expression the text is, in the language (JavaScript for null). */
  @NotNull
  public static ASTNode createExpressionFromText(@NotNull Project project, @NotNull String text, @Nullable Language language) {
    ASTNode statement = createJSTreeFromText(project, text + ";", language);
    PsiElement psi = statement.getPsi();
    JSExpression expression = psi instanceof JSExpressionStatement ? ((JSExpressionStatement)psi).getExpression() : null;
    if (expression == null || !expression.getText().equals(text.trim())) {
      // what a statement would start otherwise ({...} a block, function f() {} a declaration): read in parentheses
      psi = createJSTreeFromText(project, "(" + text + ");", language).getPsi();
      expression = psi instanceof JSExpressionStatement ? ((JSExpressionStatement)psi).getExpression() : null;
      expression = expression instanceof JSParenthesizedExpression ? ((JSParenthesizedExpression)expression).getInnerExpression() : null;
    }
    if (expression == null) throw new IllegalArgumentException("\"" + text + "\" is no expression");
    return expression.getNode();
  }

  /** The node of the statement the text is. */
  @NotNull
  public static ASTNode createStatementFromText(@NotNull Project project, @NotNull String text) {
    return createStatementFromText(project, text, null);
  }

  /** The node of the statement the text is, in the language (JavaScript for null). */
  @NotNull
  public static ASTNode createStatementFromText(@NotNull Project project, @NotNull String text, @Nullable Language language) {
    return createJSTreeFromText(project, text, language != null ? language : JavascriptLanguage.INSTANCE);
  }

  /** The identifier token of the name, lexed in the language. */
  @NotNull
  public static ASTNode createNameIdentifier(@NotNull Project project, @NotNull String name, @NotNull Language language) {
    ASTNode expression = createJSTreeFromText(project, name + ";", language);
    ASTNode reference = expression.findChildByType(JSElementTypes.REFERENCE_EXPRESSION);
    ASTNode identifier = reference != null ? reference.getLastChildNode() : null;
    if (identifier == null) throw new IllegalArgumentException("\"" + name + "\" is no name");
    return identifier;
  }

  /** The identifier token of the name, for a token of the type. */
  @NotNull
  public static ASTNode createNameIdentifier(@NotNull Project project, @NotNull String name, @NotNull IElementType type) {
    return createNameIdentifier(project, name, type.getLanguage());
  }

  /** Puts the new expression in the old one's place; returns it as it stands there. */
  @NotNull
  public static JSExpression replaceExpression(@NotNull JSExpression oldExpr, @NotNull JSExpression newExpr) {
    return (JSExpression)oldExpr.replace((PsiElement)newExpr);
  }
}
