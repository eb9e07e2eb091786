/*
 * Keeps a parsed view of a script's text. Subclasses fill offset ranges for statements and
 * parameters, and this base answers offset lookups, gives statement text with parameter values
 * substituted, and stores parameter values per statement. Each reparse swaps in a fresh State.
 * When a document is given, range markers stored on that document carry each typed value over to
 * the same parameter at its new position. Lookups use binary search, so both range lists must be
 * sorted by start offset.
 */
package com.intellij.database.script;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.RangeMarker;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolderEx;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.THashMap;
import gnu.trove.TIntObjectHashMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ScriptModelBase implements ScriptModel {
  /**
   * Orders ranges by start offset but treats any two strictly intersecting ranges as equal, so
   * Collections.binarySearch finds the parameter that overlaps a marker's range without needing an
   * exact match.
   */
  private static final Comparator<TextRange> RANGE_COMPARATOR = new Comparator<TextRange>() {
    @Override
    public int compare(TextRange o1, TextRange o2) {
      return o1.intersectsStrict(o2) ? 0 : o1.getStartOffset() - o2.getStartOffset();
    }
  };
  private CharSequence myText;
  /**
   * Replaced as a whole on every reparse; the previous instance is kept only long enough to copy
   * parameter values across.
   */
  private State myState = new State();

  /**
   * One parse result: statements and parameters are offset ranges into myText, paramNames runs
   * parallel to parameters, and paramValues maps a statement index to that statement's
   * name-to-value map.
   */
  private static class State {
    List<TextRange> statements = ContainerUtil.newArrayList();
    List<TextRange> parameters = ContainerUtil.newArrayList();
    String[] paramNames = ArrayUtil.EMPTY_STRING_ARRAY;
    TIntObjectHashMap<Map<String, String>> paramValues = new TIntObjectHashMap<>();
  }

  /**
   * Subclasses append the statement and parameter ranges of the current text to the given empty
   * lists, in ascending offset order.
   */
  protected abstract void reparseModel(List<TextRange> statements, List<TextRange> parameters);

  public void reparseModel(@NotNull CharSequence newText, @Nullable Document document) {
    myText = newText;
    State prev = myState;

    myState = new State();
    reparseModel(myState.statements, myState.parameters);
    // Names must exist before values are copied, because recalcParameterValues looks values up by
    // name in both the old and the new State.
    calcParameterNames();

    // Without a document no markers are consulted, so values from the previous parse are dropped.
    if (document != null) {
      recalcParameterValues(document, prev);
    }
  }

  @Override
  public CharSequence getScriptText() {
    return myText;
  }

  @Override
  public boolean processStatements(Processor<String> processor) {
    for (TextRange range : myState.statements) {
      String text = range.subSequence(myText).toString().trim();
      if (!processor.process(text)) {
        return false;
      }
    }
    return true;
  }

  @Override
  public int getStatementsCount() {
    return myState.statements.size();
  }

  @Nullable
  @Override
  public String getParameterAt(int offset) {
    int idx = getParameterIndex(offset);
    return idx > -1 ? myState.paramNames[idx] : null;
  }

  private int getParameterIndex(int offset) {
    return findRange(offset, 0, false, myState.parameters);
  }

  @Override
  public int getStatementAt(int offset) {
    // Not range-strict and not line-strict, so an offset in the gap between statements may still
    // resolve to a neighbouring statement.
    return findRangeIndexAt(offset, false, false, 0, myState.statements);
  }

  @Override
  public Set<String> getParameterNames(int queryIndex) {
    Map<String, String> map = myState.paramValues.get(queryIndex);
    if (map == null) {
      return Collections.emptySet();
    }
    return map.keySet();
  }

  @Nullable
  @Override
  public String getParameterValue(int queryIndex, String parameter) {
    Map<String, String> map = myState.paramValues.get(queryIndex);
    return map == null ? null : map.get(parameter);
  }

  @Override
  public void setParameterValue(int queryIndex, String parameter, String value) {
    Map<String, String> map = myState.paramValues.get(queryIndex);
    // The per-statement map is created on first write, so a value can be set for any statement
    // index.
    if (map == null) {
      myState.paramValues.put(queryIndex, map = new HashMap<String, String>(1));
    }
    map.put(parameter, value);
  }

  @Override
  public String getStatementText(int index, Condition<String> parameterCondition) {
    // Identity check: only the shared alwaysTrue instance takes this shortcut; an equivalent
    // condition built elsewhere goes through applyParameters, which keeps every parameter and
    // gives the same text.
    if (parameterCondition == Conditions.<String>alwaysTrue()) {
      return myState.statements.get(index).subSequence(myText).toString().trim();
    }
    return applyParameters(index, parameterCondition).trim();
  }

  @Override
  public Object getResultType(int queryIndex, String queryText, Object target) {
    return false;
  }

  public int findRangeIndexAt(int offset,
                              boolean rangeStrict, boolean lineStrict, int startIndex, List<TextRange> ranges) {
    int rangeNo = findRange(offset, startIndex, rangeStrict, ranges);
    if (!lineStrict && rangeNo <= -1) {
      // Recovers the insertion point from findRange's encoding: -2 becomes 1, meaning the offset
      // lies after ranges[0] and before ranges[1].
      int idx = rangeNo > -1 ? rangeNo : -rangeNo - 1;
      if (idx < 0 || idx == 0 && ranges.isEmpty()) return -1;

      int start = idx == 0 ? 0 : ranges.get(idx - 1).getEndOffset();
      int end = idx == ranges.size() ? offset : ranges.get(idx).getStartOffset();

      int startClass = classifyString(myText, start, offset);
      int endClass = classifyString(myText, offset, end);
      // Offset before the first statement: take it if the text up to that statement is empty, stays
      // on the offset's line, or starts with a line break and then holds text (such as a comment).
      if (idx == 0) {
        if (endClass == 0 || endClass == 2 || endClass == 7) return 0;
        return -1;
      }
      if (idx == ranges.size()) {
        if (startClass == 0 || startClass == 2 || startClass == 7) return idx - 1;
        return -1;
      }
      // The previous statement wins when the gap before the offset has no line break, or has a
      // line break before any text. Otherwise the same test is applied to the text after the
      // offset, which selects the next statement. Blank lines alone (class 1) on both sides give
      // -1.
      if (startClass == 0 || startClass == 2 || startClass == 7) return idx - 1;
      if (endClass == 0 || endClass == 2 || endClass == 7) return idx;
      return -1;
    }
    return rangeNo;
  }

  /**
   * Returns the index of the range holding offset, or -(insertionPoint + 1) when none does,
   * searching from index start. Example: ranges [0,5) and [10,15) with offset 7: mid 0 lies left,
   * so low becomes 1; mid 1 lies right, so high becomes 0; the result is -2.
   */
  private static int findRange(int offset, int start, boolean strict, List<TextRange> ranges) { // binary search
    int size = ranges.size();
    int low = start;
    int high = size - 1;

    while (low <= high) {
      int mid = (low + high) >> 1;
      TextRange midVal = ranges.get(mid);
      // When not strict, an offset equal to a range's end also counts as inside that range, unless
      // the next range starts at that same offset.
      boolean contains =
        midVal.contains(offset) || !strict && midVal.getEndOffset() == offset &&
                                   (mid >= size - 1 || ranges.get(mid + 1).getStartOffset() != offset);
      int cmp = contains ? 0 : midVal.getStartOffset() < offset ? -1 : 1;

      if (cmp < 0) {
        low = mid + 1;
      }
      else if (cmp > 0) {
        high = mid - 1;
      }
      else {
        return mid; // key found
      }
    }
    return -(low + 1);  // key not found
  }

  /**
   * Classifies text[start, end) by where the first line break and the first character above space
   * fall: 0 neither, 1 line break only, 2 text with no line break, 3 text before the first line
   * break, 7 a line break before any text. The scan stops once both are found and never passes the
   * text's end; null text yields 0.
   */
  private static int classifyString(CharSequence str, int start, int end) {
    int firstNL = -1;
    int firstChar = -1;
    int totalLen = str == null ? 0 : str.length();
    for (int i = start; i < end && i < totalLen && (firstChar < 0 || firstNL < 0); i++) {
      char c = str.charAt(i);
      if (c == '\n' && firstNL < 0) firstNL = i;
      if (c > ' ' && firstChar < 0) firstChar = i;
    }
    if (firstChar < 0) return firstNL < 0 ? 0 : 1;
    if (firstNL < 0) return firstChar < 0 ? 0 : 2;
    return firstChar < firstNL ? 3 : 7;
  }

  /**
   * Copies the statement from myText and replaces each parameter the condition rejects with its
   * stored value; accepted parameters, and those with a null or empty value, keep their original
   * text. Example: for 'a = ? and b = ?' with value 5 stored for '1' and none for '2', the result
   * is 'a = 5 and b = ?'.
   */
  private String applyParameters(int queryIndex, Condition<String> parameterCondition) {
    TextRange statementRange = myState.statements.get(queryIndex);
    TextRange paramsInfo = getIndicesRange(statementRange, myState.parameters);
    if (paramsInfo.getLength() == 0) {
      return statementRange.subSequence(myText).toString();
    }
    StringBuilder sb = new StringBuilder();
    int curIndex = statementRange.getStartOffset();
    for (int i = paramsInfo.getStartOffset(); i < paramsInfo.getEndOffset(); i++) {
      TextRange range = myState.parameters.get(i);
      if (parameterCondition.value(myState.paramNames[i])) continue;
      String value = getParameterValue(queryIndex, myState.paramNames[i]);
      if (StringUtil.isEmpty(value)) {
        sb.append(myText, curIndex, range.getEndOffset());
      }
      else {
        sb.append(myText, curIndex, range.getStartOffset());
        sb.append(value);
      }
      curIndex = range.getEndOffset();
    }
    if (curIndex < statementRange.getEndOffset()) {
      sb.append(myText, curIndex, statementRange.getEndOffset());
    }
    return sb.toString();
  }

  /**
   * Returns the half-open span of indices into ranges that lie within the statement, packed into a
   * TextRange. An end offset that falls inside a parameter includes that parameter in the span.
   */
  private static TextRange getIndicesRange(TextRange statementRange, List<TextRange> ranges) {
    int startRangeIdx = findRange(statementRange.getStartOffset(), 0, false, ranges);
    int paramStart = startRangeIdx < 0 ? -startRangeIdx - 1 : startRangeIdx;
    int endRangeIdx = findRange(statementRange.getEndOffset(), paramStart, false, ranges);
    int paramEnd = endRangeIdx < 0 ? -endRangeIdx - 1 : endRangeIdx + 1;
    return new TextRange(paramStart, paramEnd);
  }

  /**
   * '?' placeholders are numbered 1, 2, … in order across the whole script, not per statement,
   * while named ones keep their text, so '? :x ?' gives '1', ':x', '2'.
   */
  private void calcParameterNames() {
    myState.paramNames = new String[myState.parameters.size()];
    int i = 0;
    int nameIndex = 1;
    for (TextRange range : myState.parameters) {
      String name = range.subSequence(myText).toString();
      myState.paramNames[i++] = name.equals("?") ? String.valueOf(nameIndex++) : name;
    }
  }

  /**
   * The document holds, under RM_KEY, a map from each marker to the range it had at the last
   * reparse. The marker's current range finds the parameter in the new State, and the stored range
   * finds it in prev.
   */
  private void recalcParameterValues(@NotNull Document document, State prev) {
    Map<RangeMarker, TextRange> rangeMarkers = ((UserDataHolderEx)document).
      putUserDataIfAbsent(ScriptModelBase.RM_KEY, new THashMap<RangeMarker, TextRange>());
    boolean[] markerAdded = new boolean[myState.parameters.size()];
    for (Iterator<RangeMarker> it = rangeMarkers.keySet().iterator(); it.hasNext(); ) {
      RangeMarker marker = it.next();
      if (!marker.isValid()) {
        it.remove();
        continue;
      }
      TextRange prevRange = rangeMarkers.get(marker);
      TextRange newRange = TextRange.create(marker);
      int newIndex = Collections.binarySearch(myState.parameters, newRange, RANGE_COMPARATOR);
      // Removes markers that no longer overlap a parameter, or whose parameter an earlier marker
      // already claimed, so each new parameter is linked to at most one marker.
      if (newIndex < 0 || markerAdded[newIndex]) {
        it.remove();
        continue;
      }
      int prevIndex = Collections.binarySearch(prev.parameters, prevRange, RANGE_COMPARATOR);
      // Strict lookup: a parameter must lie inside a statement, not merely touch its end, for its
      // value to carry over.
      int prevStatement = findRange(prevRange.getStartOffset(), 0, true, prev.statements);
      TextRange newRealRange = myState.parameters.get(newIndex);
      int newStatement = findRange(newRealRange.getStartOffset(), 0, true, myState.statements);
      if (prevStatement <= -1 || prevIndex <= -1 || newStatement <= -1) {
        it.remove();
        continue;
      }
      markerAdded[newIndex] = true;
      rangeMarkers.put(marker, newRange);
      Map<String, String> prevValues = prev.paramValues.get(prevStatement);
      String prevValue = prevValues == null ? null : prevValues.get(prev.paramNames[prevIndex]);
      setParameterValue(newStatement, myState.paramNames[newIndex], prevValue);
    }
    // Each parameter left without a marker gets a new marker and an empty value in its statement.
    for (int i = 0; i < markerAdded.length; i++) {
      if (markerAdded[i]) continue;
      TextRange range = myState.parameters.get(i);
      rangeMarkers.put(document.createRangeMarker(range), range);
      int statement = findRange(range.getStartOffset(), 0, true, myState.statements);
      if (statement > -1) {
        setParameterValue(statement, myState.paramNames[i], "");
      }
    }
  }

  private static final Key<Map<RangeMarker, TextRange>> RM_KEY = Key.create("SCRIPT_MODEL_RANGE_MARKERS");

  @Override
  public List<TextRange> getParameterRanges(int queryIndex, String parameterName) {
    TextRange info = getIndicesRange(myState.statements.get(queryIndex), myState.parameters);
    ArrayList<TextRange> result = new ArrayList<TextRange>(info.getLength());
    for (int i = info.getStartOffset(); i < info.getEndOffset(); i++) {
      if (!parameterName.equals(myState.paramNames[i])) continue;
      result.add(myState.parameters.get(i));
    }
    return result;
  }

  @Override
  public TextRange getStatementRange(int queryIdx) {
    return myState.statements.get(queryIdx);
  }

  @Override
  public ScriptModel subModel(TextRange range) {
    return new RangedScriptModel(this, range);
  }
}
