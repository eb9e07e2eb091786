/*
 * Relays the lifecycle events of data requests from a query console's message bus into that
 * console, and registers itself on that bus as soon as it is built. Between requestStarted and
 * txCompleted it tracks the current transaction marker. It sends printed text and errors to the
 * console's history logger and tells ConsoleDataRequest instances when they start, finish or fail.
 * On error it shows the console output tab on the UI thread, makes the tab bounce, and decides
 * whether to select and focus it.
 */
package com.intellij.database.run;

import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.util.DbUIUtil;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.ui.content.Content;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ConsoleDataAuditor extends MeasuringDataAuditor {
  private final AbstractQueryLanguageConsole myConsole;

  public ConsoleDataAuditor(AbstractQueryLanguageConsole console) {
    myConsole = console;
    myConsole.getMessageBus().addAuditor(this);
  }

  @Override
  public void requestStarted(@NotNull DataRequest.Context context) {
    super.requestStarted(context);
    // Records the request's transaction marker on the console; txCompleted later resets it to
    // DataRequest.START_NEW once the transaction commits or rolls back.
    myConsole.setCurrentTx(context.txMarker);
    if (context.request instanceof ConsoleDataRequest) {
      ((ConsoleDataRequest)context.request).onStarted(context);
    }
  }

  @Override
  public void requestFinished(@NotNull DataRequest.Context context) {
    super.requestFinished(context);
    if (context.request instanceof ConsoleDataRequest) {
      ((ConsoleDataRequest)context.request).onFinished();
    }
  }

  @Override
  public void txCompleted(@NotNull DataRequest.Context context, boolean commit) {
    super.txCompleted(context, commit);
    myConsole.setCurrentTx(DataRequest.START_NEW);
  }

  @Override
  public void print(@NotNull DataRequest.Context context, @Nullable String text) {
    myConsole.getHistoryLogger().print(context, text);
  }

  @Override
  public void error(@NotNull DataRequest.Context context, @Nullable String text, @Nullable Throwable e) {
    super.error(context, text, e);
    myConsole.getHistoryLogger().error(context, text, e);
    if (context.request instanceof ConsoleDataRequest) {
      ((ConsoleDataRequest)context.request).onError(text, e);
    }
    // Errors always pass isError true, which changes the focus rule applied in
    // bringAttentionToOutput.
    bringAttentionToOutput(context, true);
  }

  @Override
  protected void bringAttentionToOutput(final DataRequest.Context context, final boolean isError) {
    DbUIUtil.invokeLaterIfNeeded(new Runnable() {
      @Override
      public void run() {
        // The console may be disposed before this deferred runnable runs, and again before
        // showConsole completes asynchronously, so validity is checked at both points.
        if (!myConsole.isValid()) return;
        // Visibility is captured before showConsole so the focus decision reflects whether the
        // output was hidden beforehand.
        final boolean wasShowing = myConsole.getUi().getComponent().isShowing();
        myConsole.showConsole(true, false).doWhenDone(new Runnable() {
          @Override
          public void run() {
            if (!myConsole.isValid()) {
              return;
            }
            Content cc = myConsole.getOutputContent();
            if (cc == null) return;
            myConsole.getUi().setBouncing(cc, true);
            DataRequest r = context.request;
            // Focus is taken if the output was hidden; otherwise only for an error from a
            // non-console request, or a non-error whose request is not a ConsoleDataRequest or
            // whose resultType is not SqlTableType. For example, an error from a
            // ConsoleDataRequest while output is already showing only bounces the tab.
            boolean focus =
              !wasShowing ||
              isError && !(r instanceof ConsoleDataRequest) ||
              !isError && (!(r instanceof ConsoleDataRequest) || !(((ConsoleDataRequest)r).resultType instanceof SqlTableType));
            if (focus) {
              myConsole.getUi().selectAndFocus(cc, false, false);
              myConsole.getHistoryLogger().scrollToEnd();
            }
          }
        });
      }
    });
  }
}
