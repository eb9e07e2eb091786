// Stand-in for the host platform's PlatformIcons: icons of the platform, blank placeholders here.
package com.intellij.util;

import com.intellij.util.ui.EmptyIcon;

import javax.swing.Icon;

/**
 * All constants are the one EmptyIcon.ICON_16 object, unlike the platform's distinct icons.
 */
public interface PlatformIcons {
  Icon FOLDER_ICON = EmptyIcon.ICON_16;
  Icon PARAMETER_ICON = EmptyIcon.ICON_16;
  Icon SYNCHRONIZE_ICON = EmptyIcon.ICON_16;
  Icon SHOW_SETTINGS_ICON = EmptyIcon.ICON_16;
  Icon PROPERTIES_ICON = EmptyIcon.ICON_16;

  Icon CLASS_ICON = EmptyIcon.ICON_16;
  Icon INTERFACE_ICON = EmptyIcon.ICON_16;
  Icon METHOD_ICON = EmptyIcon.ICON_16;
  Icon FUNCTION_ICON = EmptyIcon.ICON_16;
  Icon PROPERTY_ICON = EmptyIcon.ICON_16;
  Icon VARIABLE_ICON = EmptyIcon.ICON_16;
  Icon XML_TAG_ICON = EmptyIcon.ICON_16;
}
