/*
 * Backs the JavaScript language-level combo box. The offered levels are fixed once, at
 * construction. The selection starts at DEFAULT and can only move to a level from that list.
 */
package com.intellij.lang.javascript.settings;

import com.intellij.lang.javascript.dialects.JSLanguageLevel;
import com.intellij.util.ArrayUtil;
import com.intellij.util.PlatformUtils;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

import org.jetbrains.annotations.NotNull;

public class JSLanguageVersionModel extends AbstractListModel implements ComboBoxModel {
  @NotNull
  private JSLanguageLevel myLanguageLevel = JSLanguageLevel.DEFAULT;
  /**
   * Either every JSLanguageLevel value, or all of them except NASHORN; computed once, so the list
   * never changes for the life of the model.
   */
  @NotNull private final JSLanguageLevel[] myLevels;

  JSLanguageVersionModel() {
    myLevels = getAvailableLevels();
  }

  @NotNull
  public static JSLanguageLevel[] getAvailableLevels() {
    JSLanguageLevel[] values = JSLanguageLevel.values();

    if (PlatformUtils.isIntelliJ()) {
      return values;
    }
    else {
      // Nashorn is only offered in IntelliJ
      JSLanguageLevel[] copy = new JSLanguageLevel[values.length - 1];
      int j = 0;
      for (JSLanguageLevel value : values) {
        if (value != JSLanguageLevel.NASHORN) copy[j++] = value;
      }
      return copy;
    }
  }

  public void setSelectedItem(Object anItem) {
    // Re-selecting the current level, or an item not in myLevels, does nothing; the -1,-1 range is
    // the Swing signal that only the selection changed.
    if (!myLanguageLevel.equals(anItem) && ArrayUtil.contains(anItem, myLevels)) {
      myLanguageLevel = (JSLanguageLevel)anItem;
      fireContentsChanged(this, -1, -1);
    }
  }

  public Object getSelectedItem() {
    return myLanguageLevel;
  }

  public int getSize() {
    return myLevels.length;
  }

  public Object getElementAt(int index) {
    return myLevels[index];
  }
}
