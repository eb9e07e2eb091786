/*
 * Reports `jQuery(...)` or `$(...)` calls whose single argument starts with a quoted string
 * selector. Three checks apply: an id selector followed by a descendant or combinator part,
 * attribute or pseudo selectors when the option forbids them, and the same call repeated in the
 * nearest function or block. Only the leftmost literal of a string concatenation is examined. The
 * id-selector problem carries a `PrefaceWithIdSelector` fix, which stores a document offset, the
 * trailing selector text and the quote character at inspection time, and later rewrites the
 * document text directly.
 */
package com.intellij.lang.javascript.inspections;

import com.intellij.codeInsight.FileModificationService;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.codeInspection.ui.SingleCheckboxOptionsPanel;
import com.intellij.javascript.JavaScriptReferenceContributor;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.psi.JSBinaryExpression;
import com.intellij.lang.javascript.psi.JSBlockStatement;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExecutionScope;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSIfStatement;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.templateLanguages.OuterLanguageElement;
import com.intellij.psi.util.PsiTreeUtil;

import javax.swing.JComponent;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSJQueryEfficiencyInspection extends JSInspection {
  private static final boolean JQUERY_ENABLED = true;

  /**
   * Bound by name to the checkbox in `createOptionsPanel`, so the string there must match this
   * field. When true, `[` and `:` in selectors are not reported.
   */
  public boolean myAllowAttributeAndPseudoSelectors = true;

  @Override
  @Nls
  @NotNull
  public String getDisplayName() {
    return JSBundle.message("js.jquery.efficiency.inspection.message");
  }

  @Nullable
  @Override
  public JComponent createOptionsPanel() {
    // The panel reads and writes the option through the field name given as the last argument, so
    // renaming the field without this string unlinks the checkbox.
    return new SingleCheckboxOptionsPanel(JSBundle.message("js.jquery.efficiency.inspection.allow.attribute.and.pseudo.selectors"), this, "myAllowAttributeAndPseudoSelectors");
  }

  @Override
  @NotNull
  protected PsiElementVisitor createVisitor(final ProblemsHolder holder, final LocalInspectionToolSession session) {
    return new JSElementVisitor() {
      @Override
      public void visitJSCallExpression(final JSCallExpression node) {
        final JSExpression methodExpression = node.getMethodExpression();
        if (methodExpression instanceof JSReferenceExpression) {
          JSReferenceExpression refExpr = (JSReferenceExpression)methodExpression;
          // Only unqualified calls are checked, so `window.jQuery(...)` or `obj.$(...)` are
          // ignored.
          if (refExpr.getQualifier() == null) {
            String name = refExpr.getReferencedName();
            if ("jQuery".equals(name) || "$".equals(name)) {
              JSExpression[] arguments = node.getArguments();
              if (arguments.length == 1) {
                JSExpression selector = arguments [0];
                JSExpression leftmostLiteral = selector;
                // For a concatenation such as `'#menu li' + cls`, left operands are followed down
                // to `'#menu li'`, and only that literal is tested below.
                while (leftmostLiteral instanceof JSBinaryExpression) {
                  leftmostLiteral = ((JSBinaryExpression) leftmostLiteral).getLOperand();
                }
                JSLiteralExpression firstLiteral = leftmostLiteral instanceof JSLiteralExpression ? (JSLiteralExpression) leftmostLiteral : null;
                if (firstLiteral != null && firstLiteral.isQuotedLiteral()) {
                  // The text includes the quotes, so index 0 is the quote character and the
                  // selector proper starts at index 1.
                  String selectorText = firstLiteral.getText();

                  if (JavaScriptReferenceContributor.isRawHtmlJQuery(selectorText)
                    ) return;
                  // Literals containing template-language fragments are left alone, since their
                  // final text is unknown.
                  if (PsiTreeUtil.findChildOfType(firstLiteral, OuterLanguageElement.class) != null) {
                    return;
                  }

                  int firstSpacePos;
                  // Trace for `"#menu li"`: `#` at index 1, the first of space, `+`, `~` or `>` is
                  // at 6, and the remainder ` li"` has letters, so it is reported. `"#menu"` has
                  // no combinator, giving -1, and `"#menu, li"` is excluded by the comma.
                  if (selectorText.startsWith("#", 1) &&
                      (firstSpacePos = StringUtil.indexOfAny(selectorText," +~>")) >= 0 &&
                      StringUtil.containsAlphaCharacters(selectorText.substring(firstSpacePos)) &&
                      !selectorText.contains(",")) {
                    // The fix gets the absolute offset of the first combinator character, the
                    // whole argument text from that point on (closing quote included), and the
                    // quote used by the literal.
                    holder.registerProblem(selector, JSBundle.message("js.jquery.efficiency.inspection.message"),
                                           new PrefaceWithIdSelector(selector.getTextOffset() + firstSpacePos, selector.getText().substring(firstSpacePos), selectorText.charAt(0)));
                  }

                  // Both checks test the raw literal text, so one call can receive both problems,
                  // and a `:` or `[` inside any part of the literal counts.
                  if (!myAllowAttributeAndPseudoSelectors) {
                    if (selectorText.contains("[")) {
                      holder.registerProblem(node, JSBundle.message("js.jquery.efficiency.inspection.attribute.used.message"));
                    }

                    if (selectorText.contains(":")) {
                      holder.registerProblem(node, JSBundle.message("js.jquery.efficiency.inspection.pseudoselector.used.message"));
                    }
                  }

                  JSStatement statement = PsiTreeUtil.getParentOfType(node, JSStatement.class, false);

                  // A statement that is the direct child of an if, such as an unbraced branch, is
                  // not checked for duplicates.
                  if (statement != null && !(statement.getParent() instanceof JSIfStatement)) {
                    // The search scope is whichever is nearer: the enclosing function or execution
                    // scope, or the enclosing block.
                    JSElement scope = PsiTreeUtil.getParentOfType(statement, JSExecutionScope.class, JSBlockStatement.class);
                    JSExpression[] occurrences = JSUtils.findExpressionOccurrences(scope, Pair.create(node, (TextRange)null), false);

                    // The occurrences found include this call itself, so more than one is reported
                    // as a repeated selector.
                    if (occurrences.length > 1) {
                      holder.registerProblem(node, JSBundle.message("js.jquery.efficiency.inspection.duplicated.selector"));
                    }
                  }
                }
              }
            }
          }
        }

        super.visitJSCallExpression(node);
      }
    };
  }

  /**
   * Rewrites `$("#menu li")` into `$("#menu").find("li")` by replacing the text from the first
   * combinator to the end of the argument.
   */
  private static class PrefaceWithIdSelector implements LocalQuickFix {
    /**
     * Absolute document offset of the first space or combinator, captured when the problem was
     * registered.
     */
    private int mySpacePos;
    private String mySelectorAfterSpace;
    /**
     * Quote character taken from the literal, so the inserted strings use the same quote style.
     */
    private char myQuote;

    PrefaceWithIdSelector(final int spacePos, final String selectorAfterSpace, final char quote) {
      mySpacePos = spacePos;
      mySelectorAfterSpace = selectorAfterSpace;
      myQuote = quote;
    }

    @Override
    @NotNull
    public String getName() {
      return JSBundle.message("js.jquery.efficiency.inspection.preface.with.id.selector");
    }

    @NotNull
    @Override
    public String getFamilyName() {
      return getName();
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
      final PsiFile file = descriptor.getPsiElement().getContainingFile();
      // Stops without editing if the file cannot be made writable.
      if (!FileModificationService.getInstance().prepareFileForWrite(file)) return;
      final Document document = PsiDocumentManager.getInstance(project).getDocument(file);

      if (document != null) {
        StringBuilder replacementString = new StringBuilder();
        replacementString.append(myQuote);
        replacementString.append(").find(");
        replacementString.append(myQuote);
        replacementString.append(mySelectorAfterSpace.trim());

        // Trace: with the remainder ` li"`, the replacement is `"` + `).find(` + `"` + `li"`,
        // turning `$("#menu li")` into `$("#menu").find("li")`.
        document.replaceString(mySpacePos, mySpacePos + mySelectorAfterSpace.length(), replacementString);

        // Commits so the PSI tree matches the edited document.
        PsiDocumentManager.getInstance(project).commitDocument(document);
      }
    }
  }
}
