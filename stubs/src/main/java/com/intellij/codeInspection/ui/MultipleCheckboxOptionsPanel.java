// Stand-in for the host platform's MultipleCheckboxOptionsPanel: check boxes, one under the other, each bound to a
// boolean field (an option) of the inspection by the field's name.
package com.intellij.codeInspection.ui;

import com.intellij.codeInspection.InspectionProfileEntry;
import org.jetbrains.annotations.NotNull;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import java.lang.reflect.Field;

public class MultipleCheckboxOptionsPanel extends JPanel {
  private final InspectionProfileEntry myOwner;

  public MultipleCheckboxOptionsPanel(@NotNull InspectionProfileEntry owner) {
    myOwner = owner;
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
  }

  public void addCheckbox(@NotNull String label, @NotNull String property) {
    try {
      Field field = myOwner.getClass().getField(property);
      JCheckBox box = new JCheckBox(label, field.getBoolean(myOwner));
      box.addActionListener(e -> {
        try {
          field.setBoolean(myOwner, box.isSelected());
        }
        catch (IllegalAccessException ex) {
          throw new IllegalStateException(ex);
        }
      });
      add(box);
    }
    catch (ReflectiveOperationException e) {
      throw new IllegalArgumentException(myOwner.getClass().getName() + " has no public boolean option " + property, e);
    }
  }
}
