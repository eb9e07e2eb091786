// Stand-in for the host platform's ConsoleViewImpl: keeps the text it is given, writes it to standard output as it
// comes, and runs its filters over each whole line, keeping the links they find.
package com.intellij.execution.impl;

import com.intellij.execution.filters.Filter;
import com.intellij.execution.filters.HyperlinkInfo;
import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import java.util.ArrayList;
import java.util.List;

public class ConsoleViewImpl implements ConsoleView {
  private final Project myProject;
  private final StringBuilder myText = new StringBuilder();
  private final StringBuilder myLine = new StringBuilder();
  private final List<Filter> myFilters = new ArrayList<>();
  private final List<HyperlinkInfo> myHyperlinks = new ArrayList<>();
  private final List<int[]> myHyperlinkRanges = new ArrayList<>();
  private final List<Object[]> myFolds = new ArrayList<>();
  private boolean myEcho = true;

  public ConsoleViewImpl(@Nullable Project project, boolean viewer) {
    myProject = project;
  }

  public @Nullable Project getProject() {
    return myProject;
  }

  @Override
  public synchronized void print(@NotNull String text, @NotNull ConsoleViewContentType contentType) {
    myText.append(text);
    // The echo to standard output or error is this stub's own; the platform's console shows text
    // only in its view.
    if (myEcho) {
      if (contentType == ConsoleViewContentType.ERROR_OUTPUT) System.err.print(text);
      else System.out.print(text);
    }
    for (char c : text.toCharArray()) {
      myLine.append(c);
      if (c == '\n') flushLine();
    }
  }

  private void flushLine() {
    String line = myLine.toString();
    myLine.setLength(0);
    for (Filter filter : myFilters) {
      Filter.Result result = filter.applyFilter(line, myText.length());
      if (result != null && result.hyperlinkInfo != null) {
        myHyperlinks.add(result.hyperlinkInfo);
        myHyperlinkRanges.add(new int[]{result.highlightStartOffset, result.highlightEndOffset});
      }
    }
  }

  public synchronized @NotNull String getText() {
    return myText.toString();
  }

  public synchronized @NotNull List<HyperlinkInfo> getHyperlinks() {
    return new ArrayList<>(myHyperlinks);
  }

  /** The [start, end) offsets in the text of each link of getHyperlinks(), in the same order. */
  public synchronized @NotNull List<int[]> getHyperlinkRanges() {
    return new ArrayList<>(myHyperlinkRanges);
  }

  /** Folds [start, end) of the text into the placeholder, as the console's editor does. */
  public synchronized void addFold(int start, int end, @NotNull String placeholder) {
    myFolds.add(new Object[]{start, end, placeholder});
  }

  /** Each fold as {start, end, placeholder}. */
  public synchronized @NotNull List<Object[]> getFolds() {
    return new ArrayList<>(myFolds);
  }

  @Override
  public synchronized void clear() {
    // Only the text is emptied here; links, folds and an unfinished line stay, while the
    // platform's clear empties the whole console.
    myText.setLength(0);
  }

  @Override
  public void attachToProcess(ProcessHandler processHandler) {
    processHandler.addProcessListener(new ProcessAdapter() {
      @Override
      public void onTextAvailable(@NotNull ProcessEvent event, @NotNull Key outputType) {
        print(event.getText(), ConsoleViewContentType.getConsoleViewType(outputType));
      }
    });
  }

  @Override
  public synchronized void addMessageFilter(@NotNull Filter filter) {
    myFilters.add(filter);
  }

  @Override
  public synchronized int getContentSize() {
    return myText.length();
  }

  @Override
  public JComponent getComponent() {
    // A new component each call, unlike the platform's console, which is itself its component.
    return new JScrollPane(new JTextArea(getText()));
  }

  @Override
  public void dispose() {
  }
}
