// Part of the host stand-in: the verb "buildToolSettings TOOL [LABEL=VALUE...] [screenshot=FILE]". Opens the tool's
// task-listing settings dialog (a real Swing dialog: it needs a display, such as Xvfb's), types each VALUE into the field
// whose label starts with LABEL ("Node interpreter", "Node options", "Gulp package", "Grunt-cli package", "Environment"
// as NAME=VALUE;...), saves a PNG of the dialog when asked, and presses OK; a dialog that refuses the values shows its
// error, which is printed, and is cancelled (exit code 1). Prints the settings the next listing uses.
package host.verbs;

import com.intellij.lang.javascript.buildTools.base.JsbtService;
import com.intellij.lang.javascript.buildTools.grunt.rc.GruntNonSharedSettings;
import com.intellij.lang.javascript.buildTools.grunt.rc.GruntNonSharedSettingsManager;
import com.intellij.lang.javascript.buildTools.grunt.rc.GruntRunConfiguration;
import com.intellij.lang.javascript.buildTools.grunt.rc.GruntRunSettings;
import com.intellij.lang.javascript.buildTools.gulp.GulpService;
import com.intellij.lang.javascript.buildTools.gulp.rc.GulpNonSharedSettings;
import com.intellij.lang.javascript.buildTools.gulp.rc.GulpNonSharedSettingsManager;
import com.intellij.lang.javascript.buildTools.gulp.rc.GulpRunConfiguration;
import com.intellij.lang.javascript.buildTools.gulp.rc.GulpRunSettings;
import com.intellij.openapi.project.Project;
import host.Verb;

import javax.imageio.ImageIO;
import javax.swing.*;
import javax.swing.text.JTextComponent;
import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The settings dialog is modal, so a Swing timer on the event thread fills it while the show call
 * blocks; the settings are read back only after the dialog has closed.
 */
public class BuildToolSettingsVerb implements Verb {
  @Override
  public int run(Project project, List<String> args) throws Exception {
    if (args.isEmpty()) {
      System.err.println("usage: buildToolSettings Gulp|Grunt [LABEL=VALUE...] [screenshot=FILE]");
      return 2;
    }
    // Checked up front because Swing dialogs cannot be created in headless mode.
    if (GraphicsEnvironment.isHeadless()) {
      System.err.println("the settings dialog needs a display (DISPLAY is not set; start Xvfb)");
      return 2;
    }
    JsbtService service = BuildTools.service(args.get(0));
    // Every argument after the tool name is an edit; screenshot entries are among them and are
    // skipped by the field loop in fill.
    List<String> edits = args.subList(1, args.size());
    AtomicReference<Throwable> failure = new AtomicReference<>();
    // Polls every 300 ms: the listener runs on the event thread inside the modal dialog's own
    // loop, so it can reach the open dialog.
    Timer timer = new Timer(300, null);
    timer.addActionListener(e -> {
      JDialog dialog = findDialog(service.getName() + " Settings");
      if (dialog == null) return;
      // Stopped at once so the dialog is filled only once, even if it stays open after OK.
      timer.stop();
      try {
        fill(dialog, edits);
      }
      catch (Throwable t) {
        // The failure is kept for the calling thread and the dialog is cancelled, so the blocking
        // show call returns instead of waiting forever.
        failure.set(t);
        for (Component c : components(dialog)) {
          if (c instanceof JButton && "Cancel".equals(((JButton)c).getText())) ((JButton)c).doClick();
        }
      }
    });
    timer.start();
    AtomicReference<Boolean> ok = new AtomicReference<>();
    SwingUtilities.invokeAndWait(() -> ok.set(service.showTaskListingSettingsDialog(project, null)));
    // A failure while filling is rethrown here, before anything is printed.
    if (failure.get() != null) throw new IllegalStateException(failure.get());
    System.out.println("OK pressed: " + ok.get());
    // Reads what is stored after the dialog closes, whichever button closed it, so the printout
    // shows the values the next listing uses.
    if (service instanceof GulpService) {
      GulpNonSharedSettings settings = GulpNonSharedSettingsManager.getInstance(project).get(null);
      GulpRunSettings template = GulpRunConfiguration.getTemplateRunSettings(project);
      print(settings.getNodeInterpreterPath(), template.getNodeOptions(), "Gulp package", settings.getGulpPackageDirPath(), template.getEnvVars());
    }
    else {
      GruntNonSharedSettings settings = GruntNonSharedSettingsManager.getInstance(project).get(null);
      GruntRunSettings template = GruntRunConfiguration.getTemplateRunSettings(project);
      print(settings.getNodeInterpreterPath(), template.getNodeOptions(), "Grunt-cli package", settings.getGruntCliPackageDirPath(),
            template.getEnvVars());
    }
    // Exit code 0 only when the show call returned true; false or null gives 1.
    return Boolean.TRUE.equals(ok.get()) ? 0 : 1;
  }

