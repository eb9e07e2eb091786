package com.jetbrains.php.behat;

import com.intellij.notification.Notification;
import com.intellij.notification.NotificationListener;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.jetbrains.php.config.commandLine.PhpCommandSettings;
import com.jetbrains.php.config.interpreters.PhpSdkAdditionalData;
import com.jetbrains.php.remote.interpreter.PhpRemoteSdkAdditionalData;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.cucumber.psi.GherkinFeature;
import org.jetbrains.plugins.cucumber.psi.GherkinFile;
import org.jetbrains.plugins.cucumber.psi.GherkinStepsHolder;

/**
 * Helpers of the Behat support: the helper scripts Behat is run through, notifications, and scenarios of feature files.
 */
public final class BehatUtil {
  public static final String NOTIFICATION_GROUP = "Behat";
  static final String[] HELPER_SCRIPTS = {"behat.php", "behat-snippet-generator.php"};
  private static final String HELPERS_RESOURCE = "/behat/";

  private BehatUtil() {
  }

  /**
   * The path of a helper script as the command's interpreter sees it: in the helpers folder of a remote interpreter
   * (where the scripts are uploaded as the plug-in declares them, &lt;helperScript&gt;), or for a local one in the helpers
   * folder of this machine, where the scripts are written from the plug-in's resources.
   */
  @NotNull
  public static String getHelperScriptFile(@NotNull String scriptName, @NotNull PhpCommandSettings command) {
    PhpSdkAdditionalData data = command.getAdditionalData();
    if (data instanceof PhpRemoteSdkAdditionalData) {
      PhpRemoteSdkAdditionalData remote = (PhpRemoteSdkAdditionalData)data;
      String helpers = StringUtil.isEmpty(remote.getHelpersPath()) ? "~/" + remote.getDefaultHelpersName() : remote.getHelpersPath();
      return StringUtil.trimEnd(helpers, "/") + "/" + scriptName;
    }
    Path dir = PathManager.getTempDir().resolve("behat-helpers");
    try {
      Files.createDirectories(dir);
      for (String script : HELPER_SCRIPTS) {
        try (InputStream in = BehatUtil.class.getResourceAsStream(HELPERS_RESOURCE + script)) {
          if (in == null) {
            throw new IllegalStateException("The Behat helper " + script + " is missing from the plug-in");
          }
          Files.copy(in, dir.resolve(script), StandardCopyOption.REPLACE_EXISTING);
        }
      }
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    return dir.resolve(scriptName).toString();
  }

  public static void showErrorNotification(@NotNull Project project, @Nullable NotificationListener listener, @NotNull String message) {
    new Notification(NOTIFICATION_GROUP, "Behat", message, NotificationType.ERROR, listener).notify(project);
  }

  /**
   * The scenario (or outline) of the feature file with the name.
   */
  @Nullable
  public static GherkinStepsHolder findScenarioByName(@NotNull Project project, @NotNull String filePath, @Nullable String scenarioName) {
    VirtualFile file = LocalFileSystem.getInstance().findFileByPath(filePath);
    PsiFile psiFile = file == null || file.isDirectory() ? null : PsiManager.getInstance(project).findFile(file);
    if (!(psiFile instanceof GherkinFile) || scenarioName == null) {
      return null;
    }
    for (GherkinFeature feature : ((GherkinFile)psiFile).getFeatures()) {
      for (GherkinStepsHolder scenario : feature.getScenarios()) {
        if (!scenario.isBackground() && scenarioName.trim().equals(scenario.getScenarioName())) {
          return scenario;
        }
      }
    }
    return null;
  }

  /**
   * The line of the scenario's keyword, counted from 1 as Behat counts it.
   */
  public static int getScenarioStartLine(@NotNull Project project, @NotNull GherkinStepsHolder scenario) {
    CharSequence text = scenario.getContainingFile().getViewProvider().getContents();
    int offset = scenario.getTextRange().getStartOffset();
    int line = 1;
    for (int i = 0; i < offset && i < text.length(); i++) {
      if (text.charAt(i) == '\n') {
        line++;
      }
    }
    return line;
  }
}
