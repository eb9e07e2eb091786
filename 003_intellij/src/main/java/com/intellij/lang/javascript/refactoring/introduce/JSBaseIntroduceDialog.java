package com.intellij.lang.javascript.refactoring.introduce;

import com.intellij.lang.LanguageNamesValidation;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.refactoring.NamesValidator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.ValidationInfo;

import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jetbrains.annotations.Nullable;

/**
 * The dialog of an introduce refactoring: the name of what is introduced and, when the expression occurs more than
 * once, whether every occurrence is replaced; subclasses add their own fields.
 */
public abstract class JSBaseIntroduceDialog extends DialogWrapper implements BaseIntroduceSettings {
  protected final Project myProject;
  protected final JSExpression myMainOccurrence;
  private final JSExpression[] myOccurrences;
  private final JTextField myNameField = new JTextField(20);
  private final JCheckBox myReplaceAll;

  protected JSBaseIntroduceDialog(Project project, JSExpression[] occurrences, JSExpression mainOccurrence, String title) {
    super(project, false);
    myProject = project;
    myOccurrences = occurrences;
    myMainOccurrence = mainOccurrence;
    myReplaceAll = new JCheckBox(JSBundle.message("javascript.introduce.replace.all.occurrences", occurrences.length), true);
    setTitle(title);
  }

  /** Sets the name offered first and makes the panel; subclasses call it once their own fields are set. */
  protected void doInit(String[] suggestedNames) {
    if (suggestedNames.length > 0) myNameField.setText(suggestedNames[0]);
    init();
  }

  /** Adds the subclass's fields, each a label with its component, to the panel (a grid of two columns). */
  protected void addFields(JPanel panel) {
  }

  protected static void addField(JPanel panel, String label, JComponent component) {
    JLabel jLabel = new JLabel(label);
    jLabel.setLabelFor(component);
    panel.add(jLabel);
    panel.add(component);
  }

  @Nullable
  @Override
  protected JComponent createCenterPanel() {
    JPanel panel = new JPanel(new GridLayout(0, 2, 5, 5));
    addField(panel, JSBundle.message("javascript.introduce.name"), myNameField);
    addFields(panel);
    if (myOccurrences.length > 1) {
      panel.add(myReplaceAll);
      panel.add(new JPanel());
    }
    return panel;
  }

  @Override
  public JComponent getPreferredFocusedComponent() {
    return myNameField;
  }

  @Nullable
  @Override
  protected ValidationInfo doValidate() {
    NamesValidator validator = LanguageNamesValidation.INSTANCE.forLanguage(myMainOccurrence.getLanguage());
    String name = getVariableName();
    if (name.isEmpty() || validator != null && (!validator.isIdentifier(name, myProject) || validator.isKeyword(name, myProject))) {
      return new ValidationInfo(JSBundle.message("javascript.introduce.not.an.identifier", name), myNameField);
    }
    return null;
  }

  @Override
  public boolean isReplaceAllOccurrences() {
    return myOccurrences.length > 1 && myReplaceAll.isSelected();
  }

  @Override
  public String getVariableName() {
    return myNameField.getText().trim();
  }

  @Override
  public String getVariableType() {
    return null;
  }
}
