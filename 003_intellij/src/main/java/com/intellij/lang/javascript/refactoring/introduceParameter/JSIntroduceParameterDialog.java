/*
 * Collects the Introduce Parameter choices and hands them back as JSIntroduceParameterSettings.
 * The value field and two checkboxes go below the base dialog's own fields, and the getters read
 * the widgets each time they are called. The checkboxes start from static fields in
 * JSIntroduceParameterHandler, and doOKAction writes the current ticks back there, so the next
 * dialog opens with the same choices. The target function is fixed when the dialog is built.
 */
package com.intellij.lang.javascript.refactoring.introduceParameter;

import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.refactoring.introduce.BasicIntroducedEntityInfoProvider;
import com.intellij.lang.javascript.refactoring.introduce.JSBaseIntroduceDialog;
import com.intellij.openapi.project.Project;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The dialog of Introduce Parameter: besides the name, the value the calls pass, and whether the parameter is optional
 * and gets a JSDoc {@code @param}.
 */
public class JSIntroduceParameterDialog extends JSBaseIntroduceDialog implements JSIntroduceParameterSettings {
  private final JSFunction myFunction;
  private final JTextField myValueField = new JTextField(20);
  /**
   * Starts ticked or not according to the handler's last stored choice, as does the JSDoc box
   * below.
   */
  private final JCheckBox myOptional = new JCheckBox(JSBundle.message("javascript.introduce.parameter.optional"),
                                                     JSIntroduceParameterHandler.ourLastOptionalParam);
  private final JCheckBox myJsDoc = new JCheckBox(JSBundle.message("javascript.introduce.parameter.jsdoc"),
                                                  JSIntroduceParameterHandler.ourLastAddJsDoc);

  public JSIntroduceParameterDialog(Project project, JSExpression[] occurrences, JSExpression expression, String initialValue,
                                    JSFunction function) {
    super(project, occurrences, expression, JSBundle.message("javascript.introduce.parameter.title"));
    myFunction = function;
    myValueField.setText(initialValue);
    // Name candidates come from the expression, its occurrences and the target function.
    doInit(new BasicIntroducedEntityInfoProvider(expression, occurrences, function).suggestCandidateNames());
  }

  @Override
  protected void addFields(JPanel panel) {
    // Only the value field gets a label through addField; the checkboxes carry their own text.
    addField(panel, JSBundle.message("javascript.introduce.parameter.value"), myValueField);
    panel.add(myOptional);
    panel.add(myJsDoc);
  }

  @Override
  protected void doOKAction() {
    // Stored before super.doOKAction, so the remembered ticks are the ones confirmed here.
    JSIntroduceParameterHandler.ourLastOptionalParam = myOptional.isSelected();
    JSIntroduceParameterHandler.ourLastAddJsDoc = myJsDoc.isSelected();
    super.doOKAction();
  }

  @Override
  public boolean addOptionalParameter() {
    return myOptional.isSelected();
  }

  @Override
  public boolean addJsDoc() {
    return myJsDoc.isSelected();
  }

  @Override
  public String getInitialValue() {
    // Trimmed, so "  0 " gives "0" and a blank field gives an empty string.
    return myValueField.getText().trim();
  }

  @Override
  public JSFunction functionForIntroduceParameter() {
    // The function passed to the constructor, not looked up from the expression.
    return myFunction;
  }
}
