// Stand-in for the host platform's Template: text with variables, which an editor expands where the caret is and then
// lets the user go over the variables that stop (see TemplateManager).
package com.intellij.codeInsight.template;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class Template {
  /** A piece of the template: text, or a variable (its value from an expression, or the same as another variable's). */
  public record Segment(@Nullable String text, @Nullable String variable, @Nullable Expression expression,
                        @Nullable Expression defaultValue, @Nullable String sameAs, boolean stop) {
  }

  public static final String END = "END";

  private final List<Segment> mySegments = new ArrayList<>();
  private boolean myToReformat;
  private int myReplacedLength;

  public void addTextSegment(@NotNull String text) {
    mySegments.add(new Segment(text, null, null, null, null, false));
  }

  public void addVariable(@NotNull String name, Expression expression, Expression defaultValueExpression, boolean isAlwaysStopAt) {
    mySegments.add(new Segment(null, name, expression, defaultValueExpression, null, isAlwaysStopAt));
  }

  /** A variable that shows the value of another. */
  public void addVariable(@NotNull String name, @NotNull String sameAs) {
    mySegments.add(new Segment(null, name, null, null, sameAs, false));
  }

  /** Where the caret goes once the template is finished. */
  public void addEndVariable() {
    mySegments.add(new Segment(null, END, null, null, null, false));
  }

  public void setToReformat(boolean toReformat) {
    myToReformat = toReformat;
  }

  public boolean isToReformat() {
    return myToReformat;
  }

  /** How much text at the caret an inline template (made over existing text) takes the place of. */
  public void setReplacedLength(int length) {
    myReplacedLength = length;
  }

  public int getReplacedLength() {
    return myReplacedLength;
  }

  public @NotNull List<Segment> getSegments() {
    return mySegments;
  }
}