  private static void print(String node, String nodeOptions, String packageLabel, String packageDir, java.util.Map<String, String> envs) {
    System.out.println("Node interpreter: " + node);
    System.out.println("Node options: " + nodeOptions);
    System.out.println(packageLabel + ": " + packageDir);
    System.out.println("Environment: " + envs);
  }

  /**
   * Only showing dialogs with exactly this title match, so a closed dialog with the same title is
   * ignored.
   */
  private static JDialog findDialog(String title) {
    for (Window window : Window.getWindows()) {
      if (window instanceof JDialog && window.isShowing() && title.equals(((JDialog)window).getTitle())) return (JDialog)window;
    }
    return null;
  }

  private static void fill(JDialog dialog, List<String> edits) throws Exception {
    for (String edit : edits) {
      // An edit without '=' gives eq = -1, and substring(0, -1) throws; the timer listener catches
      // this and cancels the dialog.
      int eq = edit.indexOf('=');
      String label = edit.substring(0, eq);
      // Only the first '=' splits, so "Environment=A=1;B=2" gives the label Environment and the
      // value A=1;B=2.
      String value = edit.substring(eq + 1);
      if (label.equals("screenshot")) continue;
      JTextComponent field = null;
      // Every label is checked and the last match wins; labels with no labelFor target are passed
      // over.
      for (Component c : components(dialog)) {
        if (c instanceof JLabel && ((JLabel)c).getText() != null && ((JLabel)c).getText().startsWith(label) &&
            ((JLabel)c).getLabelFor() != null) {
          // The labelled component may be a wrapper, so the first text component in its subtree,
          // itself first, is used.
          field = firstText(((JLabel)c).getLabelFor());
        }
      }
      // Throws instead of skipping, so a misspelled label cancels the whole dialog.
      if (field == null) throw new IllegalArgumentException("no field labeled " + label);
      field.setText(value);
    }
    // Screenshots are taken after every field is set, so the image shows the typed values before
    // OK.
    for (String edit : edits) {
      if (edit.startsWith("screenshot=")) {
        BufferedImage image = new BufferedImage(dialog.getWidth(), dialog.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        dialog.paint(g);
        g.dispose();
        ImageIO.write(image, "png", new File(edit.substring("screenshot=".length())));
      }
    }
    // The isDisplayable check below relies on an accepted dialog being disposed when OK closes it.
    for (Component c : components(dialog)) {
      if (c instanceof JButton && "OK".equals(((JButton)c).getText())) ((JButton)c).doClick();
    }
    if (dialog.isDisplayable()) {
      // the dialog refused the values: its error is shown, and the dialog is cancelled
      for (Component c : components(dialog)) {
        // Any non-empty label not tied to a field counts as an error, so fixed captions without
        // labelFor are printed too.
        if (c instanceof JLabel && ((JLabel)c).getLabelFor() == null && ((JLabel)c).getText() != null &&
            !((JLabel)c).getText().isEmpty()) {
          System.out.println("error: " + ((JLabel)c).getText());
        }
      }
      for (Component c : components(dialog)) {
        if (c instanceof JButton && "Cancel".equals(((JButton)c).getText())) ((JButton)c).doClick();
      }
    }
  }

  private static JTextComponent firstText(Component c) {
    for (Component child : components(c)) {
      if (child instanceof JTextComponent) return (JTextComponent)child;
    }
    return null;
  }

  /**
   * Flattens the tree depth-first, root first, into a fresh list, so clicking buttons while
   * iterating cannot disturb it.
   */
  private static List<Component> components(Component root) {
    List<Component> result = new java.util.ArrayList<>();
    result.add(root);
    if (root instanceof Container) {
      for (Component child : ((Container)root).getComponents()) result.addAll(components(child));
    }
    return result;
  }
}
