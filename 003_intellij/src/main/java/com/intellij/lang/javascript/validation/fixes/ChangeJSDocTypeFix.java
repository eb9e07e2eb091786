/*
 * Rewrites the braces of one JSDoc tag so they hold a given type, as a quick fix. The type text is
 * fixed when the fix is made. On apply, a regular expression chosen by the element's kind finds
 * the tag in the comment's text, and only the text between its braces is swapped through the
 * document, which is then committed so the PSI matches it again.
 */
package com.intellij.lang.javascript.validation.fixes;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiDocumentManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

/**
 * Writes a type into the JSDoc comment of an element: the {@code @param} tag of a parameter, the {@code @return} tag of
 * a function, the {@code @type} tag of a variable.
 */
public class ChangeJSDocTypeFix implements LocalQuickFix {
  private final JSNamedElement myElement;
  private final PsiComment myComment;
  private final String myType;

  public ChangeJSDocTypeFix(@NotNull JSNamedElement element, @NotNull PsiComment comment, @NotNull JSType type) {
    myElement = element;
    myComment = comment;
    // The type becomes its presentable text once, here, so the name the user sees and the text
    // written are the same string.
    myType = type.getTypeText(JSType.TypeTextFormat.PRESENTABLE);
  }

  @NotNull
  @Override
  public String getName() {
    return JSBundle.message("javascript.fix.change.jsdoc.type", myElement.getName(), myType);
  }

  @NotNull
  @Override
  public String getFamilyName() {
    return getName();
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    // The comment may have been deleted or reparsed since the fix was offered; then nothing
    // changes.
    if (!myComment.isValid()) return;
    // A parameter's tag must be followed by that parameter's own name, quoted so its characters
    // count literally; the optional "[" allows the optional-parameter form and \b keeps "a" from
    // matching "ab". For x, "@param {string} [x]" matches up to "[x". Functions accept both
    // @return and @returns.
    String tag = myElement instanceof JSParameter ? "@param\\s*\\{[^}]*}\\s*\\[?" + Pattern.quote(String.valueOf(myElement.getName())) + "\\b"
                 : myElement instanceof JSFunction ? "@returns?\\s*\\{[^}]*}" : "@type\\s*\\{[^}]*}";
    Matcher matcher = Pattern.compile(tag).matcher(myComment.getText());
    // Only the first match is rewritten; with no match the comment is left as it is.
    if (!matcher.find()) return;
    String found = matcher.group();
    // Keeps everything up to and including the first "{" and from the first "}" on: "@param
    // {string} x" with the type number becomes "@param {number} x".
    String replaced = found.substring(0, found.indexOf('{') + 1) + myType + found.substring(found.indexOf('}'));
    Document document = PsiDocumentManager.getInstance(project).getDocument(myComment.getContainingFile());
    if (document == null) return;
    // Matcher offsets count from the start of the comment's text, so the comment's start in the
    // file is added to get a document offset.
    int start = myComment.getTextRange().getStartOffset() + matcher.start();
    // Pending PSI changes are flushed before the document is edited directly; the commit after the
    // replace makes the PSI read the new text.
    PsiDocumentManager.getInstance(project).doPostponedOperationsAndUnblockDocument(document);
    document.replaceString(start, start + found.length(), replaced);
    PsiDocumentManager.getInstance(project).commitDocument(document);
  }
}
