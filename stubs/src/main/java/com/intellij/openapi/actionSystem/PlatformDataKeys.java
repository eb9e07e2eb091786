// Stand-in for the host platform's PlatformDataKeys: more data keys of the platform.
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.fileEditor.FileEditor;

public class PlatformDataKeys extends com.intellij.openapi.actionSystem.CommonDataKeys {
  public static final DataKey<FileEditor> FILE_EDITOR = DataKey.create("fileEditor");
  /** The tabs (of a tool window) where the context lies. */
  public static final DataKey<com.intellij.ui.content.ContentManager> CONTENT_MANAGER = DataKey.create("contentManager");
  public static final DataKey<String> HELP_ID = DataKey.create("helpId");
  public static final DataKey<com.intellij.ide.DeleteProvider> DELETE_ELEMENT_PROVIDER = DataKey.create("deleteElementProvider");
}
