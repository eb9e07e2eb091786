// Part of the host stand-in: the formatter. It applies a formatting model to a document: the whitespace between each
// two adjacent leaf blocks is made as the spacing their nearest common block gives (null: kept, only re-indented);
// a block that then starts a line is indented from the line of the nearest block around it that starts a line, by the
// indents of the blocks that start where it starts; blocks of one alignment are moved to one column
// (the first's, or the rightmost when the alignment allows a backward shift): those that start a line by their
// indent, the others by the spaces before them (of the blocks of one alignment on one line, only the first). Only the
// whitespace before the blocks that start in the range (its end included) changes (each gap that changed is replaced
// in the document on its own); long lines are not wrapped.
package host;

import com.intellij.formatting.Alignment;
import com.intellij.formatting.Block;
import com.intellij.formatting.FormattingModel;
import com.intellij.formatting.Indent;
import com.intellij.formatting.Spacing;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Formatter {
  private record Leaf(Block block, List<Block> path) {
  }

  private final List<Leaf> myLeaves = new ArrayList<>();
  private final CommonCodeStyleSettings.IndentOptions myOptions;
  private final String myText;

  private Formatter(@NotNull String text, @NotNull CommonCodeStyleSettings.IndentOptions options) {
    myText = text;
    myOptions = options;
  }

  /** Formats the document's whitespace in the range as the model says. */
  public static void format(@NotNull FormattingModel model, @NotNull Document document, @NotNull TextRange range,
                            @NotNull CommonCodeStyleSettings.IndentOptions options) {
    Formatter formatter = new Formatter(document.getText(), options);
    formatter.collect(model.getRootBlock(), new ArrayList<>());
    formatter.layout(range, document);
  }

  private void collect(Block block, List<Block> path) {
    List<Block> blockPath = new ArrayList<>(path);
    blockPath.add(block);
    List<Block> children = block.isLeaf() ? Collections.emptyList() : block.getSubBlocks();
    if (children.isEmpty()) {
      if (!block.getTextRange().isEmpty()) myLeaves.add(new Leaf(block, blockPath));
      return;
    }
    for (Block child : children) collect(child, blockPath);
  }

  /** Lays the leaves out and puts each gap that changed into the document, the last first. */
  private void layout(TextRange range, Document document) {
    int n = myLeaves.size();
    int[] lineFeeds = new int[n];
    int[] spaces = new int[n];
    boolean[] keep = new boolean[n];
    for (int i = 0; i < n; i++) {
      int start = myLeaves.get(i).block.getTextRange().getStartOffset();
      int prevEnd = i == 0 ? 0 : myLeaves.get(i - 1).block.getTextRange().getEndOffset();
      String gap = myText.substring(Math.min(prevEnd, start), start);
      int lf = (int)gap.chars().filter(c -> c == '\n').count();
      keep[i] = !gap.isBlank() || i == 0 && lf == 0 || !range.containsOffset(start);
      if (keep[i]) continue;
      Spacing spacing = i == 0 ? null : spacing(myLeaves.get(i - 1), myLeaves.get(i));
      if (spacing == null || i == 0) {
        lineFeeds[i] = lf;
        spaces[i] = gap.length();
      }
      else {
        lineFeeds[i] = Math.max(spacing.getMinLineFeeds(), spacing.shouldKeepLineFeeds() ? Math.min(lf, spacing.getKeepBlankLines() + 1) : 0);
        spaces[i] = Math.max(spacing.getMinSpaces(), Math.min(spacing.getMaxSpaces(), lf > 0 ? spacing.getMinSpaces() : gap.length()));
      }
    }
    Map<Block, Integer> firstLeaf = new IdentityHashMap<>();
    for (int i = n - 1; i >= 0; i--) {
      for (Block block : myLeaves.get(i).path) firstLeaf.put(block, i);
    }
    int[] indent = new int[n];
    for (int i = 0; i < n; i++) {
      if (!keep[i] && lineFeeds[i] > 0 || i == 0 && startsLine(0)) indent[i] = indent(i, firstLeaf, lineFeeds, keep, indent);
    }
    Map<Alignment, List<Integer>> aligned = new LinkedHashMap<>();
    for (Map.Entry<Block, Integer> entry : firstLeaf.entrySet()) {
      Alignment alignment = entry.getKey().getAlignment();
      if (alignment != null && !keep[entry.getValue()]) aligned.computeIfAbsent(alignment, a -> new ArrayList<>()).add(entry.getValue());
    }
    int[] lines = lines(lineFeeds, spaces, indent, keep);
    for (List<Integer> leaves : aligned.values()) {
      Collections.sort(leaves);
      for (int k = leaves.size() - 1; k > 0; k--) {
        if (lines[leaves.get(k)] == lines[leaves.get(k - 1)]) leaves.remove(k);
      }
    }
    for (int pass = 0; pass < 5; pass++) {
      int[] columns = columns(lineFeeds, spaces, indent, keep);
      boolean changed = false;
      for (Map.Entry<Alignment, List<Integer>> entry : aligned.entrySet()) {
        List<Integer> leaves = entry.getValue();
        Collections.sort(leaves);
        int target = columns[leaves.get(0)];
        if (entry.getKey().isAllowBackwardShift()) for (int leaf : leaves) target = Math.max(target, columns[leaf]);
        for (int leaf : leaves) {
          boolean lineStart = lineFeeds[leaf] > 0;
          if (columns[leaf] == target || !lineStart && columns[leaf] > target) continue;
          if (lineStart) indent[leaf] = target;
          else spaces[leaf] += target - columns[leaf];
          changed = true;
        }
      }
      if (!changed) break;
    }
    for (int i = n - 1; i >= 0; i--) {
      int start = myLeaves.get(i).block.getTextRange().getStartOffset();
      int prevEnd = i == 0 ? 0 : myLeaves.get(i - 1).block.getTextRange().getEndOffset();
      String gap = gap(i, lineFeeds, spaces, indent, keep);
      if (prevEnd <= start && !gap.contentEquals(myText.subSequence(prevEnd, start))) document.replaceString(prevEnd, start, gap);
    }
  }

  private boolean startsLine(int leaf) {
    int start = myLeaves.get(leaf).block.getTextRange().getStartOffset();
    int lineStart = myText.lastIndexOf('\n', start - 1) + 1;
    return myText.substring(lineStart, start).isBlank();
  }

  private Spacing spacing(Leaf previous, Leaf current) {
    int common = 0;
    while (common + 1 < previous.path.size() && common + 1 < current.path.size() && previous.path.get(common + 1) == current.path.get(common + 1)) {
      common++;
    }
    if (common + 1 >= current.path.size() || common + 1 >= previous.path.size()) return null;
    return previous.path.get(common).getSpacing(previous.path.get(common + 1), current.path.get(common + 1));
  }

  /** The indent of a leaf that starts a line. */
  private int indent(int leaf, Map<Block, Integer> firstLeaf, int[] lineFeeds, boolean[] keep, int[] indent) {
    List<Block> path = myLeaves.get(leaf).path;
    int base = 0;
    int from = 0;
    for (int i = path.size() - 1; i >= 0; i--) {
      int first = firstLeaf.get(path.get(i));
      if (first < leaf && (lineFeeds[first] > 0 || first == 0 || keep[first] && startsLine(first))) {
        base = lineIndent(first, lineFeeds, keep, indent);
        from = i + 1;
        break;
      }
    }
    for (int i = from; i < path.size(); i++) {
      if (firstLeaf.get(path.get(i)) == leaf) base += size(path.get(i).getIndent());
    }
    return base;
  }

  private int lineIndent(int leaf, int[] lineFeeds, boolean[] keep, int[] indent) {
    if (!keep[leaf] && lineFeeds[leaf] > 0 || leaf == 0) return indent[leaf];
    int start = myLeaves.get(leaf).block.getTextRange().getStartOffset();
    return start - (myText.lastIndexOf('\n', start - 1) + 1);
  }

  private int size(Indent indent) {
    if (indent == null) return 0;
    return switch (indent.getType()) {
      case NONE -> 0;
      case NORMAL -> myOptions.INDENT_SIZE;
      case CONTINUATION -> myOptions.CONTINUATION_INDENT_SIZE;
      case SPACES -> indent.getSpaces();
    };
  }

  private int[] columns(int[] lineFeeds, int[] spaces, int[] indent, boolean[] keep) {
    String text = build(lineFeeds, spaces, indent, keep);
    int[] columns = new int[myLeaves.size()];
    int offset = 0;
    for (int i = 0; i < myLeaves.size(); i++) {
      offset += gap(i, lineFeeds, spaces, indent, keep).length();
      columns[i] = offset - (text.lastIndexOf('\n', offset - 1) + 1);
      offset += myLeaves.get(i).block.getTextRange().getLength();
    }
    return columns;
  }

  /** The line of each leaf in the laid-out text. */
  private int[] lines(int[] lineFeeds, int[] spaces, int[] indent, boolean[] keep) {
    int[] lines = new int[myLeaves.size()];
    int line = 0;
    for (int i = 0; i < myLeaves.size(); i++) {
      line += (int)gap(i, lineFeeds, spaces, indent, keep).chars().filter(c -> c == '\n').count();
      lines[i] = line;
      line += (int)myLeaves.get(i).block.getTextRange().subSequence(myText).chars().filter(c -> c == '\n').count();
    }
    return lines;
  }

  private String gap(int i, int[] lineFeeds, int[] spaces, int[] indent, boolean[] keep) {
    int start = myLeaves.get(i).block.getTextRange().getStartOffset();
    int prevEnd = i == 0 ? 0 : myLeaves.get(i - 1).block.getTextRange().getEndOffset();
    if (keep[i]) return myText.substring(Math.min(prevEnd, start), start);
    if (lineFeeds[i] > 0 || i == 0 && indent[0] > 0) return "\n".repeat(lineFeeds[i]) + " ".repeat(indent[i]);
    return " ".repeat(spaces[i]);
  }

  private String build(int[] lineFeeds, int[] spaces, int[] indent, boolean[] keep) {
    StringBuilder result = new StringBuilder();
    for (int i = 0; i < myLeaves.size(); i++) {
      TextRange range = myLeaves.get(i).block.getTextRange();
      result.append(gap(i, lineFeeds, spaces, indent, keep)).append(myText, range.getStartOffset(), range.getEndOffset());
    }
    int end = myLeaves.isEmpty() ? 0 : myLeaves.get(myLeaves.size() - 1).block.getTextRange().getEndOffset();
    return result.append(myText.substring(end)).toString();
  }
}
