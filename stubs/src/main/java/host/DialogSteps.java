// Part of the host stand-in: does what a person does on the dialog that some work opens (there must be a display, such
// as Xvfb's): each step types VALUE into the text field of the label that starts with LABEL (LABEL=VALUE), saves a PNG
// of the dialog (screenshot=FILE), or presses the button of that text. A step that finds nothing, or a dialog still open
// after the steps, is told on standard error, and the dialog is cancelled.
package host;

import com.intellij.util.containers.ContainerUtil;
import org.jetbrains.annotations.NotNull;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.Timer;
import javax.swing.text.JTextComponent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class DialogSteps {
  private DialogSteps() {
  }

  /** Runs the work, taking the steps on the first dialog it shows. */
  public static void run(@NotNull List<String> steps, @NotNull Runnable work) {
    if (steps.isEmpty()) {
      work.run();
      return;
    }
    Set<Window> before = Set.of(Window.getWindows());
    Window[] dialog = {null};
    int[] next = {0};
    // one step a tick, so that what a step makes the dialog do later (invokeLater) is done before the next
    Timer timer = new Timer(200, null);
    timer.addActionListener(e -> {
      if (dialog[0] == null) {
        dialog[0] = ContainerUtil.find(List.of(Window.getWindows()), w -> w instanceof JDialog && w.isShowing() && !before.contains(w));
      }
      else if (next[0] < steps.size() && dialog[0].isDisplayable() && take(dialog[0], steps.get(next[0]++))) {
        return;
      }
      else {
        timer.stop();
        if (dialog[0].isDisplayable()) {
          System.err.println("the dialog stays open: cancelled");
          AbstractButton cancel = button(dialog[0], "Cancel");
          if (cancel != null) cancel.doClick(0);
          else dialog[0].dispose();
        }
      }
    });
    timer.start();
    try {
      work.run();
    }
    finally {
      timer.stop();
    }
  }

  private static boolean take(Window dialog, String step) {
    int eq = step.indexOf('=');
    if (step.startsWith("screenshot=")) {
      BufferedImage image = new BufferedImage(dialog.getWidth(), dialog.getHeight(), BufferedImage.TYPE_INT_RGB);
      Graphics2D g = image.createGraphics();
      dialog.paint(g);
      g.dispose();
      try {
        ImageIO.write(image, "png", new File(step.substring(eq + 1)));
      }
      catch (IOException e) {
        throw new IllegalStateException(e);
      }
      return true;
    }
    if (eq > 0) {
      String label = step.substring(0, eq);
      for (Component c : components(dialog)) {
        if (c instanceof JLabel l && l.getText() != null && l.getText().startsWith(label) && l.getLabelFor() != null) {
          JTextComponent field = (JTextComponent)ContainerUtil.find(components(l.getLabelFor()), f -> f instanceof JTextComponent);
          if (field != null) {
            field.setText(step.substring(eq + 1));
            return true;
          }
        }
      }
      System.err.println("no field labeled " + label + " in the dialog");
      return false;
    }
    AbstractButton button = button(dialog, step);
    if (button == null || !button.isEnabled()) {
      System.err.println(button == null ? "no button " + step + " in the dialog" : "the button " + step + " is disabled");
      return false;
    }
    button.doClick(0);
    return true;
  }

  private static AbstractButton button(Window dialog, String text) {
    return (AbstractButton)ContainerUtil.find(components(dialog), c -> c instanceof AbstractButton b && text.equals(b.getText()));
  }

  private static List<Component> components(Component root) {
    List<Component> result = new ArrayList<>();
    result.add(root);
    if (root instanceof Container container) {
      for (Component child : container.getComponents()) result.addAll(components(child));
    }
    return result;
  }
}
