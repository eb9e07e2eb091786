package com.jetbrains.php.config.interpreters;

import com.intellij.openapi.ui.ComponentWithBrowseButton;
import com.intellij.openapi.util.Condition;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A combo box of the interpreters whose data the condition accepts, with a button to edit them.
 */
public class PhpInterpreterComboBox extends ComponentWithBrowseButton<JComboBox<String>> {
  private final Condition<PhpSdkAdditionalData> myCondition;

  public PhpInterpreterComboBox(@NotNull Condition<PhpSdkAdditionalData> condition) {
    super(new JComboBox<String>(), null);
    myCondition = condition;
  }

  @NotNull
  public JComboBox<String> getComboBox() {
    return getChildComponent();
  }

  /**
   * Fills the list again and selects the interpreter with the given name (none when it is not in the list).
   */
  public void reset(@Nullable String selectedName) {
    DefaultComboBoxModel<String> model = new DefaultComboBoxModel<String>();
    for (PhpInterpreter interpreter : PhpInterpretersManager.getInstance().getInterpreters()) {
      if (myCondition.value(interpreter.getPhpSdkAdditionalData())) {
        model.addElement(interpreter.getName());
      }
    }
    model.setSelectedItem(selectedName != null && model.getIndexOf(selectedName) >= 0 ? selectedName : null);
    getComboBox().setModel(model);
  }

  @Nullable
  public String getSelectedItemName() {
    return (String)getComboBox().getSelectedItem();
  }
}
