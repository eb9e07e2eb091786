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
    super(project, aClass, selected, title, "Base" + aClass.getName());
  }

  @Override
  protected void doRefactoring(@NotNull String name, @NotNull List<JSElement> members, @NotNull Document document) {
    String text = document.getText();
    String memberIndent = "    ";
    StringBuilder moved = new StringBuilder();
    List<TextRange> ranges = new ArrayList<TextRange>();
    for (JSElement member : members) {
      TextRange range = rangeWithComment(member);
      if (!ranges.isEmpty() && ranges.get(ranges.size() - 1).getEndOffset() >= range.getEndOffset()) continue;
      ranges.add(range);
      memberIndent = indentOf(member, document);
      moved.append(memberIndent).append(range.substring(text)).append('\n');
    }
    JSReferenceList extendsList = myClass.getExtendsList();
    String superText = (isExported() ? "export " : "") + "class " + name +
                       (extendsList != null && extendsList.getTextLength() > 0 ? " " + extendsList.getText() : "") + " {\n" +
                       moved.toString().replace("\n" + indentOf(myClass, document), "\n") + "}";
    List<Object[]> edits = new ArrayList<Object[]>();
    for (TextRange range : ranges) {
      int lineStart = text.lastIndexOf('\n', range.getStartOffset() - 1) + 1;
      int lineEnd = text.indexOf('\n', range.getEndOffset());
      boolean wholeLines = text.substring(lineStart, range.getStartOffset()).isBlank() && lineEnd >= 0 &&
                           text.substring(range.getEndOffset(), lineEnd).isBlank();
      edits.add(wholeLines ? new Object[]{lineStart, lineEnd + 1, ""} : new Object[]{range.getStartOffset(), range.getEndOffset(), ""});
    }
    if (extendsList != null && extendsList.getTextLength() > 0) {
      edits.add(new Object[]{extendsList.getTextRange().getStartOffset(), extendsList.getTextRange().getEndOffset(), "extends " + name});
    }
    else {
      ASTNode name0 = myClass.getNode().findChildByType(JSTokenTypes.LBRACE);
      JSReferenceList implementsList = myClass.getImplementsList();
      int at = implementsList != null && implementsList.getTextLength() > 0 ? implementsList.getTextRange().getStartOffset()
                                                                           : name0 != null ? name0.getStartOffset() : -1;
      if (at >= 0) edits.add(new Object[]{at, at, "extends " + name + " "});
      JSFunction constructor = myClass.getConstructor();
      JSSourceElement[] body = constructor != null ? constructor.getBody() : new JSSourceElement[0];
      if (body.length > 0 && body[0] instanceof JSBlockStatement) {
        int brace = body[0].getTextRange().getStartOffset() + 1;
        String bodyIndent = indentOf(constructor, document) + memberIndent.substring(Math.min(memberIndent.length(), indentOf(myClass, document).length()));
        edits.add(new Object[]{brace, brace, "\n" + bodyIndent + "super()" + JSCodeStyleSettings.getSemicolon(myClass.getContainingFile())});
      }
    }
    edits.sort(Comparator.comparingInt((Object[] edit) -> (Integer)edit[0]).reversed());
    for (Object[] edit : edits) document.replaceString((Integer)edit[0], (Integer)edit[1], (String)edit[2]);
    insertBeforeClassAt(superText, document);
  }

  /** Puts the new class before the class, found again in the changed text. */
  private void insertBeforeClassAt(String superText, Document document) {
    com.intellij.psi.PsiDocumentManager.getInstance(myProject).commitDocument(document);
    insertBeforeClass(superText, document);
  }
}
