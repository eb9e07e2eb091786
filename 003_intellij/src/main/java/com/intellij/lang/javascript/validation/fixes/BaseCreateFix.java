package com.intellij.lang.javascript.validation.fixes;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.formatter.JSCodeStyleSettings;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Creates a declaration for a name through a template, which the editor then lets the user go over: the declaration
 * goes into the class of the anchor (at the start of its body) for a member, else before the anchor's statement.
 */
public abstract class BaseCreateFix extends FixAndIntentionAction {
  protected abstract void buildTemplate(Template template, JSReferenceExpression reference, boolean isStaticContext, PsiFile file,
                                        PsiElement anchor);

  /** The reference the declaration is made for and the element it is made next to. */
  @NotNull
  protected abstract Pair<JSReferenceExpression, PsiElement> calculateAnchors(PsiElement element);

  /** Whether the declaration is a member of the anchor's class. */
  protected boolean isMember() {
    return false;
  }

  @Override
  protected void applyFix(Project project, PsiElement psiElement, PsiFile file, @Nullable Editor editor) {
    Pair<JSReferenceExpression, PsiElement> anchors = calculateAnchors(psiElement);
    PsiElement anchor = anchors.second;
    JSClass aClass = isMember() ? findClass(anchor) : null;
    PsiElement place = aClass != null ? firstMemberOrEnd(aClass) : JSUtils.findStatementAnchor(anchor, file != null ? file : anchor.getContainingFile());
    if (anchors.first == null || place == null) return;
    if (file == null) file = anchor.getContainingFile();
    Template template = TemplateManager.getInstance(project).createTemplate("", "");
    template.setToReformat(true);
    buildTemplate(template, anchors.first, JSResolveUtil.calculateStaticFromContext(anchor), file, anchor);
    int offset = place.getTextRange().getStartOffset();
    if (editor == null) {
      editor = FileEditorManager.getInstance(project).openTextEditor(new OpenFileDescriptor(project, file.getVirtualFile(), offset), false);
      if (editor == null) return;
    }
    editor.getCaretModel().moveToOffset(offset);
    TemplateManager.getInstance(project).startTemplate(editor, template);
  }

  /** The class's first member, or its closing brace. */
  @Nullable
  private static PsiElement firstMemberOrEnd(JSClass aClass) {
    for (JSElement member : aClass.getMembers()) return member.getParent() instanceof JSVarStatement ? member.getParent() : member;
    ASTNode brace = aClass.getNode().findChildByType(JSTokenTypes.RBRACE);
    return brace != null ? brace.getPsi() : null;
  }

  @Nullable
  protected static JSClass findClass(PsiElement anchor) {
    return PsiTreeUtil.getNonStrictParentOfType(anchor, JSClass.class);
  }

  /** The access of a new member: private in TypeScript, static in a static context. */
  protected void addAccessModifier(Template template, JSReferenceExpression reference, PsiFile file, boolean isStatic, PsiElement aClass) {
    if (aClass instanceof JSClass && DialectDetector.isTypeScript(aClass)) template.addTextSegment("private ");
    if (isStatic && aClass instanceof JSClass) template.addTextSegment("static ");
  }

  protected static void addSemicolonSegment(Template template, PsiFile file) {
    template.addTextSegment(JSCodeStyleSettings.getSemicolon(file));
  }

  /** The text a template's variable starts with, which the user may change. */
  public static class MyExpression extends Expression {
    private final TextResult myResult;

    public MyExpression(String text) {
      myResult = new TextResult(text);
    }

    @Override
    public Result calculateResult(ExpressionContext context) {
      return myResult;
    }

    @Override
    public Result calculateQuickResult(ExpressionContext context) {
      return myResult;
    }

    @Override
    public LookupElement[] calculateLookupItems(ExpressionContext context) {
      return LookupElement.EMPTY_ARRAY;
    }
  }
}
