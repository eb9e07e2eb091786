// Part of the host stand-in: `inspectionOptions SHORT_NAME [TEXT...]` opens the options panel of the inspection
// registered by <localInspection> with that short name, as the inspections settings page does: the inspection gets the
// options of the project's profile (host.InspectionProfile) and makes its panel (createOptionsPanel), shown, where there
// is a display (such as Xvfb's), in a window with OK and Cancel. Each TEXT clicks the button or check box of that text
// (TEXT#N the N-th of that text), as a person does, and screenshot=FILE saves a PNG of the window (of the panel with no
// display); after the steps (or when OK is pressed in the window) the options are kept in the profile. With no
// step the window stays until it is closed. At the end each check box is printed, [x] when selected, with its bounds in
// the panel.
package host.verbs;

import com.intellij.codeInspection.LocalInspectionEP;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.openapi.project.Project;
import com.intellij.util.ui.UIUtil;
import host.InspectionProfile;
import host.PluginRegistry;
import host.UiSteps;
import host.Verb;

import javax.swing.*;
import java.awt.*;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class InspectionOptionsVerb implements Verb {
  @Override
  public int run(Project project, List<String> args) throws Exception {
    LocalInspectionEP ep = null;
    for (LocalInspectionEP e : PluginRegistry.getInstance().<LocalInspectionEP>getExtensions("com.intellij.localInspection", project)) {
      if (!args.isEmpty() && e.getShortName().equals(args.get(0))) ep = e;
    }
    if (ep == null) {
      System.err.println(args.isEmpty() ? "usage: inspectionOptions SHORT_NAME [TEXT | screenshot=FILE]..." : "no inspection " + args.get(0));
      return 2;
    }
    InspectionProfile profile = InspectionProfile.load(project);
    boolean enabled = profile.isEnabled(ep);
    LocalInspectionTool tool = profile.createTool(ep);
    List<String> steps = args.subList(1, args.size());
    CountDownLatch closed = new CountDownLatch(1);
    boolean[] ok = {!steps.isEmpty()};
    boolean[] failed = new boolean[1];
    JComponent[] panel = new JComponent[1];
    JFrame[] frame = new JFrame[1];
    String title = ep.displayName != null ? ep.displayName : ep.getShortName();
    UIUtil.invokeAndWaitIfNeeded(() -> {
      panel[0] = tool.createOptionsPanel();
      if (panel[0] == null) return;
      if (GraphicsEnvironment.isHeadless()) {
        panel[0].setSize(panel[0].getPreferredSize());
        layOut(panel[0]);
        closed.countDown();
      }
      else {
        frame[0] = show(title, panel[0], ok, closed);
      }
      for (String step : steps) {
        if (step.startsWith("screenshot=")) {
          failed[0] |= !UiSteps.screenshot(frame[0] != null ? frame[0] : panel[0], new File(step.substring("screenshot=".length())));
          continue;
        }
        AbstractButton button = find(panel[0], step);
        if (button != null) button.doClick();
        else {
          System.out.println("no " + step + " on the panel");
          failed[0] = true;
        }
      }
    });
    if (panel[0] == null) {
      System.out.println(ep.getShortName() + " has no options");
      return 1;
    }
    if (steps.isEmpty()) closed.await();
    UIUtil.invokeAndWaitIfNeeded(() -> {
      for (AbstractButton box : buttons(panel[0], new ArrayList<>())) {
        if (!(box instanceof JCheckBox)) continue;
        Point at = SwingUtilities.convertPoint(box, 0, 0, panel[0]);
        System.out.println((box.isSelected() ? "[x] " : "[ ] ") + box.getText() + " (" + at.x + "," + at.y + " " + box.getWidth() + "x" + box.getHeight() + ")");
      }
      if (frame[0] != null) frame[0].dispose();
    });
    if (ok[0]) {
      profile.setTool(ep, tool, enabled);
      profile.save();
      System.out.println("options kept in the profile");
    }
    return failed[0] ? 1 : 0;
  }

  private static JFrame show(String title, JComponent panel, boolean[] ok, CountDownLatch closed) {
    JFrame frame = new JFrame(title);
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    for (String text : List.of("OK", "Cancel")) {
      JButton button = new JButton(text);
      button.addActionListener(e -> {
        ok[0] |= text.equals("OK");
        frame.dispose();
      });
      buttons.add(button);
    }
    frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    frame.addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosed(WindowEvent e) {
        closed.countDown();
      }
    });
    frame.add(panel, BorderLayout.CENTER);
    frame.add(buttons, BorderLayout.SOUTH);
    frame.pack();
    frame.setVisible(true);
    return frame;
  }

  private static void layOut(Component component) {
    component.doLayout();
    for (Component child : component instanceof Container c ? c.getComponents() : new Component[0]) layOut(child);
  }

  /** The button of the text (spaces compared as one); TEXT#N is the N-th button of that text. */
  private static AbstractButton find(Component component, String step) {
    int hash = step.lastIndexOf('#');
    boolean numbered = hash > 0 && step.substring(hash + 1).matches("\\d+");
    int index = numbered ? Integer.parseInt(step.substring(hash + 1)) : 1;
    String text = numbered ? step.substring(0, hash) : step;
    for (AbstractButton button : buttons(component, new ArrayList<>())) {
      if (button.getText() != null && spaced(text).equals(spaced(button.getText())) && --index == 0) return button;
    }
    return null;
  }

  private static String spaced(String text) {
    return text.trim().replaceAll("\\s+", " ");
  }

  private static List<AbstractButton> buttons(Component component, List<AbstractButton> result) {
    if (component instanceof AbstractButton button) result.add(button);
    for (Component child : component instanceof Container c ? c.getComponents() : new Component[0]) buttons(child, result);
    return result;
  }
}
