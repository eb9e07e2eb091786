// Stand-in for the host platform's SettingsSavingComponent: a service the host asks to save when it saves settings.
package com.intellij.configurationStore

interface SettingsSavingComponent {
  suspend fun save()
}
