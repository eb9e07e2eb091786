// Stand-in for the host platform's MessageDialogBuilder: a question to the user. The stand-in prints it to standard
// error and answers as the system property host.dialog.answer says ("ok"), else it cancels.
package com.intellij.openapi.ui;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.awt.Component;

public abstract class MessageDialogBuilder<T extends MessageDialogBuilder<T>> {
  protected final String myTitle;
  protected final String myMessage;
  protected String myKind = "question";

  protected MessageDialogBuilder(@NotNull String title, @NotNull String message) {
    myTitle = title;
    myMessage = message;
  }

  public static @NotNull OkCancelDialogBuilder okCancel(@NotNull String title, @NotNull String message) {
    return new OkCancelDialogBuilder(title, message);
  }

  @SuppressWarnings("unchecked")
  public T asWarning() {
    myKind = "warning";
    return (T)this;
  }

  public static final class OkCancelDialogBuilder extends MessageDialogBuilder<OkCancelDialogBuilder> {
    OkCancelDialogBuilder(String title, String message) {
      super(title, message);
    }

    public boolean ask(@Nullable Component parentComponent) {
      boolean ok = "ok".equals(System.getProperty("host.dialog.answer"));
      System.err.println("dialog [" + myKind + "] " + myTitle + ": " + myMessage + " -> " + (ok ? "OK" : "Cancel"));
      return ok;
    }
  }
}
