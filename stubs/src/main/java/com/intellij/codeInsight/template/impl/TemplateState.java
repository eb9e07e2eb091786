// Stand-in for the host platform's TemplateState: a template run in an editor. The template's text (in place of the
// text an inline template is made over) goes in at the caret, each variable with its value: a variable that stops takes
// what the user types there (what the host was told the user types, see typeIntoNextTemplate; else the value of its
// expression, as when the user just presses Enter), one that follows another takes that one's value. A template to be
// reformatted goes on lines of its own, indented as the line it goes into (one indent more after an opening brace).
// Then the caret goes to the end variable and the listener is told the template finished.
package com.intellij.codeInsight.template.impl;

import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateEditingListener;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

public class TemplateState {
  private static final Deque<String> ourTyped = new ArrayDeque<>();
  private static final CodeStyleSettings ourSettings = new CodeStyleSettings();

  private final Project myProject;
  private final Editor myEditor;
  private final Template myTemplate;
  private final Map<String, String> myValues = new HashMap<>();

  public TemplateState(@NotNull Project project, @NotNull Editor editor, @NotNull Template template) {
    myProject = project;
    myEditor = editor;
    myTemplate = template;
  }

  /** Part of the host: what the user types into the stopping variables of the next templates, in order. */
  public static void typeIntoNextTemplate(@NotNull String... values) {
    ourTyped.addAll(java.util.List.of(values));
  }

  public @Nullable TextResult getVariableValue(@NotNull String name) {
    String value = myValues.get(name);
    return value == null ? null : new TextResult(value);
  }

  public void run(@Nullable TemplateEditingListener listener) {
    Document document = myEditor.getDocument();
    int offset = myEditor.getCaretModel().getOffset();
    ExpressionContext context = new ExpressionContext() {
      @Override
      public Project getProject() {
        return myProject;
      }

      @Override
      public Editor getEditor() {
        return myEditor;
      }

      @Override
      public int getStartOffset() {
        return offset;
      }
    };
    for (Template.Segment segment : myTemplate.getSegments()) {
      if (segment.variable() == null || segment.sameAs() != null || Template.END.equals(segment.variable())) continue;
      String value = segment.stop() && !ourTyped.isEmpty() ? ourTyped.poll() : valueOf(segment.expression(), segment.defaultValue(), context);
      myValues.putIfAbsent(segment.variable(), value);
    }
    StringBuilder text = new StringBuilder();
    int end = -1;
    for (Template.Segment segment : myTemplate.getSegments()) {
      if (segment.text() != null) text.append(segment.text());
      else if (Template.END.equals(segment.variable())) end = text.length();
      else text.append(myValues.getOrDefault(segment.sameAs() != null ? segment.sameAs() : segment.variable(), ""));
    }
    String before = "";
    String after = "";
    if (myTemplate.isToReformat()) {
      String all = document.getText();
      int lineStart = all.lastIndexOf('\n', offset - 1) + 1;
      int lineEnd = all.indexOf('\n', offset);
      if (lineEnd < 0) lineEnd = all.length();
      String head = all.substring(lineStart, offset);
      String indent = head.substring(0, head.length() - head.stripLeading().length());
      if (head.strip().endsWith("{")) {
        PsiFile file = PsiDocumentManager.getInstance(myProject).getPsiFile(document);
        indent += file == null ? "    " : " ".repeat(ourSettings.getLanguageIndentOptions(file.getLanguage()).INDENT_SIZE);
      }
      if (!head.isBlank()) before = "\n" + indent;
      if (!all.substring(offset + myTemplate.getReplacedLength(), lineEnd).isBlank()) after = "\n" + head.substring(0, head.length() - head.stripLeading().length());
      if (end >= 0) end = text.substring(0, end).replace("\n", "\n" + indent).length();
      text = new StringBuilder(text.toString().replace("\n", "\n" + indent));
    }
    document.replaceString(offset, offset + myTemplate.getReplacedLength(), before + text + after);
    PsiDocumentManager.getInstance(myProject).commitDocument(document);
    myEditor.getCaretModel().moveToOffset(offset + before.length() + (end < 0 ? text.length() : end));
    if (listener != null) {
      listener.beforeTemplateFinished(this, myTemplate);
      listener.templateFinished(myTemplate, false);
    }
  }

  private static String valueOf(@Nullable Expression expression, @Nullable Expression defaultValue, ExpressionContext context) {
    Result result = expression != null ? expression.calculateResult(context) : null;
    if (result == null && defaultValue != null) result = defaultValue.calculateResult(context);
    return result == null ? "" : result.toString();
  }
}
