// Stand-in for the host platform's TemplateImpl: a live template, made of text segments and variables added one after
// another, or of a text in which $name$ names a variable, $END$ the caret's place and $$ a dollar sign.
package com.intellij.codeInsight.template.impl;

import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.Template;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TemplateImpl extends Template {
  /** The text a template expands to, and the offset of $END$ in it (-1 when it has none). */
  public record Expansion(@NotNull String text, int endOffset) {
  }

  private final String myKey;
  private final String myGroup;
  private final StringBuilder myText = new StringBuilder();
  private final List<Variable> myVariables = new ArrayList<>();
  private final Map<String, String> mySameAs = new HashMap<>();
  private boolean myToReformat;
  private int myReplacedLength;

  public TemplateImpl(@NotNull String key, @NotNull String group) {
    this(key, "", group);
  }

  public TemplateImpl(@NotNull String key, @Nullable String text, @NotNull String group) {
    myKey = key;
    myGroup = group;
    if (text != null) myText.append(text);
  }

  public @NotNull String getKey() {
    return myKey;
  }

  public @NotNull String getGroupName() {
    return myGroup;
  }

  public @NotNull String getString() {
    return myText.toString();
  }

  @Override
  public void addTextSegment(@NotNull String text) {
    myText.append(text.replace("$", "$$"));
  }

  /** Adds the variable; in a template built of segments, the variable also stands here in the text. */
  @Override
  public void addVariable(@NotNull String name, Expression defaultValueExpression, boolean isAlwaysStopAt) {
    boolean named = myText.indexOf("$" + name + "$") >= 0;
    myVariables.add(new Variable(name, defaultValueExpression, null, isAlwaysStopAt));
    if (!named) myText.append('$').append(name).append('$');
  }

  @Override
  public void addVariable(@NotNull String name, @Nullable Expression expression, @Nullable Expression defaultValueExpression,
                          boolean isAlwaysStopAt) {
    addVariable(name, expression != null ? expression : defaultValueExpression, isAlwaysStopAt);
  }

  /** A variable that shows the value of the variable SAME_AS. */
  public void addDependentVariable(@NotNull String name, @NotNull String sameAs) {
    mySameAs.put(name, sameAs);
    myText.append('$').append(name).append('$');
  }

  @Override
  public void addEndVariable() {
    myText.append("$END$");
  }

  /** How much text at the caret an inline template (made over text that is there) takes the place of. */
  public void setReplacedLength(int length) {
    myReplacedLength = length;
  }

  public int getReplacedLength() {
    return myReplacedLength;
  }

  public @NotNull List<Variable> getVariables() {
    return myVariables;
  }

  @Override
  public void setToReformat(boolean toReformat) {
    myToReformat = toReformat;
  }

  @Override
  public boolean isToReformat() {
    return myToReformat;
  }

  public @NotNull TemplateImpl copy() {
    TemplateImpl copy = new TemplateImpl(myKey, myText.toString(), myGroup);
    for (Variable v : myVariables) copy.myVariables.add(new Variable(v.getName(), v.getExpression(), v.getDefaultValueString(), v.isAlwaysStopAt()));
    copy.myToReformat = myToReformat;
    return copy;
  }

  /** The text with each $name$ replaced by the variable's value, $END$ taken out and $$ made a dollar sign. */
  public @NotNull Expansion expand() {
    return expand(new HashMap<>());
  }

  /**
   * As expand(), the values of the variables put into the map as they are had; a value the map holds already is what the
   * user typed for the variable.
   */
  public @NotNull Expansion expand(@NotNull Map<String, String> values) {
    StringBuilder result = new StringBuilder();
    int end = -1;
    String text = myText.toString();
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      int close = c == '$' ? text.indexOf('$', i + 1) : -1;
      if (close < 0) {
        result.append(c);
        continue;
      }
      String name = text.substring(i + 1, close);
      if (name.isEmpty()) result.append('$');
      else if (name.equals("END")) end = result.length();
      else result.append(valueOf(name, values));
      i = close;
    }
    return new Expansion(result.toString(), end);
  }

  private String valueOf(String name, Map<String, String> values) {
    if (mySameAs.containsKey(name)) return valueOf(mySameAs.get(name), values);
    if (values.containsKey(name)) return values.get(name);
    for (Variable variable : myVariables) {
      if (variable.getName().equals(name)) {
        values.put(name, variable.value());
        return values.get(name);
      }
    }
    return "";
  }
}
