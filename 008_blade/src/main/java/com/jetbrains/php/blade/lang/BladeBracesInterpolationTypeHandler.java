/*
 * Gives Blade templates typing help: after a character is typed it closes Blade echo delimiters
 * and pads them with spaces, and before a ')' is typed it can step the caret over a closing
 * character instead of inserting one. charTyped reads the document text around the caret, first in
 * the Blade file itself and then, for a space typed in PHP injected into a Blade file, in the
 * top-level editor. beforeCharTyped handles ')' at the right edge of PHP injected into a Blade
 * host, or on a Blade directive closing brace token. charTyped always returns CONTINUE, while
 * beforeCharTyped returns STOP only after it has moved the caret itself.
 */
package com.jetbrains.php.blade.lang;

import com.intellij.codeInsight.CodeInsightSettings;
import com.intellij.codeInsight.editorActions.TypedHandler;
import com.intellij.codeInsight.editorActions.TypedHandlerDelegate;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorModificationUtil;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.impl.source.tree.injected.InjectedFileViewProvider;
import com.intellij.psi.impl.source.tree.injected.InjectedLanguageUtil;
import com.jetbrains.php.blade.BladeFileType;
import com.jetbrains.php.blade.BladeFileViewProvider;
import com.jetbrains.php.blade.BladeLanguage;
import com.jetbrains.php.blade.psi.BladeFileImpl;
import com.jetbrains.php.blade.psi.BladePsiLanguageInjectionHost;
import com.jetbrains.php.blade.psi.BladeTokenTypes;
import com.jetbrains.php.lang.PhpFileType;
import com.jetbrains.php.lang.PhpLanguage;

import org.jetbrains.annotations.NotNull;

public class BladeBracesInterpolationTypeHandler extends TypedHandlerDelegate {

    @Override
    public Result charTyped(char c, Project project, @NotNull Editor editor, @NotNull PsiFile file) {
        // Only these three characters are handled, and only while the pair-bracket auto-insert
        // setting is on; otherwise nothing changes.
        if ((c == '{' || c == ' ' || c == '!') && CodeInsightSettings.getInstance().AUTOINSERT_PAIR_BRACKET) {
            if (file.getViewProvider() instanceof BladeFileViewProvider) {
                // The caret already sits after the typed character, so offset - 1 holds c and
                // offset - 2 the character before it; offset > 1 ensures that index exists.
                int offset = editor.getCaretModel().getOffset();
                String chars = editor.getDocument().getText();

                if (offset > 1) {
                    // For "@{" followed by '{', inserting "{  }}" and moving the caret two right
                    // gives "@{{ | }}", with the caret between the two spaces.
                    if (c == '{' && chars.charAt(offset - 2) == '@') {
                        EditorModificationUtil.insertStringAtCaret(editor, "{  }}", true, 2);
                        return Result.CONTINUE;
                    }
                    else if (chars.charAt(offset - 2) == '{' && c == '{' &&
                            (offset == 2 || chars.charAt(offset - 3) != '{')) {
                        // A second '{' after a single '{' is closed with "}}" and the caret stays
                        // inside, as in "{{|}}". The offset - 3 check skips a third brace so "{{{"
                        // is not closed again, and offset == 2 short-circuits before index -1 is
                        // read.
                        EditorModificationUtil.insertStringAtCaret(editor, "}}", true, 0);
                        return Result.CONTINUE;
                    }
                    else if (c == '!' && chars.charAt(offset - 2) == '{') {
                        // "{!" becomes "{!!  !!}", with the caret two characters in, just after
                        // "{!! ".
                        EditorModificationUtil.insertStringAtCaret(editor, "!  !!}", true, 2);
                        return Result.CONTINUE;
                    }
                    else if (c == ' ' && offset > 2 &&
                            chars.charAt(offset - 2) == '{' && chars.charAt(offset - 3) == '{') {
                        // A space right after "{{" gets a twin after the caret, as in "{{ | }}",
                        // unless the next character is already a space; at the end of the document
                        // it is always added. If no branch returns, control falls through to the
                        // injected check below.
                        if (offset == chars.length() || chars.charAt(offset) != ' ') {
                            EditorModificationUtil.insertStringAtCaret(editor, " ", true, 0);
                            return Result.CONTINUE;
                        }
                    }
                }
            }

            // A space typed inside PHP injected into a Blade file arrives with the injected
            // editor, so the delimiter check is repeated with the top-level editor's offsets and
            // text.
            if (c == ' ' && file.getViewProvider() instanceof InjectedFileViewProvider &&
                    file.getLanguage() == PhpLanguage.INSTANCE) {
                PsiFile topLevel = InjectedLanguageUtil.getTopLevelFile(file);
                if (topLevel instanceof BladeFileImpl) {
                    Editor e = InjectedLanguageUtil.getTopLevelEditor(editor);
                    // When no separate host editor exists, there is nothing further to check.
                    if (e.equals(editor)) {
                        return Result.CONTINUE;
                    }
                    int offset = e.getCaretModel().getOffset();
                    String chars = e.getDocument().getText();

                    // After "{{ " in the host text, a second space is inserted at the host caret
                    // only when the character one past the caret is '}'.
                    if (offset > 2 && chars.charAt(offset - 2) == '{' && chars.charAt(offset - 3) == '{') {
                        if (offset + 1 < chars.length() && chars.charAt(offset + 1) == '}') {
                            EditorModificationUtil.insertStringAtCaret(e, " ", true, 0);
                        }
                    }
                }
            }
        }
        return Result.CONTINUE;
    }

