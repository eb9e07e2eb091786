/*
 * Wraps either one expression or a run of properties in a new object literal and returns a text
 * range for the caller to select. An expression, or the expression of a statement, becomes the
 * value of a property named property, and that name's range is returned. For properties, the text
 * from the first one's start to the last one's end becomes the body of a new literal. Every
 * property after the first is deleted, and the new literal replaces the first one's value.
 * Example: a: 1, b: 2 becomes a: { a: 1, b: 2 }, with the name a returned.
 */
package com.intellij.lang.javascript.surroundWith;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.JSExtendedLanguagesTokenSetProvider;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSExpressionStatement;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.surroundWith.Surrounder;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSWithObjectLiteralSurrounder implements Surrounder {
  public String getTemplateDescription() {
    return JSBundle.message("javascript.surround.with.object.literal");
  }

  public boolean isApplicable(@NotNull PsiElement[] elements) {
    return true;
  }

  @Nullable
  public TextRange surroundElements(@NotNull Project project, @NotNull Editor editor, @NotNull PsiElement[] elements) throws IncorrectOperationException {
    PsiElement source = elements[0];

    // A whole statement is unwrapped so that only its expression is replaced, keeping the
    // statement around it.
    if (source instanceof JSExpressionStatement) {
      source = ((JSExpressionStatement)source).getExpression();
    }
    
    if (source instanceof JSExpression) {
      final JSExpression expr = (JSExpression)source;

      // Example: x + 1 becomes "{ \nproperty: x + 1\n}".
      ASTNode parenthExprNode = JSChangeUtil.createExpressionFromText(
          expr.getProject(), "{ \n" + "property: " + expr.getText() + "\n}",
                                      null
      );
      expr.getNode().getTreeParent().replaceChild(expr.getNode(), parenthExprNode);

      final ASTNode propertyNode = parenthExprNode.findChildByType(JSExtendedLanguagesTokenSetProvider.PROPERTIES);
      assert propertyNode != null;
      final ASTNode propertyIdentifier = propertyNode.findChildByType(JSTokenTypes.IDENTIFIER_TOKENS_SET);
      assert propertyIdentifier != null;
      // Returning the identifier's range lets the user type over the placeholder name property.
      return propertyIdentifier.getTextRange();
    } else {
      String propertiesList;
      assert source instanceof JSProperty;
      final JSProperty firstProperty = (JSProperty)elements[0];
      final JSProperty lastProperty = (JSProperty)elements[elements.length - 1];

      // Copied as raw file text, so the commas, whitespace and comments between the properties are
      // kept.
      propertiesList = firstProperty.getContainingFile().getText().substring(
        firstProperty.getTextRange().getStartOffset(),
        lastProperty.getTextRange().getEndOffset());

      // With one selected property nothing is deleted; only its value is replaced.
      if (firstProperty != lastProperty) {
        final PsiElement parent = firstProperty.getParent();
        // Deletes from just after the first property through the last one, separators included, so
        // only the first property remains.
        parent.deleteChildRange(firstProperty.getNextSibling(), lastProperty);
      }

      final ASTNode parenthExprNode = JSChangeUtil.createExpressionFromText(
          firstProperty.getProject(), "{ \n" + propertiesList + "\n}",
                                            null
      );
      final JSExpression value = firstProperty.getValue();
      assert value != null;
      // The first property keeps its own name and now holds the copied properties as its value.
      value.replace(parenthExprNode.getPsi());

      final ASTNode propertyIdentifier = firstProperty.getNode().findChildByType(JSTokenTypes.IDENTIFIER_TOKENS_SET);
      assert propertyIdentifier != null;
      return propertyIdentifier.getTextRange();
    }
  }
}
