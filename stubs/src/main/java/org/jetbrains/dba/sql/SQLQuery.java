// Replacement for the database-access library org.jetbrains.dba, which can't be had: one query and the collector of
// its rows.
package org.jetbrains.dba.sql;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.dba.access.DBRowsCollector;

/**
 * The text takes its values as parameters: either plain "?" marks, bound in order, or numbered ":1", ":2" marks,
 * bound by number, so one value may be used several times. Marks inside quotes and "::" casts are left alone.
 */
public final class SQLQuery<S> {
  @NotNull public final String sourceText;
  @NotNull public final DBRowsCollector<S> collector;
  /** The text given to JDBC, every mark turned into "?". */
  @NotNull public final String jdbcText;
  /** For each "?" of jdbcText, the 0-based index of the value it takes. */
  @NotNull private final int[] myParamIndices;

  SQLQuery(@NotNull String sourceText, @NotNull DBRowsCollector<S> collector) {
    this.sourceText = sourceText;
    this.collector = collector;
    StringBuilder b = new StringBuilder();
    List<Integer> indices = new ArrayList<>();
    int plain = 0;
    char quote = 0;
    for (int i = 0, n = sourceText.length(); i < n; i++) {
      char c = sourceText.charAt(i);
      if (quote != 0) {
        if (c == quote) quote = 0;
      }
      else if (c == '\'' || c == '"') {
        quote = c;
      }
      else if (c == '-' && i + 1 < n && sourceText.charAt(i + 1) == '-') {
        int end = sourceText.indexOf('\n', i);
        if (end < 0) end = n;
        b.append(sourceText, i, end);
        i = end - 1;
        continue;
      }
      else if (c == '?') {
        indices.add(plain++);
      }
      else if (c == ':' && i + 1 < n && Character.isDigit(sourceText.charAt(i + 1)) && (i == 0 || sourceText.charAt(i - 1) != ':')) {
        int j = i + 1;
        while (j < n && Character.isDigit(sourceText.charAt(j))) j++;
        indices.add(Integer.parseInt(sourceText.substring(i + 1, j)) - 1);
        b.append('?');
        i = j - 1;
        continue;
      }
      b.append(c);
    }
    jdbcText = b.toString();
    myParamIndices = indices.stream().mapToInt(Integer::intValue).toArray();
  }

  /** The values for the marks of jdbcText, in the order of the marks. */
  @NotNull
  public Object[] arrangeParams(@NotNull Object[] params) {
    Object[] result = new Object[myParamIndices.length];
    for (int i = 0; i < result.length; i++) {
      int k = myParamIndices[i];
      if (k < 0 || k >= params.length) {
        throw new IllegalArgumentException("The query needs value #" + (k + 1) + " but " + params.length + " given: " + sourceText);
      }
      result[i] = params[k];
    }
    return result;
  }

  @Override
  public String toString() {
    return sourceText;
  }
}
