package com.intellij.database.script;

import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.TextRange;
import com.intellij.util.Processor;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

/**
 * A script split into statements, with the parameters each statement holds and the values the user gave them.
 */
public interface ScriptModel {
  CharSequence getScriptText();

  /** Hands the trimmed text of each statement on in order; false when the processor stopped. */
  boolean processStatements(Processor<String> processor);

  int getStatementsCount();

  @Nullable
  String getParameterAt(int offset);

  /** The statement at the offset, or a negative number when there is none. */
  int getStatementAt(int offset);

  Set<String> getParameterNames(int queryIndex);

  @Nullable
  String getParameterValue(int queryIndex, String parameter);

  void setParameterValue(int queryIndex, String parameter, String value);

  /** The statement's text; parameters the condition accepts keep their text, the others get their values. */
  String getStatementText(int index, Condition<String> parameterCondition);

  /** The type of the statement's result for the target, when the model can tell it. */
  Object getResultType(int queryIndex, String queryText, Object target);

  List<TextRange> getParameterRanges(int queryIndex, String parameterName);

  TextRange getStatementRange(int queryIdx);

  /** The model of the statements in the range. */
  ScriptModel subModel(TextRange range);
}
