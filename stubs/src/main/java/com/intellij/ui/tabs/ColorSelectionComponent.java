// Stand-in for the host platform's ColorSelectionComponent: a row of buttons, one per named color of the file color
// manager and one for a custom color (chosen in a color chooser); one of them is selected, or none.
package com.intellij.ui.tabs;

import com.intellij.ui.ColorUtil;
import com.intellij.ui.FileColorManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.ButtonGroup;
import javax.swing.JColorChooser;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import java.awt.Color;
import java.awt.FlowLayout;
import java.util.LinkedHashMap;
import java.util.Map;

public class ColorSelectionComponent extends JPanel {
  private final Map<String, JToggleButton> myButtons = new LinkedHashMap<>();
  private final ButtonGroup myGroup = new ButtonGroup();
  private final JToggleButton myCustomButton = new JToggleButton("Custom");
  private Color myCustomColor;

  public ColorSelectionComponent() {
    super(new FlowLayout(FlowLayout.LEFT, 2, 2));
  }

  /** Makes a button for each color of the manager, and selects the named one. */
  public void initDefault(@NotNull FileColorManager manager, @Nullable String selectedColorName) {
    for (String name : manager.getColorNames()) {
      JToggleButton button = new JToggleButton(name);
      button.setBackground(manager.getColor(name));
      myButtons.put(name, button);
      myGroup.add(button);
      add(button);
    }
    myCustomButton.addActionListener(e -> {
      Color color = JColorChooser.showDialog(this, "Choose Color", myCustomColor);
      if (color != null) setCustomButtonColor(color);
    });
    myGroup.add(myCustomButton);
    add(myCustomButton);
    setSelectedColor(selectedColorName);
  }

  /** Selects the named color's button; a name it has no button for selects none. */
  public void setSelectedColor(@Nullable String name) {
    JToggleButton button = name == null ? null : myButtons.get(name);
    if (button != null) button.setSelected(true);
    else myGroup.clearSelection();
  }

  /** Selects the custom button with the color. */
  public void setCustomButtonColor(@NotNull Color color) {
    myCustomColor = color;
    myCustomButton.setBackground(color);
    myCustomButton.setSelected(true);
  }

  /** The selected color's name, the custom color's hex code, or null when none is selected. */
  public @Nullable String getSelectedColorName() {
    for (Map.Entry<String, JToggleButton> entry : myButtons.entrySet()) {
      if (entry.getValue().isSelected()) return entry.getKey();
    }
    return myCustomButton.isSelected() && myCustomColor != null ? ColorUtil.toHex(myCustomColor) : null;
  }
}