    @Override
    public Result beforeCharTyped(char c, Project project, Editor editor, PsiFile file, FileType fileType) {
        // Only ')' is intercepted; every other character goes to the default handling.
        if (c == ')') {
            CaretModel caretModel = editor.getCaretModel();
            final int offset = caretModel.getOffset();

            if (fileType == PhpFileType.INSTANCE) {
                InjectedLanguageManager injectedManager = InjectedLanguageManager.getInstance(project);
                PsiLanguageInjectionHost injectionHost = injectedManager.getInjectionHost(file);
                if (injectionHost != null && injectionHost instanceof BladePsiLanguageInjectionHost) {
                    BladePsiLanguageInjectionHost host = (BladePsiLanguageInjectionHost) injectionHost;
                    // These offsets are in the injected PHP file. An empty range at the caret and
                    // one just past it are mapped into the host to tell whether the caret is
                    // inside the fragment and whether a character follows it there.
                    TextRange cachedLeftRange = host.convertInjectedRangeToInnerVisible(TextRange.create(offset, offset), file.getTextLength(), true);
                    TextRange cachedRightRange = host.convertInjectedRangeToInnerVisible(TextRange.create(offset + 1, offset + 1), file.getTextLength(), true);

                    // caret sits at the right edge of the injected fragment
                    boolean isLeftRangeValid = cachedLeftRange != null;
                    // The left position maps and the right one does not, so the caret is at the
                    // fragment's right edge and any ')' after it lies in the host text.
                    if (isLeftRangeValid && cachedRightRange == null) {
                        // The host caret is moved only when handleRParen reports that it treated
                        // the typed ')' as handled.
                        if (TypedHandler.handleRParen(editor, fileType, c)) {
                            final Editor topEditor = InjectedLanguageUtil.getTopLevelEditor(editor);
                            if (topEditor != editor) {
                                final CaretModel caret = topEditor.getCaretModel();
                                final int topOffset = caret.getOffset();
                                // At the end of the host document there is nothing to step over,
                                // so ')' is inserted and the caret moved past it; otherwise the
                                // host caret advances one character. STOP keeps the ')' from being
                                // inserted again.
                                if (topOffset == topEditor.getDocument().getTextLength()) {
                                    EditorModificationUtil.insertStringAtCaret(topEditor, ")", true, 1);
                                } else {
                                    caret.moveToOffset(topOffset + 1);
                                }
                                return Result.STOP;
                            }
                        }
                    }
                }
            }
            if (fileType == BladeFileType.INSTANCE) {
                // The view provider may hold several PSI trees; the Blade tree is the one asked
                // for the token at the caret.
                PsiFile psi = file.getViewProvider().getPsi(BladeLanguage.INSTANCE);
                if (psi != null) {
                    PsiElement elementAt = psi.findElementAt(offset);
                    if(elementAt != null) {
                        // Typing ')' on a directive closing brace token overtypes it: the caret
                        // moves one right and STOP suppresses the insertion.
                        if (elementAt.getNode().getElementType() == BladeTokenTypes.DIRECTIVE_RBRACE) {
                            caretModel.moveToOffset(offset + 1);
                            return Result.STOP;
                        }
                    }
                }
            }
        }

        return super.beforeCharTyped(c, project, editor, file, fileType);
    }
}
