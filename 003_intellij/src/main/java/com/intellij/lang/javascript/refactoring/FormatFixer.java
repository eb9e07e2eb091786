package com.intellij.lang.javascript.refactoring;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.RangeMarker;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Tidies the whitespace where an element was changed or deleted, once the change is made: made before the change (it
 * marks the element's place), run after it. A line that the change left blank goes, with its line break.
 */
public class FormatFixer {
  public enum Mode {
    /** The element was deleted: the line break after it goes with the blank line. */
    FirstLinebreak,
    /** The element's range is formatted; the whitespace before and after it stays. */
    InSpecifiedRangeMakeFormatterWorkAndLeaveWsBeforeAndAfterIntact
  }

  private final PsiFile myFile;
  private final RangeMarker myPlace;
  private RangeMarker myRange;

  private FormatFixer(@NotNull PsiFile file, @Nullable RangeMarker place) {
    myFile = file;
    myPlace = place;
  }

  @NotNull
  public static FormatFixer create(@NotNull PsiElement element, @NotNull Mode mode) {
    PsiFile file = element.getContainingFile();
    Document document = PsiDocumentManager.getInstance(file.getProject()).getDocument(file);
    int start = element.getTextRange().getStartOffset();
    FormatFixer fixer = new FormatFixer(file, document == null ? null : document.createRangeMarker(start, start));
    if (mode == Mode.InSpecifiedRangeMakeFormatterWorkAndLeaveWsBeforeAndAfterIntact && document != null) {
      fixer.myRange = document.createRangeMarker(element.getTextRange());
    }
    return fixer;
  }

  public void fixFormat() {
    if (myPlace == null || !myPlace.isValid()) return;
    Document document = myPlace.getDocument();
    PsiDocumentManager manager = PsiDocumentManager.getInstance(myFile.getProject());
    manager.doPostponedOperationsAndUnblockDocument(document);
    if (myRange != null) {
      manager.commitDocument(document);
      if (myRange.isValid()) {
        CodeStyleManager.getInstance(myFile.getProject()).reformatText(myFile, myRange.getStartOffset(), myRange.getEndOffset());
      }
      return;
    }
    int offset = myPlace.getStartOffset();
    int line = document.getLineNumber(offset);
    int start = document.getLineStartOffset(line);
    int end = document.getLineEndOffset(line);
    if (!document.getText().substring(start, end).isBlank()) return;
    document.deleteString(start, Math.min(end + 1, document.getTextLength()));
    manager.commitDocument(document);
  }
}
