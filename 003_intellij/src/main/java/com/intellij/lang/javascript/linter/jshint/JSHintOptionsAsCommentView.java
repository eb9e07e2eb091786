package com.intellij.lang.javascript.linter.jshint;

import com.intellij.lang.javascript.JavaScriptFileType;
import com.intellij.lang.javascript.linter.RangeBlinker;
import com.intellij.lang.javascript.linter.option.OptionEnumVariant;
import com.intellij.lang.javascript.linter.option.OptionTypes;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.diff.impl.ComparisonPolicy;
import com.intellij.openapi.diff.impl.fragments.Fragment;
import com.intellij.openapi.diff.impl.fragments.LineFragment;
import com.intellij.openapi.diff.impl.highlighting.FragmentSide;
import com.intellij.openapi.diff.impl.processing.TextCompareProcessor;
import com.intellij.openapi.diff.impl.util.TextDiffTypeEnum;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.editor.EditorSettings;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.editor.highlighter.EditorHighlighter;
import com.intellij.openapi.editor.highlighter.EditorHighlighterFactory;
import com.intellij.openapi.editor.markup.EffectType;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.TextRange;
import com.intellij.ui.IdeBorderFactory;
import com.intellij.ui.JBColor;
import com.intellij.util.containers.ComparatorUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.diff.FilesTooBigForDiffException;
import com.intellij.util.ui.UIUtil;
import com.intellij.util.ui.update.UiNotifyConnector;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSHintOptionsAsCommentView implements Disposable {
  private final JComponent myComponent;
  private final EditorEx myEditor;
  private final RangeBlinker myRangeBlinker;
  /**
   * Last text passed to setText, null before the first update; a null previous text gives an empty
   * diff, so the first text appears without blinking.
   */
  private CommentText myPrevText = null;


  public JSHintOptionsAsCommentView() {
    myEditor = createEditor();
    myRangeBlinker = new RangeBlinker(myEditor);
    // Disposing this view also disposes the blinker, so dispose only has to release the editor.
    Disposer.register(this, myRangeBlinker);
    myComponent = new JPanel(new BorderLayout(0, 0));
    myComponent.add(myEditor.getComponent(), BorderLayout.CENTER);
    final Insets insets = new Insets(7, 0, 0, 0);
    myComponent.setBorder(IdeBorderFactory.createTitledBorder("JavaScript comment directive", false, insets));
  }

  @NotNull
  private static EditorEx createEditor() {
    final EditorFactory editorFactory = EditorFactory.getInstance();
    final Document editorDocument = editorFactory.createDocument("");
    // Keeps the user from editing the directive; replaceText lifts this flag only for its own
    // write.
    editorDocument.setReadOnly(true);
    EditorEx editor = (EditorEx)editorFactory.createEditor(editorDocument);
    editor.setHorizontalScrollbarVisible(false);
    editor.setCaretEnabled(false);
    fillEditorSettings(editor.getSettings());
    final EditorColorsScheme scheme = editor.getColorsScheme();
    editor.getSettings().setCaretRowShown(false);
    // Uses the JavaScript file type, so the comment directives are colored as JavaScript comments
    // in the editor's scheme.
    editor.setHighlighter(createHighlighter(scheme));
    return editor;
  }

  private static EditorHighlighter createHighlighter(EditorColorsScheme scheme) {
    final EditorHighlighterFactory factory = EditorHighlighterFactory.getInstance();
    return factory.createEditorHighlighter(JavaScriptFileType.INSTANCE, scheme, null);
  }

  private static void fillEditorSettings(@NotNull EditorSettings settings) {
    settings.setWhitespacesShown(true);
    settings.setLineMarkerAreaShown(false);
    settings.setIndentGuidesShown(false);
    settings.setLineNumbersShown(false);
    settings.setFoldingOutlineShown(false);
    settings.setAdditionalColumnsCount(0);
    settings.setAdditionalLinesCount(0);
    // With the horizontal scrollbar hidden, a long jshint line wraps instead of scrolling out of
    // view.
    settings.setUseSoftWraps(true);
  }

  @NotNull
  public JComponent getComponent() {
    return myComponent;
  }

  /**
   * The text is built on the calling thread, and setText then runs on the event dispatch thread,
   * at once if the caller is already on it.
   */
  public void onOptionsChanged(@NotNull final JSHintOptionsState optionsState) {
    final CommentText commentText = new CommentText(optionsState);
    UIUtil.invokeLaterIfNeeded(new Runnable() {
      @Override
      public void run() {
        setText(commentText);
      }
    });
  }

  /**
   * myPrevText is updated before the deferred replacement happens, so a quick second call diffs
   * against this text. Delete ranges are offsets in the old jshint line and insert ranges are
   * offsets in the new one. Both equal document offsets because the whole text starts with that
   * line. So deletions blink before the old text is replaced, and insertions blink only once the
   * new text is in place.
   */
  private void setText(@NotNull final CommentText text) {
    final Diff diff = Diff.createDiff(myPrevText, text);
    myPrevText = text;
    if (!diff.getDeleteRanges().isEmpty()) {
      final TextAttributes strikeAttr = new TextAttributes();
      strikeAttr.setEffectType(EffectType.STRIKEOUT);
      strikeAttr.setEffectColor(JBColor.GRAY);
      myRangeBlinker.blink(diff.getDeleteRanges(), 1000L, 500L, 1, strikeAttr, new Runnable() {
        @Override
        public void run() {
          replaceText(text);
        }
      });
    } else {
      replaceText(text);
      if (diff.getInsertRanges().size() > 0) {
        myRangeBlinker.blink(diff.getInsertRanges(), 1000L, 500L, 1, null, null);
      } else {
        // The jshint line is unchanged, so any blink still running from an earlier call is
        // stopped.
        myRangeBlinker.stopBlinking();
      }
    }
  }

  /**
   * Replaces the whole document. The edit is postponed until the editor component is first shown,
   * and it runs inside both a write action and a write command.
   */
  private void replaceText(@NotNull final CommentText text) {
    UiNotifyConnector.doWhenFirstShown(myEditor.getComponent(), new Runnable() {
      @Override
      public void run() {
        ApplicationManager.getApplication().runWriteAction(new Runnable() {
          @Override
          public void run() {
            final Document document = myEditor.getDocument();
            document.setReadOnly(false);
            WriteCommandAction.runWriteCommandAction(myEditor.getProject(), new Runnable() {
              @Override
              public void run() {
                // Ends the document with a newline after the last directive.
                final String newText = text.myWholeText + "\n";
                document.replaceString(0, document.getTextLength(), newText);
              }
            });
            // Restores read-only after the command has finished.
            document.setReadOnly(true);
          }
        });
      }
    });
  }

  @Override
  public void dispose() {
    EditorFactory.getInstance().releaseEditor(myEditor);
  }

  /**
   * Immutable snapshot of the directive text; equality and hash depend only on the combined text.
   */
  private static class CommentText {
    private final String myJSHintComment;
    private final String myGlobalComment;
    private final String myWholeText;

    private CommentText(@NotNull JSHintOptionsState state) {
      myJSHintComment = createJSHintComment(state);
      myGlobalComment = createGlobalComment(state);
      if (myGlobalComment != null) {
        // A blank line separates the jshint directive from the global directive.
        myWholeText = myJSHintComment + "\n\n" + myGlobalComment;
      } else {
        myWholeText = myJSHintComment;
      }
    }

    private static String createJSHintComment(@NotNull JSHintOptionsState state) {
      final StringBuilder text = new StringBuilder("/*jshint");
      boolean firstOption = true;
      for (final String optionKey : state.getOptionKeys()) {
        JSHintOption option = JSHintOption.findByName(optionKey);
        if (option == null || option == JSHintOption.PREDEF) {
          continue;
        }
        final Object value = state.getValue(option);
        if (value != null && !ComparatorUtil.equalsNullable(value, option.getDefaultValue())) {
          final String valueStr;
          if (OptionTypes.isEnumOption(option)) {
            final OptionEnumVariant enumVariant = state.getEnumVariant(option);
            valueStr = enumVariant.getValue().toString();
          } else {
            valueStr = value.toString();
          }
          // A comma goes before every option except the first, and a space before each option.
          if (!firstOption) {
            text.append(",");
          }
          firstOption = false;
          text.append(" ").append(option.getKey()).append(":").append(valueStr);
        }
      }
      text.append(" */");
      return text.toString();
    }

    private static String createGlobalComment(@NotNull JSHintOptionsState state) {
      final Object predefObj = state.getValue(JSHintOption.PREDEF);
      if (predefObj == null) {
        return null;
      }
      return "/*global " + predefObj.toString().trim() + " */";
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      CommentText that = (CommentText)o;
      return myWholeText.equals(that.myWholeText);
    }

    @Override
    public int hashCode() {
      return myWholeText.hashCode();
    }
  }

  /**
   * Holds the changes between two jshint lines for highlighting: deleted ranges index into the old
   * line and inserted ranges into the new one.
   */
  private static class Diff {
    /**
     * A single processor with the default comparison policy is shared by every diff.
     */
    private static final TextCompareProcessor COMPARE_PROCESSOR = new TextCompareProcessor(ComparisonPolicy.DEFAULT);

    private final List<TextRange> myDeleteRanges;
    private final List<TextRange> myInsertRanges;

    private Diff(@NotNull List<TextRange> deleteRanges, @NotNull List<TextRange> insertRanges) {
      myDeleteRanges = deleteRanges;
      myInsertRanges = insertRanges;
    }

    @NotNull
    public List<TextRange> getDeleteRanges() {
      return myDeleteRanges;
    }

    @NotNull
    public List<TextRange> getInsertRanges() {
      return myInsertRanges;
    }

    @NotNull
    private static Diff createDiff(@Nullable CommentText beforeText, @NotNull CommentText afterText) {
      // A change only in the global directive also lands here, so it is replaced without any
      // blinking.
      if (beforeText == null || beforeText.myJSHintComment.equals(afterText.myJSHintComment)) {
        return new Diff(Collections.<TextRange>emptyList(), Collections.<TextRange>emptyList());
      }

      // If the processor throws FilesTooBigForDiffException, the list stays empty, and the text is
      // still replaced but nothing blinks.
      List<LineFragment> fragments = Collections.emptyList();
      try {
        fragments = COMPARE_PROCESSOR.process(beforeText.myJSHintComment, afterText.myJSHintComment);
      } catch (FilesTooBigForDiffException e) {
      }
      final List<TextRange> insertRanges = ContainerUtil.newArrayList();
      final List<TextRange> deleteRanges = ContainerUtil.newArrayList();
      for (LineFragment lineFragment : fragments) {
        // Only the fragment covering the first line on both sides is used, since that is the
        // jshint line.
        if (!isFirstLineFragment(lineFragment)) {
          continue;
        }
        final Iterator<Fragment> fragmentIterator = lineFragment.getChildrenIterator();
        // A null iterator means no finer changes inside the line, so nothing is added for it.
        if (fragmentIterator != null) {
          while (fragmentIterator.hasNext()) {
            final Fragment fragment = fragmentIterator.next();
            if (fragment.getType() == TextDiffTypeEnum.INSERT) {
              // Inserted text exists only in the new line (SIDE2), and deleted text only in the
              // old line (SIDE1).
              insertRanges.add(fragment.getRange(FragmentSide.SIDE2));
            } else if (fragment.getType() == TextDiffTypeEnum.DELETED) {
              deleteRanges.add(fragment.getRange(FragmentSide.SIDE1));
            }
          }
        }
      }
      return new Diff(deleteRanges, insertRanges);
    }

    // true when the fragment covers exactly the first line on both sides
    private static boolean isFirstLineFragment(@NotNull LineFragment lineFragment) {
      return lineFragment.getStartingLine1() == 0 && lineFragment.getEndLine1() == 1
             && lineFragment.getStartingLine2() == 0 && lineFragment.getEndLine2() == 1;
    }
  }

}
