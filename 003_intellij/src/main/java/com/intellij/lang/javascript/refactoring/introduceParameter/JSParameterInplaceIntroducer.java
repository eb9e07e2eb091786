/*
 * Runs the in-editor form of introducing a JavaScript function parameter. The optional-parameter
 * and JSDoc flags start from static fields on JSIntroduceParameterHandler. Two checkboxes update
 * both those statics and this introducer's fields, then restart the inplace template so the
 * preview follows the choice. Settings for the base class are built per call from these fields
 * plus the initial settings. Restoring the expression first strips the handler's optional
 * initializer and matching JSDoc parameter tags. Renaming also covers parts of that optional
 * initializer.
 */
package com.intellij.lang.javascript.refactoring.introduceParameter;

import com.intellij.lang.javascript.JavaScriptFileType;
import com.intellij.lang.javascript.documentation.JSDocumentationProcessor;
import com.intellij.lang.javascript.documentation.JSDocumentationUtils;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.jsdoc.JSDocComment;
import com.intellij.lang.javascript.psi.jsdoc.JSDocTag;
import com.intellij.lang.javascript.refactoring.introduce.JSBaseInplaceIntroducer;
import com.intellij.lang.javascript.refactoring.introduce.JSBaseIntroduceDialog;
import com.intellij.lang.javascript.refactoring.introduce.JSBaseIntroduceHandler;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.RangeMarker;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import gnu.trove.THashSet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Set;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class JSParameterInplaceIntroducer extends JSBaseInplaceIntroducer<JSIntroduceParameterSettings> {
  /**
   * Seeded from the handler's last stored choice, so a new introducer reuses the previous
   * session's checkbox state.
   */
  private boolean myIsOptional = JSIntroduceParameterHandler.ourLastOptionalParam;
  private boolean myAddJsDoc = JSIntroduceParameterHandler.ourLastAddJsDoc;
  /**
   * Read once at construction, so every settings object built across template restarts reports the
   * same initial value.
   */
  private final String myInitialInitialValue = myInitialSettings.getInitialValue();

  public JSParameterInplaceIntroducer(Editor editor, Project project, JSExpression[] occurrences,
                                      JSBaseIntroduceHandler<JSElement, JSIntroduceParameterSettings, ? extends JSBaseIntroduceDialog> introduceHandler,
                                      JSBaseIntroduceHandler.BaseIntroduceContext<JSIntroduceParameterSettings> baseIntroduceContext) {
    super(project, editor, baseIntroduceContext.expressionDescriptor.first, occurrences,
          JavaScriptFileType.INSTANCE, introduceHandler, baseIntroduceContext);
  }

  /**
   * Returns a new anonymous settings object on each call. Its getters read this introducer's
   * fields when invoked, so checkbox changes made later still show through.
   */
  protected JSIntroduceParameterSettings getInplaceIntroduceSettings(final String name) {

    return new JSIntroduceParameterSettings() {
      public boolean addOptionalParameter() {
        return myIsOptional;
      }

      public boolean addJsDoc() {
        return myAddJsDoc;
      }

      public String getInitialValue() {
        return myInitialInitialValue;
      }

      public JSFunction functionForIntroduceParameter() {
        return myInitialSettings.functionForIntroduceParameter();
      }

      public boolean isReplaceAllOccurrences() {
        // Delegates to the outer introducer rather than the initial settings, so the user's
        // current replace-all choice is what gets reported.
        return JSParameterInplaceIntroducer.this.isReplaceAllOccurrences();
      }

      public String getVariableName() {
        return name;
      }

      public String getVariableType() {
        return myInitialSettings.getVariableType();
      }
    };
  }

  protected JComponent getComponent() {
    JPanel panel = new JPanel();

    panel.setBorder(null);
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

    JCheckBox checkBox = new JCheckBox("Generate JSDoc");
    checkBox.setMnemonic('g');
    // Not focusable, so clicking it cannot pull keyboard focus away from the editor template.
    checkBox.setFocusable(false);
    checkBox.setSelected(JSIntroduceParameterHandler.ourLastAddJsDoc);
    checkBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Writes the static, which is remembered for the next introducer, and the field read by
        // the settings. It then restarts the template so the new flag is applied.
        JSIntroduceParameterHandler.ourLastAddJsDoc = myAddJsDoc = ((JCheckBox)e.getSource()).isSelected();
        restartInplaceIntroduceTemplate();
      }
    });
    panel.add(checkBox);

    checkBox = new JCheckBox("Optional parameter");
    checkBox.setMnemonic('o');
    checkBox.setFocusable(false);
    checkBox.setSelected(JSIntroduceParameterHandler.ourLastOptionalParam);
    checkBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Same pattern as the JSDoc box: store the choice in the static and the field, then
        // restart the template.
        JSIntroduceParameterHandler.ourLastOptionalParam = myIsOptional = ((JCheckBox)e.getSource()).isSelected();
        restartInplaceIntroduceTemplate();
      }
    });
    panel.add(checkBox);
    return panel;
  }

  @Override
  public JSElement restoreExpression(PsiFile containingFile, JSVariable variable, RangeMarker marker, String exprText) {
    // Undoes the parameter's side effects before the base class restores the original expression.
    // It drops the optional initializer, then deletes JSDoc tags that document the parameter.
    final JSFunction fun = myInitialSettings.functionForIntroduceParameter();
    ((JSIntroduceParameterHandler)myIntroduceHandler).removeOptionalParameterInitializer();

    final PsiComment docComment = JSDocumentationUtils.findDocComment(fun);
    if (docComment instanceof JSDocComment) {
      final Document document = fun.getContainingFile().getViewProvider().getDocument();

      PsiDocumentManager psiDocumentManager = PsiDocumentManager.getInstance(fun.getProject());
      // Pending PSI operations must be flushed and the document unblocked before its text is
      // edited directly.
      psiDocumentManager.doPostponedOperationsAndUnblockDocument(document);

      // Holds positions in the getTags array, not character offsets. A tag is chosen only when it
      // parses as a parameter tag whose matched name equals the introduced variable name.
      final Set<Integer> offsetsToRemove = new THashSet<Integer>();

      final String name = myInitialSettings.getVariableName();
      JSDocTag[] tags = ((JSDocComment)docComment).getTags();

      for(int i = 0, m = tags.length; i < m; ++i) {
        final JSDocTag tag = tags[i];
        final JSDocumentationUtils.DocTag docTag = JSDocumentationUtils.getDocTag(tag.getText());
        if (docTag != null && docTag.type == JSDocumentationProcessor.MetaDocType.PARAMETER && StringUtil.equals(name, docTag.matchName)) {
          offsetsToRemove.add(i);
        }
      }
      JSDocumentationUtils.createOrUpdateTagsInDocComment(fun, document, null, null, offsetsToRemove);
      // Commits so the PSI matches the edited text before the base class restores the expression.
      psiDocumentManager.commitAllDocuments();
    }

    return super.restoreExpression(containingFile, variable, marker, exprText);
  }

  @Override
  protected void collectAdditionalElementsToRename(List<Pair<PsiElement, TextRange>> stringUsages) {
    super.collectAdditionalElementsToRename(stringUsages);

    JSAssignmentExpression optionalInitializer = ((JSIntroduceParameterHandler)myIntroduceHandler).getOptionalInitializer();

    // There is no initializer to rename when the handler has none, for example when the parameter
    // is not optional.
    if (optionalInitializer != null) {
      PsiElement lValue = optionalInitializer.getFirstChild();
      stringUsages.add(Pair.create(lValue, new TextRange(0, lValue.getTextLength())));
      PsiElement rValue = optionalInitializer.getROperand().getFirstChild();
      stringUsages.add(Pair.create(rValue, new TextRange(0, rValue.getTextLength())));
    }
  }
}
