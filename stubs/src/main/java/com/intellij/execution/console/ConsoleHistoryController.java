// Stand-in for the host platform's ConsoleHistoryController: the input history of a console, and the scratch file
// that holds a console's content; a history entry comes back into the input through the browse action.
package com.intellij.execution.console;

import com.intellij.ide.scratch.RootType;
import com.intellij.ide.scratch.ScratchFileService;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class ConsoleHistoryController {
  private static final Key<ConsoleHistoryController> CONTROLLER_KEY = Key.create("ConsoleHistoryController");

  private final LanguageConsoleView myConsole;
  private final List<String> myEntries = new ArrayList<>();
  private boolean myMultiline;
  private int myBrowsed = -1;

  public ConsoleHistoryController(@NotNull RootType rootType, @Nullable String id, @NotNull LanguageConsoleView console) {
    myConsole = console;
  }

  public @NotNull ConsoleHistoryController setMultiline(boolean multiline) {
    myMultiline = multiline;
    return this;
  }

  /** Joins the controller to its console, where getController finds it. */
  public void install() {
    myConsole.getEditorDocument().putUserData(CONTROLLER_KEY, this);
  }

  public static @Nullable ConsoleHistoryController getController(@NotNull LanguageConsoleView console) {
    return console.getEditorDocument().getUserData(CONTROLLER_KEY);
  }

  /** Records the text in the console's history, unless it repeats the last entry. */
  public static void addToHistory(@NotNull LanguageConsoleView console, @Nullable String text) {
    ConsoleHistoryController controller = getController(console);
    if (controller == null || text == null || text.isEmpty()) return;
    if (controller.myEntries.isEmpty() || !controller.myEntries.get(controller.myEntries.size() - 1).equals(text)) controller.myEntries.add(text);
    controller.myBrowsed = -1;
  }

  /** Puts the entries into the input one after another, from the last back. */
  public @NotNull AnAction getBrowseHistory() {
    return new AnAction("Browse History") {
      @Override
      public void update(@NotNull AnActionEvent e) {
        e.getPresentation().setEnabled(!myEntries.isEmpty());
      }

      @Override
      public void actionPerformed(@NotNull AnActionEvent e) {
        if (myEntries.isEmpty()) return;
        myBrowsed = myBrowsed <= 0 ? myEntries.size() - 1 : myBrowsed - 1;
        String text = myEntries.get(myBrowsed);
        Editor editor = myConsole.getCurrentEditor();
        if (myMultiline) insertTextMultiline(text, editor, editor.getDocument());
        else editor.getDocument().setText(text);
      }
    };
  }

  /** Puts the text into the input; gives the offset where it starts. */
  protected int insertTextMultiline(String text, Editor editor, Document document) {
    document.setText(text);
    return 0;
  }

  /**
   * The file of the console of the id in the root type's folder; a new numbered one when asked, and null when it
   * is missing and only an existing one is wanted.
   */
  public static @Nullable VirtualFile getContentFile(@NotNull ConsoleRootType rootType, @NotNull String id, @NotNull ScratchFileService.Option option) {
    Path folder = ScratchFileService.getInstance().getRootPath(rootType).resolve(id);
    String extension = "." + rootType.getDefaultFileExtension();
    Path path = folder.resolve(id + extension);
    if (option == ScratchFileService.Option.create_new_always) {
      for (int i = 1; Files.exists(path); i++) path = folder.resolve(id + "_" + i + extension);
    }
    if (!Files.exists(path)) {
      if (option == ScratchFileService.Option.existing_only) return null;
      try {
        Files.createDirectories(folder);
        Files.createFile(path);
      }
      catch (IOException e) {
        return null;
      }
    }
    return LocalFileSystem.getInstance().refreshAndFindFileByPath(path.toString());
  }
}
