// Stand-in for the host platform's TextCompareProcessor: compares two texts by lines (longest common subsequence), and
// the characters of each run of changed lines: the pieces only in the first text are DELETED, only in the second INSERT.
package com.intellij.openapi.diff.impl.processing;

import com.intellij.openapi.diff.impl.ComparisonPolicy;
import com.intellij.openapi.diff.impl.fragments.Fragment;
import com.intellij.openapi.diff.impl.fragments.LineFragment;
import com.intellij.openapi.diff.impl.util.TextDiffTypeEnum;
import com.intellij.openapi.util.TextRange;
import com.intellij.util.diff.FilesTooBigForDiffException;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class TextCompareProcessor {
  private static final long MAX_CELLS = 25_000_000L;

  /**
   * The policy is ignored, so texts are always compared character by character with whitespace
   * included. The platform's processor compares by the policy it is given, for example one that
   * ignores whitespace.
   */
  public TextCompareProcessor(@NotNull ComparisonPolicy policy) {
  }

  public @NotNull List<LineFragment> process(@NotNull String text1, @NotNull String text2) throws FilesTooBigForDiffException {
    List<String> lines1 = lines(text1);
    List<String> lines2 = lines(text2);
    int[][] lcs = lcs(lines1, lines2);
    List<LineFragment> result = new ArrayList<>();
    int i = 0, j = 0, offset1 = 0, offset2 = 0;
    while (i < lines1.size() || j < lines2.size()) {
      if (i < lines1.size() && j < lines2.size() && lines1.get(i).equals(lines2.get(j))) {
        int start1 = i, start2 = j, startOffset1 = offset1, startOffset2 = offset2;
        while (i < lines1.size() && j < lines2.size() && lines1.get(i).equals(lines2.get(j))) {
          offset1 += lines1.get(i++).length();
          offset2 += lines2.get(j++).length();
        }
        result.add(new LineFragment(start1, i, start2, j, TextDiffTypeEnum.NONE, new TextRange(startOffset1, offset1),
                                    new TextRange(startOffset2, offset2), null));
        continue;
      }
      int start1 = i, start2 = j, startOffset1 = offset1, startOffset2 = offset2;
      while (i < lines1.size() || j < lines2.size()) {
        if (i < lines1.size() && j < lines2.size() && lines1.get(i).equals(lines2.get(j))) break;
        if (j >= lines2.size() || i < lines1.size() && lcs[i + 1][j] >= lcs[i][j + 1]) offset1 += lines1.get(i++).length();
        else offset2 += lines2.get(j++).length();
      }
      TextDiffTypeEnum type = start1 == i ? TextDiffTypeEnum.INSERT : start2 == j ? TextDiffTypeEnum.DELETED : TextDiffTypeEnum.CHANGED;
      result.add(new LineFragment(start1, i, start2, j, type, new TextRange(startOffset1, offset1), new TextRange(startOffset2, offset2),
                                  compareChars(text1.substring(startOffset1, offset1), startOffset1, text2.substring(startOffset2, offset2), startOffset2)));
    }
    return result;
  }

  private static List<Fragment> compareChars(String text1, int shift1, String text2, int shift2) throws FilesTooBigForDiffException {
    List<String> chars1 = new ArrayList<>();
    for (char c : text1.toCharArray()) chars1.add(String.valueOf(c));
    List<String> chars2 = new ArrayList<>();
    for (char c : text2.toCharArray()) chars2.add(String.valueOf(c));
    int[][] lcs = lcs(chars1, chars2);
    List<Fragment> result = new ArrayList<>();
    int i = 0, j = 0;
    while (i < chars1.size() || j < chars2.size()) {
      int start1 = i, start2 = j;
      if (i < chars1.size() && j < chars2.size() && chars1.get(i).equals(chars2.get(j))) {
        while (i < chars1.size() && j < chars2.size() && chars1.get(i).equals(chars2.get(j))) {
          i++;
          j++;
        }
        result.add(new Fragment(TextDiffTypeEnum.NONE, new TextRange(shift1 + start1, shift1 + i), new TextRange(shift2 + start2, shift2 + j)));
        continue;
      }
      while (i < chars1.size() && (j >= chars2.size() || !chars1.get(i).equals(chars2.get(j)) && lcs[i + 1][j] >= lcs[i][j + 1])) i++;
      if (i > start1) {
        result.add(new Fragment(TextDiffTypeEnum.DELETED, new TextRange(shift1 + start1, shift1 + i), new TextRange(shift2 + j, shift2 + j)));
        continue;
      }
      while (j < chars2.size() && (i >= chars1.size() || !chars1.get(i).equals(chars2.get(j)))) j++;
      result.add(new Fragment(TextDiffTypeEnum.INSERT, new TextRange(shift1 + i, shift1 + i), new TextRange(shift2 + start2, shift2 + j)));
    }
    return result;
  }

  /** lcs[i][j]: the length of the longest common subsequence of a from i and b from j. */
  private static int[][] lcs(List<String> a, List<String> b) throws FilesTooBigForDiffException {
    if ((long)(a.size() + 1) * (b.size() + 1) > MAX_CELLS) throw new FilesTooBigForDiffException("too big to compare");
    int[][] lcs = new int[a.size() + 1][b.size() + 1];
    for (int i = a.size() - 1; i >= 0; i--) {
      for (int j = b.size() - 1; j >= 0; j--) {
        lcs[i][j] = a.get(i).equals(b.get(j)) ? lcs[i + 1][j + 1] + 1 : Math.max(lcs[i + 1][j], lcs[i][j + 1]);
      }
    }
    return lcs;
  }

  /** The lines with their line breaks. */
  private static List<String> lines(String text) {
    List<String> lines = new ArrayList<>();
    int start = 0;
    for (int i = 0; i < text.length(); i++) {
      if (text.charAt(i) == '\n') {
        lines.add(text.substring(start, i + 1));
        start = i + 1;
      }
    }
    if (start < text.length() || lines.isEmpty()) lines.add(text.substring(start));
    return lines;
  }
}
