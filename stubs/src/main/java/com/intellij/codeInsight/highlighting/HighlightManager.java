// Stand-in for the host platform's HighlightManager: highlighting of ranges in editors, kept per editor.
package com.intellij.codeInsight.highlighting;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.markup.RangeHighlighter;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class HighlightManager {
  private static final Key<HighlightManager> KEY = Key.create("HighlightManager");
  private static final Key<List<RangeHighlighter>> HIGHLIGHTERS = Key.create("HighlightManager.HIGHLIGHTERS");

  public static synchronized @NotNull HighlightManager getInstance(@NotNull Project project) {
    HighlightManager manager = project.getUserData(KEY);
    if (manager == null) project.putUserData(KEY, manager = new HighlightManager());
    return manager;
  }

  /** The ranges highlighted in the editor. */
  public synchronized @NotNull List<RangeHighlighter> getHighlighters(@NotNull Editor editor) {
    List<RangeHighlighter> list = editor.getUserData(HIGHLIGHTERS);
    if (list == null) editor.putUserData(HIGHLIGHTERS, list = new ArrayList<>());
    return list;
  }

  public void addRangeHighlight(@NotNull Editor editor, int startOffset, int endOffset, @Nullable TextAttributes attributes,
                                boolean hideByTextChange, @Nullable Collection<? super RangeHighlighter> outHighlighters) {
    // Unlike the platform, which puts a highlighter with this range and these attributes on the
    // editor's markup model, this highlighter is empty and ignores the offsets, attributes and
    // hideByTextChange.
    RangeHighlighter highlighter = new RangeHighlighter() {
    };
    getHighlighters(editor).add(highlighter);
    if (outHighlighters != null) outHighlighters.add(highlighter);
  }

  public boolean removeSegmentHighlighter(@NotNull Editor editor, @NotNull RangeHighlighter highlighter) {
    return getHighlighters(editor).remove(highlighter);
  }
}
