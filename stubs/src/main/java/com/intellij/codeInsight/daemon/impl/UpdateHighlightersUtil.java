// Stand-in for the host platform's UpdateHighlightersUtil: puts a pass's highlighted ranges on the editors of the
// document, in place of those the pass (its group) put there before; getHighlightInfos gives what a document shows.
package com.intellij.codeInsight.daemon.impl;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class UpdateHighlightersUtil {
  private static final Key<Map<Integer, List<HighlightInfo>>> HIGHLIGHTERS = Key.create("UpdateHighlightersUtil.HIGHLIGHTERS");

  private UpdateHighlightersUtil() {
  }

  public static synchronized void setHighlightersToEditor(@NotNull Project project, @NotNull Document document, int startOffset, int endOffset,
                                                          @NotNull List<HighlightInfo> highlights, @Nullable EditorColorsScheme colorsScheme,
                                                          int group) {
    Map<Integer, List<HighlightInfo>> byGroup = document.getUserData(HIGHLIGHTERS);
    if (byGroup == null) document.putUserData(HIGHLIGHTERS, byGroup = new TreeMap<>());
    List<HighlightInfo> kept = new ArrayList<>();
    for (HighlightInfo info : byGroup.getOrDefault(group, List.of())) {
      if (info.endOffset <= startOffset || info.startOffset >= endOffset) kept.add(info);
    }
    kept.addAll(highlights);
    byGroup.put(group, kept);
  }

  /** The ranges the passes highlighted in the document, pass by pass. */
  public static synchronized @NotNull List<HighlightInfo> getHighlightInfos(@NotNull Document document) {
    List<HighlightInfo> result = new ArrayList<>();
    Map<Integer, List<HighlightInfo>> byGroup = document.getUserData(HIGHLIGHTERS);
    if (byGroup != null) byGroup.values().forEach(result::addAll);
    return result;
  }
}
