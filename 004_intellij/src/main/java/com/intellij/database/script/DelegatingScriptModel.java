/*
 * Forwards each ScriptModel call to the wrapped model except two, so a subclass overrides only
 * what it changes. processStatements walks statements through this object's own
 * getStatementsCount, getStatementRange and getScriptText, so overrides of those change what is
 * processed. subModel wraps this object, not the delegate, in a RangedScriptModel.
 */
package com.intellij.database.script;

import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.TextRange;
import com.intellij.util.Processor;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A script model that answers from another model.
 */
public abstract class DelegatingScriptModel implements ScriptModel {
  protected final ScriptModel myDelegate;

  protected DelegatingScriptModel(@NotNull ScriptModel delegate) {
    myDelegate = delegate;
  }

  @NotNull
  public ScriptModel getDelegate() {
    return myDelegate;
  }

  @Override
  public CharSequence getScriptText() {
    return myDelegate.getScriptText();
  }

  @Override
  public boolean processStatements(Processor<String> processor) {
    // Calls go through this object, so in a RangedScriptModel the ranges and the text are both
    // relative to the range start and stay consistent. For example, a range 10..30 with a delegate
    // statement at 12..20 gives 2..10 in the range's text.
    for (int i = 0, n = getStatementsCount(); i < n; i++) {
      // Each statement's text is trimmed before it is handed on, and the walk stops at the first
      // false, which is then returned.
      if (!processor.process(getStatementRange(i).subSequence(getScriptText()).toString().trim())) return false;
    }
    return true;
  }

  @Override
  public int getStatementsCount() {
    return myDelegate.getStatementsCount();
  }

  @Nullable
  @Override
  public String getParameterAt(int offset) {
    return myDelegate.getParameterAt(offset);
  }

  @Override
  public int getStatementAt(int offset) {
    return myDelegate.getStatementAt(offset);
  }

  @Override
  public Set<String> getParameterNames(int queryIndex) {
    return myDelegate.getParameterNames(queryIndex);
  }

  @Nullable
  @Override
  public String getParameterValue(int queryIndex, String parameter) {
    return myDelegate.getParameterValue(queryIndex, parameter);
  }

  @Override
  public void setParameterValue(int queryIndex, String parameter, String value) {
    myDelegate.setParameterValue(queryIndex, parameter, value);
  }

  @Override
  public String getStatementText(int index, Condition<String> parameterCondition) {
    return myDelegate.getStatementText(index, parameterCondition);
  }

  @Override
  public Object getResultType(int queryIndex, String queryText, Object target) {
    return myDelegate.getResultType(queryIndex, queryText, target);
  }

  @Override
  public List<TextRange> getParameterRanges(int queryIndex, String parameterName) {
    return myDelegate.getParameterRanges(queryIndex, parameterName);
  }

  @Override
  public TextRange getStatementRange(int queryIdx) {
    return myDelegate.getStatementRange(queryIdx);
  }

  @Override
  public ScriptModel subModel(TextRange range) {
    // Passing this, not myDelegate, makes the sub-range's offsets relative to this model's own
    // text and statements.
    return new RangedScriptModel(this, range);
  }
}
