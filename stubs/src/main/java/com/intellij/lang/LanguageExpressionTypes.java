// Stand-in for the host platform's LanguageExpressionTypes: the expression type providers registered for each language
// (<codeInsight.typeInfo>).
package com.intellij.lang;

public class LanguageExpressionTypes extends LanguageExtension<ExpressionTypeProvider> {
  public static final LanguageExpressionTypes INSTANCE = new LanguageExpressionTypes();

  private LanguageExpressionTypes() {
    super("com.intellij.codeInsight.typeInfo");
  }
}
