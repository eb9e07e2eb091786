// Stand-in for the host platform's FileSaverDescriptor: the title and description of a dialog choosing a file to save to.
package com.intellij.openapi.fileChooser;

import org.jetbrains.annotations.NotNull;

public class FileSaverDescriptor {
  private final String myTitle;
  private final String myDescription;
  private final String[] myExtensions;

  public FileSaverDescriptor(@NotNull String title, @NotNull String description, String... extensions) {
    myTitle = title;
    myDescription = description;
    myExtensions = extensions;
  }

  public String getTitle() {
    return myTitle;
  }

  public String getDescription() {
    return myDescription;
  }

  public String[] getFileExtensions() {
    return myExtensions;
  }
}
