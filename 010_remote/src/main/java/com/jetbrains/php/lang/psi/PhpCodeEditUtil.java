package com.jetbrains.php.lang.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.PhpClass;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Edits of PHP files. An edit changes the file's text (on disk for a file of the project) and the file is parsed again;
 * elements of the old tree are then stale, so each edit gives back the element it made from the new tree.
 */
public final class PhpCodeEditUtil {
  private static final String INDENT = "    ";

  private PhpCodeEditUtil() {
  }

  /**
   * Puts the method (with its doc comment) into the class, after its last member, indented one level; returns the
   * method as it now stands in the class.
   */
  @NotNull
  public static PsiElement insertClassMemberWithPhpDoc(@NotNull PhpClass clazz, @NotNull Method method, @Nullable PhpDocComment docComment) {
    PsiFile file = clazz.getContainingFile();
    String memberText = method.getText();
    if (docComment != null && !memberText.startsWith(docComment.getText())) {
      memberText = docComment.getText() + "\n" + memberText;
    }
    String classText = clazz.getText();
    int closing = clazz.getTextRange().getStartOffset() + classText.lastIndexOf('}');
    String text = file.getText();
    int lineStart = closing;
    while (lineStart > 0 && text.charAt(lineStart - 1) != '\n' && Character.isWhitespace(text.charAt(lineStart - 1))) {
      lineStart--;
    }
    String classIndent = text.substring(lineStart, closing);
    boolean hasMembers = !clazz.getMethods().isEmpty() || classText.substring(classText.indexOf('{') + 1, classText.lastIndexOf('}')).trim().length() > 0;
    StringBuilder insert = new StringBuilder();
    if (lineStart > 0 && text.charAt(lineStart - 1) != '\n') {
      insert.append('\n');
    }
    if (hasMembers) {
      insert.append('\n');
    }
    int memberOffset = lineStart + insert.length();
    for (String line : normalizeIndent(memberText).split("\n", -1)) {
      insert.append(line.isEmpty() ? "" : classIndent + INDENT + line).append('\n');
    }
    String qualifiedName = clazz.getFQN();
    String methodName = method.getName();
    PsiFile edited = replaceText(file, lineStart, lineStart, insert.toString());
    PsiElement inserted = edited.findElementAt(memberOffset + classIndent.length() + INDENT.length());
    for (PsiElement e = inserted; e != null; e = e.getParent()) {
      if (e instanceof Method && ((Method)e).getName().equals(methodName)) {
        return e;
      }
    }
    throw new IllegalStateException("The method " + methodName + " is not in " + qualifiedName + " after it was inserted");
  }

  /**
   * The text with the indent its lines share removed (the first line is taken as it is).
   */
  @NotNull
  public static String normalizeIndent(@NotNull String text) {
    String[] lines = text.split("\n", -1);
    int common = Integer.MAX_VALUE;
    for (int i = 1; i < lines.length; i++) {
      String line = lines[i];
      if (line.trim().isEmpty()) {
        continue;
      }
      int indent = 0;
      while (indent < line.length() && (line.charAt(indent) == ' ' || line.charAt(indent) == '\t')) {
        indent++;
      }
      common = Math.min(common, indent);
    }
    StringBuilder result = new StringBuilder(lines[0].trim());
    for (int i = 1; i < lines.length; i++) {
      String line = lines[i];
      result.append('\n');
      if (!line.trim().isEmpty()) {
        String stripped = line.substring(Math.min(common, line.length()));
        result.append(stripped.startsWith("*") ? " " + stripped : stripped);
      }
    }
    return result.toString();
  }

  /**
   * Replaces a range of the file's text and has the file parsed again; returns the file.
   */
  @NotNull
  public static PsiFile replaceText(@NotNull PsiFile file, int start, int end, @NotNull String replacement) {
    String text = file.getViewProvider().getContents().toString();
    String newText = text.substring(0, start) + replacement + text.substring(end);
    try {
      file.getVirtualFile().setBinaryContent(newText.getBytes(StandardCharsets.UTF_8));
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    file.getViewProvider().contentsChanged(newText);
    return file;
  }
}
