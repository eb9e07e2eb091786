/*
 * Builds the new superclass's text from the chosen members and rewrites the file as plain text
 * edits. doRefactoring reads the document text once and collects each member's range with its
 * comment, copying member text (private turned protected) into the new class body. From that same
 * snapshot it works out which lines to delete, how to change the extends clause, and, when the
 * class extended nothing, where a super() call goes in the constructor. The edits are applied from
 * the highest offset down, and only then is the document committed and the new class inserted
 * before the class.
 */
package com.intellij.lang.javascript.refactoring.extractSuper;

import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSBlockStatement;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSSourceElement;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSReferenceList;
import com.intellij.lang.javascript.formatter.JSCodeStyleSettings;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Extract Superclass: the chosen members move to a new class put before the class, which extends what the class
 * extended; the class then extends it (and its constructor, when the class extended nothing, calls {@code super()}).
 */
public class JSExtractSuperClassDialog extends JSExtractSuperBaseDialog {
  public JSExtractSuperClassDialog(Project project, JSClass aClass, @Nullable JSElement selected, String title) {
    // The default name is the class name with Base in front, e.g. Shape gives BaseShape.
    super(project, aClass, selected, title, "Base" + aClass.getName());
  }

  @Override
  protected void doRefactoring(@NotNull String name, @NotNull List<JSElement> members, @NotNull Document document) {
    // Every offset below points into this one snapshot; the document is not touched until all
    // edits are collected.
    String text = document.getText();
    // Four spaces serve as the member indent until a member that starts on a line of its own
    // supplies the real one; the last such member wins.
    String memberIndent = "    ";
    StringBuilder moved = new StringBuilder();
    List<TextRange> ranges = new ArrayList<TextRange>();
    for (JSElement member : members) {
      TextRange range = rangeWithComment(member);
      // A range ending no later than the last one kept lies inside it and is skipped, so its text
      // is not copied twice; two variables of one var statement both map to the statement's range.
      if (!ranges.isEmpty() && ranges.get(ranges.size() - 1).getEndOffset() >= range.getEndOffset()) continue;
      ranges.add(range);
      // head runs from the start of the member's line to the member; it is used as the indent only
      // when it is all whitespace.
      String head = text.substring(text.lastIndexOf('\n', range.getStartOffset() - 1) + 1, range.getStartOffset());
      if (head.isBlank()) memberIndent = head;
      // what the class's members used stays within reach of what they move to
      String memberText = range.substring(text);
      int at = skipLeadingComments(memberText);
      if (memberText.startsWith("private ", at)) memberText = memberText.substring(0, at) + "protected " + memberText.substring(at + "private ".length());
      // The indent is prepended because the range starts at the member, not at its line; the
      // member's later lines keep their indent from the file.
      moved.append(memberIndent).append(memberText).append('\n');
    }
    JSReferenceList extendsList = myClass.getExtendsList();
    // The new class is exported when the class is, and copies the class's extends clause verbatim.
    // The class's own indent is stripped after each line break in the moved text, and
    // insertBeforeClass later adds that indent after every line break of the whole declaration.
    String superText = (isExported() ? "export " : "") + "class " + name +
                       (extendsList != null && extendsList.getTextLength() > 0 ? " " + extendsList.getText() : "") + " {\n" +
                       moved.toString().replace("\n" + indentOf(myClass, document), "\n") + "}";
    // Each edit is {start offset, end offset, replacement text}.
    List<Object[]> edits = new ArrayList<Object[]>();
    List<int[]> deleted = new ArrayList<int[]>();
    for (TextRange range : ranges) {
      int start = text.lastIndexOf('\n', range.getStartOffset() - 1) + 1;
      int end = text.indexOf('\n', range.getEndOffset()) + 1;
      // The whole line goes (from its start to past its line break) only when the text before and
      // after the member on that line is blank; otherwise just the range goes. end == 0 means no
      // line break follows, since indexOf gave -1.
      if (!text.substring(start, range.getStartOffset()).isBlank() || end == 0 || !text.substring(range.getEndOffset(), end).isBlank()) {
        start = range.getStartOffset();
        end = range.getEndOffset();
      }
      else {
        // the blank line that parted the member from the next (else from the one before) goes with it
        int next = text.indexOf('\n', end) + 1;
        // start - 2 steps over the line break ending the previous line, so previous is where that
        // line starts.
        int previous = text.lastIndexOf('\n', start - 2) + 1;
        if (next > 0 && text.substring(end, next).isBlank()) end = next;
        else if (start > 0 && text.substring(previous, start).isBlank()) start = previous;
      }
      // A range that touches or overlaps the last one is merged into it, so two deletions never
      // overlap.
      if (!deleted.isEmpty() && deleted.get(deleted.size() - 1)[1] >= start) deleted.get(deleted.size() - 1)[1] = Math.max(end, deleted.get(deleted.size() - 1)[1]);
      else deleted.add(new int[]{start, end});
    }
    for (int[] range : deleted) edits.add(new Object[]{range[0], range[1], ""});
    if (extendsList != null && extendsList.getTextLength() > 0) {
      // The old superclass now belongs to the new class, so the whole clause becomes "extends
      // Name".
      edits.add(new Object[]{extendsList.getTextRange().getStartOffset(), extendsList.getTextRange().getEndOffset(), "extends " + name});
    }
    else {
      ASTNode lbrace = myClass.getNode().findChildByType(JSTokenTypes.LBRACE);
      JSReferenceList implementsList = myClass.getImplementsList();
      // "extends Name " goes just before the implements clause, else before the opening brace; if
      // neither is found, no extends is added.
      int at = implementsList != null && implementsList.getTextLength() > 0 ? implementsList.getTextRange().getStartOffset()
                                                                           : lbrace != null ? lbrace.getStartOffset() : -1;
      if (at >= 0) edits.add(new Object[]{at, at, "extends " + name + " "});
      JSFunction constructor = myClass.getConstructor();
      JSSourceElement[] body = constructor != null ? constructor.getBody() : new JSSourceElement[0];
      if (body.length > 0 && body[0] instanceof JSBlockStatement) {
        int brace = body[0].getTextRange().getStartOffset() + 1;
        // The inner indent is the constructor's indent plus the part of the member indent beyond
        // the class indent, clamped at empty. Example: class at 0, members at 4 and constructor at
        // 4 give 8 spaces.
        String bodyIndent = indentOf(constructor, document) + memberIndent.substring(Math.min(memberIndent.length(), indentOf(myClass, document).length()));
        // The call goes right after the body's opening brace, with the semicolon taken from the
        // file's code style.
        edits.add(new Object[]{brace, brace, "\n" + bodyIndent + "super()" + JSCodeStyleSettings.getSemicolon(myClass.getContainingFile())});
      }
    }
    // Sorting by start offset, highest first, means each replacement leaves the offsets of the
    // edits still to come unchanged.
    edits.sort(Comparator.comparingInt((Object[] edit) -> (Integer)edit[0]).reversed());
    for (Object[] edit : edits) document.replaceString((Integer)edit[0], (Integer)edit[1], (String)edit[2]);
    insertBeforeClassAt(superText, document);
  }

  /** Puts the new class before the class, found again in the changed text. */
  private void insertBeforeClassAt(String superText, Document document) {
    // The commit brings the PSI in line with the edited text, so the offsets insertBeforeClass
    // reads from declaration() are those of the changed document.
    com.intellij.psi.PsiDocumentManager.getInstance(myProject).commitDocument(document);
    insertBeforeClass(superText, document);
  }

  /** Offset of the first character after the comments and whitespace that start the text. */
  private static int skipLeadingComments(String s) {
    // Example: "  // a\n  private x" returns 9, the index of p.
    int i = 0;
    while (true) {
      while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
      if (s.startsWith("/*", i)) {
        int e = s.indexOf("*/", i + 2);
        // An unclosed block comment stops the scan at its start.
        if (e < 0) return i;
        i = e + 2;
      }
      else if (s.startsWith("//", i)) {
        int e = s.indexOf('\n', i);
        // A line comment with no line break after it also stops the scan at its start.
        if (e < 0) return i;
        i = e + 1;
      }
      else return i;
    }
  }
}
