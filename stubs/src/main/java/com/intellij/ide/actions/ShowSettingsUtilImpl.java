// Stand-in for the host platform's ShowSettingsUtilImpl: opens the settings.
package com.intellij.ide.actions;

public class ShowSettingsUtilImpl {
}
