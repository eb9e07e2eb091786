/*
 * Narrows a script model to a range of its text. The constructor records the indexes of the
 * delegate's statements that meet the range, and each per-statement call maps its index through
 * toDelegate before forwarding. Offsets passed in are shifted right by the range start, and ranges
 * passed out are clipped to the range and shifted left. The exact form skips the scan and treats
 * the whole range as statement 0, mapped to the delegate statement at the range start.
 */
package com.intellij.database.script;

import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.TextRange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The part of a script model in a range of its text: the statements that meet the range, with offsets from the
 * range start. An exact model has one statement, the range's text itself.
 */
public class RangedScriptModel extends DelegatingScriptModel {
  private final TextRange myRange;
  private final boolean myExact;
  /**
   * The delegate indexes of the chosen statements, in ascending order; a position in this list is
   * the index this model exposes. It stays empty for an exact model.
   */
  private final List<Integer> myStatements = new ArrayList<>();

  public RangedScriptModel(@NotNull ScriptModel delegate, @NotNull TextRange range) {
    this(delegate, range, false);
  }

  private RangedScriptModel(@NotNull ScriptModel delegate, @NotNull TextRange range, boolean exact) {
    super(delegate);
    myRange = range;
    myExact = exact;
    if (!exact) {
      for (int i = 0, n = delegate.getStatementsCount(); i < n; i++) {
        TextRange r = delegate.getStatementRange(i);
        // An empty statement is kept only when the range contains its offset. Any other statement
        // needs a strict overlap, unless the range itself is empty, as a caret is. With range
        // 10..20, a statement 20..30 only touches the range and is left out; with range 20..20 it
        // is kept.
        if (r.intersects(range) && (r.isEmpty() ? range.contains(r.getStartOffset()) : range.isEmpty() || r.intersectsStrict(range))) myStatements.add(i);
      }
    }
  }

  @NotNull
  public static ScriptModel exact(@NotNull ScriptModel model, @NotNull TextRange range) {
    return new RangedScriptModel(model, range, true);
  }

  @NotNull
  public TextRange getRangeInDelegate() {
    return myRange;
  }

  @Override
  public CharSequence getScriptText() {
    return myRange.subSequence(myDelegate.getScriptText());
  }

  @Override
  public int getStatementsCount() {
    return myExact ? 1 : myStatements.size();
  }

  private int toDelegate(int index) {
    // In the exact form the index is ignored and the result can be negative when no statement lies
    // at the range start. Otherwise an index outside the list throws.
    return myExact ? myDelegate.getStatementAt(myRange.getStartOffset()) : myStatements.get(index);
  }

  @Nullable
  @Override
  public String getParameterAt(int offset) {
    // Turns an offset in the range's text into a delegate offset: offset 5 in range 100..200
    // becomes 105.
    return myDelegate.getParameterAt(offset + myRange.getStartOffset());
  }

  @Override
  public int getStatementAt(int offset) {
    // In the exact form any offset inside the range is statement 0. Otherwise indexOf gives -1
    // when the delegate statement there was not chosen.
    if (myExact) return myRange.containsOffset(offset + myRange.getStartOffset()) ? 0 : -1;
    return myStatements.indexOf(myDelegate.getStatementAt(offset + myRange.getStartOffset()));
  }

  @Override
  public Set<String> getParameterNames(int queryIndex) {
    int index = toDelegate(queryIndex);
    // Only the exact form can reach here with a negative index; it then gets an empty set instead
    // of a delegate call.
    return index < 0 ? Collections.emptySet() : myDelegate.getParameterNames(index);
  }

  @Nullable
  @Override
  public String getParameterValue(int queryIndex, String parameter) {
    int index = toDelegate(queryIndex);
    return index < 0 ? null : myDelegate.getParameterValue(index, parameter);
  }

  @Override
  public void setParameterValue(int queryIndex, String parameter, String value) {
    int index = toDelegate(queryIndex);
    if (index >= 0) myDelegate.setParameterValue(index, parameter, value);
  }

  @Override
  public String getStatementText(int index, Condition<String> parameterCondition) {
    // The exact form returns the range's trimmed text and ignores the condition, so no parameter
    // is replaced by its value.
    if (myExact) return getScriptText().toString().trim();
    return myDelegate.getStatementText(toDelegate(index), parameterCondition);
  }

  @Override
  public Object getResultType(int queryIndex, String queryText, Object target) {
    int index = toDelegate(queryIndex);
    return index < 0 ? null : myDelegate.getResultType(index, queryText, target);
  }

  @Override
  public List<TextRange> getParameterRanges(int queryIndex, String parameterName) {
    int index = toDelegate(queryIndex);
    if (index < 0) return Collections.emptyList();
    List<TextRange> result = new ArrayList<>();
    for (TextRange r : myDelegate.getParameterRanges(index, parameterName)) {
      // Keeps only parameter ranges lying wholly inside the range. With range 100..200, a
      // parameter at 150..155 becomes 50..55, and one at 195..205 is dropped.
      if (myRange.contains(r)) result.add(r.shiftRight(-myRange.getStartOffset()));
    }
    return result;
  }

  @Override
  public TextRange getStatementRange(int queryIdx) {
    if (myExact) return new TextRange(0, myRange.getLength());
    // The statement is clipped to the range before shifting. A statement at 90..130 in range
    // 100..200 becomes 100..130, then 0..30.
    TextRange r = myDelegate.getStatementRange(myStatements.get(queryIdx)).intersection(myRange);
    return r.shiftRight(-myRange.getStartOffset());
  }
}
