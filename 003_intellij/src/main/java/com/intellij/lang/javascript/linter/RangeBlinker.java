package com.intellij.lang.javascript.linter;

import com.intellij.codeInsight.highlighting.HighlightManager;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.editor.markup.RangeHighlighter;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.util.Alarm;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Makes ranges of an editor blink: highlighted for a while, then not, so many times, then the given runnable runs. A
 * new blink (or stopBlinking) ends the one going on, without its runnable. Used on the event thread.
 */
public class RangeBlinker implements Disposable {
  private final EditorEx myEditor;
  private final Alarm myAlarm = new Alarm(Alarm.ThreadToUse.SWING_THREAD, this);
  private final List<RangeHighlighter> myHighlighters = new ArrayList<>();
  private int myGeneration;

  public RangeBlinker(@NotNull EditorEx editor) {
    myEditor = editor;
  }

  /**
   * @param shownMillis  how long the ranges are highlighted each time
   * @param hiddenMillis how long they are not, after each time
   * @param times        how many times
   * @param attributes   how they are highlighted; null: with a plain background
   * @param onEnd        runs after the last time; null: nothing
   */
  public void blink(@NotNull List<TextRange> ranges, long shownMillis, long hiddenMillis, int times,
                    @Nullable TextAttributes attributes, @Nullable Runnable onEnd) {
    stopBlinking();
    int generation = myGeneration;
    TextAttributes shown = attributes != null ? attributes : background();
    step(generation, ranges, shownMillis, hiddenMillis, times, shown, onEnd);
  }

  private void step(int generation, List<TextRange> ranges, long shownMillis, long hiddenMillis, int timesLeft,
                    TextAttributes attributes, @Nullable Runnable onEnd) {
    if (generation != myGeneration || myEditor.isDisposed()) return;
    if (timesLeft <= 0) {
      if (onEnd != null) onEnd.run();
      return;
    }
    highlight(ranges, attributes);
    myAlarm.addRequest(() -> {
      if (generation != myGeneration) return;
      removeHighlighters();
      myAlarm.addRequest(() -> step(generation, ranges, shownMillis, hiddenMillis, timesLeft - 1, attributes, onEnd), (int)hiddenMillis);
    }, (int)shownMillis);
  }

  private void highlight(List<TextRange> ranges, TextAttributes attributes) {
    Project project = myEditor.getProject();
    if (project == null) return;
    int length = myEditor.getDocument().getTextLength();
    for (TextRange range : ranges) {
      HighlightManager.getInstance(project).addRangeHighlight(myEditor, Math.min(range.getStartOffset(), length),
                                                              Math.min(range.getEndOffset(), length), attributes, false, myHighlighters);
    }
  }

  private void removeHighlighters() {
    Project project = myEditor.getProject();
    if (project != null) {
      for (RangeHighlighter highlighter : myHighlighters) HighlightManager.getInstance(project).removeSegmentHighlighter(myEditor, highlighter);
    }
    myHighlighters.clear();
  }

  /**
   * Ends the blinking going on; its runnable does not run.
   */
  public void stopBlinking() {
    myGeneration++;
    myAlarm.cancelAllRequests();
    removeHighlighters();
  }

  private static TextAttributes background() {
    TextAttributes attributes = new TextAttributes();
    attributes.setBackgroundColor(new Color(0xFF, 0xE0, 0x80));
    return attributes;
  }

  @Override
  public void dispose() {
    stopBlinking();
  }
}
