// Stand-in for the host platform's TemplateBuilderImpl: makes an inline template over the text of an element, in which
// some elements inside it become variables.
package com.intellij.codeInsight.template;

import com.intellij.codeInsight.template.impl.TemplateImpl;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

public class TemplateBuilderImpl {
  private final PsiElement myContainer;
  /** A variable of the template: from an expression, or the same as another one. */
  private record Segment(String variable, Expression expression, String sameAs, boolean stop) {
  }

  private final Map<TextRange, Segment> myVariables = new TreeMap<>(Comparator.comparingInt(TextRange::getStartOffset));

  public TemplateBuilderImpl(@NotNull PsiElement container) {
    myContainer = container;
  }

  public void replaceElement(@NotNull PsiElement element, @NotNull String varName, @NotNull Expression expression, boolean alwaysStopAt) {
    myVariables.put(element.getTextRange(), new Segment(varName, expression, null, alwaysStopAt));
  }

  /** The element shows the value of the variable DEPENDANT_VARIABLE_NAME. */
  public void replaceElement(@NotNull PsiElement element, @NotNull String varName, @NotNull String dependantVariableName, boolean alwaysStopAt) {
    myVariables.put(element.getTextRange(), new Segment(varName, null, dependantVariableName, alwaysStopAt));
  }

  /** The range of the element's text (relative to its start) shows the value of DEPENDANT_VARIABLE_NAME. */
  public void replaceRange(@NotNull PsiElement element, @NotNull TextRange rangeInElement, @NotNull String varName,
                           @NotNull String dependantVariableName) {
    myVariables.put(rangeInElement.shiftRight(element.getTextRange().getStartOffset()),
                    new Segment(varName, null, dependantVariableName, false));
  }

  /** The template of the container's text, to be started with the caret at the container's start. */
  public @NotNull Template buildInlineTemplate() {
    TemplateImpl template = new TemplateImpl("", "");
    String text = myContainer.getText();
    int start = myContainer.getTextRange().getStartOffset();
    int done = 0;
    for (Map.Entry<TextRange, Segment> entry : myVariables.entrySet()) {
      int from = entry.getKey().getStartOffset() - start;
      if (from > done) template.addTextSegment(text.substring(done, from));
      Segment variable = entry.getValue();
      if (variable.sameAs() != null) template.addDependentVariable(variable.variable(), variable.sameAs());
      else template.addVariable(variable.variable(), variable.expression(), null, variable.stop());
      done = entry.getKey().getEndOffset() - start;
    }
    if (done < text.length()) template.addTextSegment(text.substring(done));
    template.setReplacedLength(text.length());
    return template;
  }
}
