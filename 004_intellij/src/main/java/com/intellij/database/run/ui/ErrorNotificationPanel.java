/*
 * Shows an error message as HTML, with clickable links below it and a row of buttons on the right.
 * Builder collects the links, each an id placed in an href and mapped to a runnable, together with
 * the buttons, and hands them all to the constructor. Clicking a link looks up its href in that
 * map and runs what it finds there.
 */
package com.intellij.database.run.ui;

import com.intellij.openapi.util.text.StringUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.event.HyperlinkEvent;

import org.jetbrains.annotations.NotNull;

/**
 * The panel that shows the error of a statement under the editor it was run from, with links that act on it.
 */
public class ErrorNotificationPanel extends JPanel {
  private final JEditorPane myContent;

  private ErrorNotificationPanel(@NotNull String message, @NotNull Map<String, Runnable> links, @NotNull String linksHtml, @NotNull JPanel buttons) {
    super(new BorderLayout());
    // The message is escaped and its newlines become <br>, while link HTML goes in as markup; the
    // links start on a new line only when there are any.
    myContent = new JEditorPane("text/html", "<html><body>" + StringUtil.escapeXml(message).replace("\n", "<br>") +
                                             (linksHtml.isEmpty() ? "" : "<br>" + linksHtml) + "</body></html>");
    myContent.setEditable(false);
    myContent.addHyperlinkListener(e -> {
      // Hover events are ignored, so only a click runs a link.
      if (e.getEventType() != HyperlinkEvent.EventType.ACTIVATED) return;
      Runnable runnable = links.get(e.getDescription());
      if (runnable != null) runnable.run();
    });
    add(myContent, BorderLayout.CENTER);
    add(buttons, BorderLayout.EAST);
  }

  @NotNull
  public static Builder create(@NotNull Throwable error, @NotNull JComponent owner) {
    // The message falls back to the error's toString() when the error has no message.
    return new Builder(StringUtil.notNullize(error.getMessage(), error.toString()));
  }

  /** The pane with the message and links. */
  @NotNull
  public JComponent getContent() {
    return myContent;
  }

  public static class Builder {
    private final String myMessage;
    /**
     * This map keeps insertion order; a repeated id replaces the earlier runnable, so both anchors
     * with that id run the later one.
     */
    private final Map<String, Runnable> myLinks = new LinkedHashMap<>();
    private final StringBuilder myLinksHtml = new StringBuilder();
    private final JPanel myButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));

    Builder(@NotNull String message) {
      myMessage = message;
    }

    /** A link with the HTML text; clicking it runs the runnable. */
    @NotNull
    public Builder addLink(@NotNull String id, @NotNull String html, @NotNull Runnable runnable) {
      myLinks.put(id, runnable);
      // Each link after the first is set apart by two non-breaking spaces.
      if (myLinksHtml.length() > 0) myLinksHtml.append("&nbsp;&nbsp;");
      myLinksHtml.append("<a href=\"").append(id).append("\">").append(html).append("</a>");
      return this;
    }

    @NotNull
    public Builder addIconLink(@NotNull String id, @NotNull String iconPath, @NotNull String tooltip, @NotNull Icon icon, @NotNull Runnable runnable) {
      JButton button = new JButton(icon);
      button.setToolTipText(tooltip);
      button.addActionListener(e -> runnable.run());
      myButtons.add(button);
      return this;
    }

    /** A button that shows the whole message. */
    @NotNull
    public Builder addDetailsButton() {
      JButton button = new JButton("Details");
      // The dialog opens over the button and shows the message exactly as it was given.
      button.addActionListener(e -> javax.swing.JOptionPane.showMessageDialog(button, myMessage));
      myButtons.add(button);
      return this;
    }

    @NotNull
    public Builder addCloseButton(@NotNull Runnable runnable) {
      // The label is the multiplication sign; the button only runs the runnable, so removing the
      // panel is up to that runnable.
      JButton button = new JButton("\u00d7");
      button.addActionListener(e -> runnable.run());
      myButtons.add(button);
      return this;
    }

    @NotNull
    public ErrorNotificationPanel build() {
      return new ErrorNotificationPanel(myMessage, myLinks, myLinksHtml.toString(), myButtons);
    }
  }
}
