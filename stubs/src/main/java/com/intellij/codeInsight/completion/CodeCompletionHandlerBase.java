// Stand-in for the host platform's CodeCompletionHandlerBase: completes the word at the editor's caret. The host
// stand-in has no completion contributors: the variants are the document's words that start with the typed prefix;
// a single variant is inserted.
package com.intellij.codeInsight.completion;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CodeCompletionHandlerBase {
  private static final Pattern WORD = Pattern.compile("\\w+");

  public CodeCompletionHandlerBase(@NotNull CompletionType completionType) {
  }

  public void invokeCompletion(@NotNull Project project, @NotNull Editor editor, int invocationCount) {
    Document document = editor.getDocument();
    String text = document.getText();
    int caret = editor.getCaretModel().getOffset();
    int start = caret;
    while (start > 0 && Character.isJavaIdentifierPart(text.charAt(start - 1))) start--;
    String prefix = text.substring(start, caret);
    Set<String> variants = new TreeSet<>();
    Matcher words = WORD.matcher(text);
    while (words.find()) {
      if (words.start() != start && words.group().startsWith(prefix) && !words.group().equals(prefix)) variants.add(words.group());
    }
    if (prefix.isEmpty() || variants.size() != 1) return;
    String variant = variants.iterator().next();
    document.insertString(caret, variant.substring(prefix.length()));
    editor.getCaretModel().moveToOffset(start + variant.length());
  }
}
