package com.intellij.database.editor;

import com.intellij.openapi.editor.colors.ColorKey;
import com.intellij.openapi.editor.colors.TextAttributesKey;

/**
 * The colors of the database tools.
 */
public interface DatabaseColors {
  /** The parameter of a console statement that the caret is on. */
  TextAttributesKey CONSOLE_SELECTED_PARAMETER = TextAttributesKey.createTextAttributesKey("CONSOLE_SELECTED_PARAMETER");
  /** The statements of a console that would run. */
  TextAttributesKey CONSOLE_RANGE_TO_EXECUTE = TextAttributesKey.createTextAttributesKey("CONSOLE_RANGE_TO_EXECUTE");
  ColorKey GRID_SELECTION_BACKGROUND = ColorKey.createColorKey("DATABASE_GRID_SELECTION_BACKGROUND");
  ColorKey GRID_SELECTION_FOREGROUND = ColorKey.createColorKey("DATABASE_GRID_SELECTION_FOREGROUND");
}
