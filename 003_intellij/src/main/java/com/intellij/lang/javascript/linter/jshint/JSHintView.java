/*
 * Shows one control per JSHint option in enum order and keeps an options-as-comment view below
 * them in step. Every control reports edits through optionsChanged, which reads all the controls
 * into an options state and hands it to the comment view. getState reads the controls the same
 * way, leaving out values equal to the defaults. setState writes a state into the controls with
 * mySettingState raised, so their change events are ignored, and then refreshes the comment once.
 */
package com.intellij.lang.javascript.linter.jshint;

import com.intellij.lang.javascript.linter.JSLinterBaseView;
import com.intellij.lang.javascript.linter.option.OptionEnumType;
import com.intellij.lang.javascript.linter.option.OptionEnumVariant;
import com.intellij.lang.javascript.linter.option.OptionTypes;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.ui.components.JBScrollPane;
import com.intellij.ui.components.JBTextField;
import com.intellij.util.ui.FormBuilder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * JSHint's options on its settings page, one control each (a check box, a number or text field, a choice), and under
 * them the comment that sets the same options in a file, changing as the options do.
 */
public class JSHintView extends JSLinterBaseView<JSHintState> {
  /**
   * Insertion order follows JSHintOption.values(), so reading and setting visit the controls in
   * form order. The map is filled only by createCenterComponent; before that, readOptions yields
   * an empty state.
   */
  private final Map<JSHintOption, JComponent> myControls = new LinkedHashMap<JSHintOption, JComponent>();
  private final JSHintOptionsAsCommentView myCommentView = new JSHintOptionsAsCommentView();
  /**
   * True while setState fills the controls, so each control's change event does not rebuild the
   * comment on its own.
   */
  private boolean mySettingState;

  public JSHintView(boolean fullModeDialog) {
    super(fullModeDialog);
  }

  @Nullable
  @Override
  protected Component createTopRightComponent() {
    return null;
  }

  @NotNull
  @Override
  protected Component createCenterComponent() {
    FormBuilder builder = FormBuilder.createFormBuilder();
    // One action listener and one document listener are shared by all controls, since every change
    // leads to the same full re-read.
    ActionListener onAction = e -> optionsChanged();
    DocumentListener onText = new DocumentListener() {
      @Override
      public void insertUpdate(DocumentEvent e) {
        optionsChanged();
      }

      @Override
      public void removeUpdate(DocumentEvent e) {
        optionsChanged();
      }

      @Override
      public void changedUpdate(DocumentEvent e) {
        optionsChanged();
      }
    };
    for (JSHintOption option : JSHintOption.values()) {
      JComponent control;
      // Boolean options get a check box, enum options a combo box of their variants, and any other
      // type (such as integer or string) a text field parsed by the type's fromString.
      if (option.getType() == OptionTypes.BOOLEAN) {
        JBCheckBox checkBox = new JBCheckBox(option.getDescription());
        // The tooltip shows the option key the description stands for.
        checkBox.setToolTipText(option.getKey());
        checkBox.addActionListener(onAction);
        builder.addComponent(checkBox);
        control = checkBox;
      }
      else if (OptionTypes.isEnumOption(option)) {
        JComboBox comboBox = new JComboBox(OptionTypes.getOptionEnumType(option).getVariants().toArray());
        comboBox.setRenderer(new DefaultListCellRenderer() {
          @Override
          public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            // Shows only the variant's description instead of its toString form "value
            // (description)".
            Object shown = value instanceof OptionEnumVariant ? ((OptionEnumVariant)value).getDescription() : value;
            return super.getListCellRendererComponent(list, shown, index, isSelected, cellHasFocus);
          }
        });
        comboBox.addActionListener(onAction);
        builder.addLabeledComponent(option.getDescription() + ":", comboBox);
        control = comboBox;
      }
      else {
        JBTextField field = new JBTextField();
        // The predefined-globals field is wider because it holds a list of names.
        field.setColumns(option == JSHintOption.PREDEF ? 30 : 5);
        field.getDocument().addDocumentListener(onText);
        builder.addLabeledComponent(option.getDescription() + ":", field);
        control = field;
      }
      myControls.put(option, control);
    }
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(new JBScrollPane(builder.getPanel()), BorderLayout.CENTER);
    panel.add(myCommentView.getComponent(), BorderLayout.SOUTH);
    return panel;
  }

  private void optionsChanged() {
    // Ignored while setState is writing the controls.
    if (!mySettingState) myCommentView.onOptionsChanged(readOptions());
  }

  @Override
  protected void handleEnableStatusChanged(boolean isEnabled) {
  }

  @NotNull
  @Override
  protected JSHintState getState() {
    return new JSHintState(readOptions());
  }

  /**
   * The options whose controls differ from the options' defaults.
   */
  @NotNull
  private JSHintOptionsState readOptions() {
    JSHintOptionsState.Builder builder = new JSHintOptionsState.Builder();
    for (Map.Entry<JSHintOption, JComponent> entry : myControls.entrySet()) {
      JSHintOption option = entry.getKey();
      JComponent control = entry.getValue();
      Object value;
      if (control instanceof JBCheckBox) {
        // Autoboxes the check box state, so an unchecked box reads as false rather than being left
        // unset.
        value = ((JBCheckBox)control).isSelected();
      }
      else if (control instanceof JComboBox) {
        Object selected = ((JComboBox)control).getSelectedItem();
        // Stores the variant's underlying value, not the variant itself.
        value = selected instanceof OptionEnumVariant ? ((OptionEnumVariant)selected).getValue() : null;
      }
      else {
        String text = ((JBTextField)control).getText().trim();
        // Empty text leaves the option unset. Text the type cannot read is unset too: for example,
        // "abc" in an integer field gives null from fromString.
        value = text.isEmpty() ? null : option.getType().fromString(text);
      }
      // Only values that differ from the default are stored. For example, a checked box for an
      // option whose default is true is left out, so the state and the comment list only changes
      // from the defaults.
      if (value != null && !Comparing.equal(value, option.getDefaultValue())) builder.put(option, value);
    }
    return builder.build();
  }

  @Override
  protected void setState(@NotNull JSHintState state) {
    JSHintOptionsState options = state.getOptionsState();
    mySettingState = true;
    try {
      for (Map.Entry<JSHintOption, JComponent> entry : myControls.entrySet()) {
        JSHintOption option = entry.getKey();
        Object value = options.getValue(option);
        // An option missing from the state shows its default value.
        if (value == null) value = option.getDefaultValue();
        JComponent control = entry.getValue();
        if (control instanceof JBCheckBox) {
          ((JBCheckBox)control).setSelected(Boolean.TRUE.equals(value));
        }
        else if (control instanceof JComboBox) {
          // Only valid for enum options, which are the only ones given a combo box.
          OptionEnumType type = OptionTypes.getOptionEnumType(option);
          ((JComboBox)control).setSelectedItem(type.getVariantByValue(value));
        }
        else {
          ((JBTextField)control).setText(value == null ? "" : value.toString());
        }
      }
    }
    finally {
      // Cleared in finally, so a failure while setting a control does not leave later edits
      // ignored.
      mySettingState = false;
    }
    // Refreshes the comment once, with the state just given rather than one read back from the
    // controls.
    myCommentView.onOptionsChanged(options);
  }

  @Override
  public void disposeResources() {
    // The comment view is disposed together with this view.
    Disposer.dispose(myCommentView);
  }
}
