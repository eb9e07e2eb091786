// Stand-in for the host platform's Presentation: the text, icon and state of an action where it is shown.
package com.intellij.openapi.actionSystem;

import javax.swing.Icon;

public class Presentation {
  private final java.util.Map<String, Object> myClientProperties = new java.util.HashMap<>();
  private String myText;
  private String myDescription;
  private Icon myIcon;
  private boolean myEnabled = true;
  private boolean myVisible = true;

  public Presentation() {
  }

  public Presentation(String text) {
    myText = text;
  }

  public String getText() {
    return myText;
  }

  public void setText(String text) {
    myText = text;
  }

  public String getDescription() {
    return myDescription;
  }

  public void setDescription(String description) {
    myDescription = description;
  }

  public Icon getIcon() {
    return myIcon;
  }

  /**
   * Empty in this stub, so the hovered icon is dropped; the platform's Presentation keeps it for
   * when the pointer is over the action.
   */
  public void setHoveredIcon(Icon hoveredIcon) {
  }

  public void setIcon(Icon icon) {
    myIcon = icon;
  }

  public boolean isEnabled() {
    return myEnabled;
  }

  public void setEnabled(boolean enabled) {
    myEnabled = enabled;
  }

  public boolean isVisible() {
    return myVisible;
  }

  public void setVisible(boolean visible) {
    myVisible = visible;
  }

  public void setEnabledAndVisible(boolean enabled) {
    myEnabled = enabled;
    myVisible = enabled;
  }

  public boolean isEnabledAndVisible() {
    return myEnabled && myVisible;
  }

  /** Sets the text; a mnemonic is not marked in the stand-in's texts. */
  public void setText(String text, boolean mayContainMnemonic) {
    setText(text);
  }

  /**
   * Empty here, so the disabled icon is dropped; the platform's class keeps it to show while the
   * action is disabled.
   */
  public void setDisabledIcon(Icon icon) {
  }

  public Object getClientProperty(@org.jetbrains.annotations.NotNull String key) {
    return myClientProperties.get(key);
  }

  public void putClientProperty(@org.jetbrains.annotations.NotNull String key, Object value) {
    if (value == null) myClientProperties.remove(key);
    else myClientProperties.put(key, value);
  }

  /** Takes the other's text, description, icon, enabled and visible state. */
  public void copyFrom(@org.jetbrains.annotations.NotNull Presentation other) {
    myText = other.myText;
    myDescription = other.myDescription;
    myIcon = other.myIcon;
    myEnabled = other.myEnabled;
    myVisible = other.myVisible;
  }

  public Presentation clone() {
    Presentation copy = new Presentation(myText);
    copy.myDescription = myDescription;
    copy.myIcon = myIcon;
    copy.myEnabled = myEnabled;
    copy.myVisible = myVisible;
    return copy;
  }
}
