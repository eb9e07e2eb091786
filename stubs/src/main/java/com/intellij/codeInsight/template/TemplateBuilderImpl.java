// Stand-in for the host platform's TemplateBuilderImpl: makes an inline template over the text of an element, in which
// some elements inside it become variables.
package com.intellij.codeInsight.template;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

public class TemplateBuilderImpl {
  private final PsiElement myContainer;
  private final Map<TextRange, Template.Segment> myVariables = new TreeMap<>(Comparator.comparingInt(TextRange::getStartOffset));

  public TemplateBuilderImpl(@NotNull PsiElement container) {
    myContainer = container;
  }

  public void replaceElement(@NotNull PsiElement element, @NotNull String varName, @NotNull Expression expression, boolean alwaysStopAt) {
    myVariables.put(element.getTextRange(), new Template.Segment(null, varName, expression, null, null, alwaysStopAt));
  }

  /** The element shows the value of the variable DEPENDANT_VARIABLE_NAME. */
  public void replaceElement(@NotNull PsiElement element, @NotNull String varName, @NotNull String dependantVariableName, boolean alwaysStopAt) {
    myVariables.put(element.getTextRange(), new Template.Segment(null, varName, null, null, dependantVariableName, alwaysStopAt));
  }

  /** The range of the element's text (relative to its start) shows the value of DEPENDANT_VARIABLE_NAME. */
  public void replaceRange(@NotNull PsiElement element, @NotNull TextRange rangeInElement, @NotNull String varName,
                           @NotNull String dependantVariableName) {
    myVariables.put(rangeInElement.shiftRight(element.getTextRange().getStartOffset()),
                    new Template.Segment(null, varName, null, null, dependantVariableName, false));
  }

  /** The template of the container's text, to be started with the caret at the container's start. */
  public @NotNull Template buildInlineTemplate() {
    Template template = new Template();
    String text = myContainer.getText();
    int start = myContainer.getTextRange().getStartOffset();
    int done = 0;
    for (Map.Entry<TextRange, Template.Segment> entry : myVariables.entrySet()) {
      int from = entry.getKey().getStartOffset() - start;
      if (from > done) template.addTextSegment(text.substring(done, from));
      Template.Segment variable = entry.getValue();
      if (variable.sameAs() != null) template.addVariable(variable.variable(), variable.sameAs());
      else template.addVariable(variable.variable(), variable.expression(), null, variable.stop());
      done = entry.getKey().getEndOffset() - start;
    }
    if (done < text.length()) template.addTextSegment(text.substring(done));
    template.setReplacedLength(text.length());
    return template;
  }
}
