// Stand-in for the host platform's PopupHandler: shows a group's actions in a Swing popup menu on the popup trigger.
package com.intellij.ui;

import com.intellij.openapi.actionSystem.*;
import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public abstract class PopupHandler extends MouseAdapter {
  public abstract void invokePopup(java.awt.Component comp, int x, int y);

  @Override
  public void mousePressed(MouseEvent e) {
    if (e.isPopupTrigger()) invokePopup(e.getComponent(), e.getX(), e.getY());
  }

  @Override
  public void mouseReleased(MouseEvent e) {
    if (e.isPopupTrigger()) invokePopup(e.getComponent(), e.getX(), e.getY());
  }

  /**
   * The actionManager argument is ignored: the stub builds a plain Swing menu instead of asking
   * the manager for an action popup menu, as the platform does.
   */
  public static @NotNull PopupHandler installPopupHandler(@NotNull JComponent component, @NotNull ActionGroup group,
                                                          @NotNull String place, @NotNull ActionManager actionManager) {
    PopupHandler handler = new PopupHandler() {
      @Override
      public void invokePopup(java.awt.Component comp, int x, int y) {
        JPopupMenu menu = new JPopupMenu();
        // Every data lookup returns null here, unlike the platform, which supplies the clicked
        // component's data to the actions.
        DataContext context = dataId -> null;
        // A child that is itself a group becomes a plain item that runs the group's own action,
        // not a submenu as on the platform.
        for (AnAction action : group.getChildren(null)) {
          if (action instanceof Separator) {
            menu.addSeparator();
            continue;
          }
          AnActionEvent event = new AnActionEvent(context, action.getTemplatePresentation().clone(), place);
          action.update(event);
          if (!event.getPresentation().isVisible()) continue;
          JMenuItem item = new JMenuItem(event.getPresentation().getText());
          item.setEnabled(event.getPresentation().isEnabled());
          item.addActionListener(e -> action.actionPerformed(event));
          menu.add(item);
        }
        menu.show(comp, x, y);
      }
    };
    component.addMouseListener(handler);
    return handler;
  }
}
