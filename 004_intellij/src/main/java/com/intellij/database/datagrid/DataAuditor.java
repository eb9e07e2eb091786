/*
 * Defines the events a request bus reports to its auditors: a job's submission and finish, a
 * request's start and end, result-set fetches, update counts, transaction ends, printed messages
 * and errors. Adapter gives every event an empty body, so a subclass overrides only the events it
 * needs. BusyCounter is one such subclass and counts an owner's unfinished jobs. ConsoleLogger is
 * another and writes messages and errors to a console view.
 */
package com.intellij.database.datagrid;

import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.util.ExceptionUtil;

import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Watches the requests on a bus: their submission, run, fetched results, messages and errors.
 */
public interface DataAuditor {
  void jobSubmitted(@NotNull DataRequest request, @NotNull DataProducer producer);

  void jobFinished(@NotNull DataRequest request, @NotNull DataProducer producer);

  void requestStarted(@NotNull DataRequest.Context context);

  void requestFinished(@NotNull DataRequest.Context context);

  void fetchStarted(@NotNull DataRequest.Context context, int resultSetIndex);

  void fetchFinished(@NotNull DataRequest.Context context, int resultSetIndex, int rowCount);

  void updateCountReceived(@NotNull DataRequest.Context context, int updateCount);

  void txCompleted(@NotNull DataRequest.Context context, boolean commit);

  void print(@NotNull DataRequest.Context context, @Nullable String text);

  void error(@NotNull DataRequest.Context context, @Nullable String text, @Nullable Throwable t);

  class Adapter implements DataAuditor {
    @Override
    public void jobSubmitted(@NotNull DataRequest request, @NotNull DataProducer producer) {
    }

    @Override
    public void jobFinished(@NotNull DataRequest request, @NotNull DataProducer producer) {
    }

    @Override
    public void requestStarted(@NotNull DataRequest.Context context) {
    }

    @Override
    public void requestFinished(@NotNull DataRequest.Context context) {
    }

    @Override
    public void fetchStarted(@NotNull DataRequest.Context context, int resultSetIndex) {
    }

    @Override
    public void fetchFinished(@NotNull DataRequest.Context context, int resultSetIndex, int rowCount) {
    }

    @Override
    public void updateCountReceived(@NotNull DataRequest.Context context, int updateCount) {
    }

    @Override
    public void txCompleted(@NotNull DataRequest.Context context, boolean commit) {
    }

    @Override
    public void print(@NotNull DataRequest.Context context, @Nullable String text) {
    }

    @Override
    public void error(@NotNull DataRequest.Context context, @Nullable String text, @Nullable Throwable t) {
    }
  }

  /** Counts the jobs of one owner that are submitted and not yet finished; registers itself on the owner's bus. */
  abstract class BusyCounter extends Adapter {
    /**
     * Compared by identity with each request's owner, so jobs of other owners on the same bus
     * leave the count unchanged.
     */
    private final DataRequest.Owner myOwner;
    /**
     * Holds submitted minus finished jobs of the owner; for example, two submits and one finish
     * give 1.
     */
    private final AtomicInteger myCount = new AtomicInteger();

    public BusyCounter(@NotNull DataRequest.OwnerEx owner) {
      myOwner = owner;
      // Registers in the constructor, so the counter hears jobs from the moment it is built; jobs
      // submitted earlier are not counted.
      owner.getMessageBus().addAuditor(this);
    }

    public int getCount() {
      return myCount.get();
    }

    @Override
    public void jobSubmitted(@NotNull DataRequest request, @NotNull DataProducer producer) {
      if (request.owner == myOwner) update(myCount.incrementAndGet());
    }

    @Override
    public void jobFinished(@NotNull DataRequest request, @NotNull DataProducer producer) {
      if (request.owner == myOwner) update(myCount.decrementAndGet());
    }

    /**
     * Gets the count after each change for this owner, e.g. 1 after the first submit and 0 once
     * that job finishes.
     */
    protected abstract void update(int current);
  }

  /** Prints messages and errors of requests to a console view. */
  class ConsoleLogger extends Adapter {
    private final ConsoleView myConsole;

    public ConsoleLogger(@NotNull ConsoleView console) {
      myConsole = console;
    }

    @Override
    public void print(@NotNull DataRequest.Context context, @Nullable String text) {
      // Hands the text to the overload that takes no request, so the context plays no part in what
      // is printed.
      print(text);
    }

    @Override
    public void error(@NotNull DataRequest.Context context, @Nullable String text, @Nullable Throwable t) {
      error(text, t);
    }

    /** Prints a message of no request (a script's run reports its steps so). */
    public void print(@Nullable String text) {
      print(text, ConsoleViewContentType.NORMAL_OUTPUT);
    }

    /** Prints the statement that is run, as the console's input. */
    public void printInput(@Nullable String text) {
      print(text, ConsoleViewContentType.USER_INPUT);
    }

    public void error(@Nullable String text, @Nullable Throwable t) {
      // Prefers the given text; the throwable's user stack trace is printed only when there is no
      // text, and nothing is printed when both are null.
      print(text != null ? text : t != null ? ExceptionUtil.getUserStackTrace(t, null) : null, ConsoleViewContentType.ERROR_OUTPUT);
    }

    private void print(@Nullable String text, @NotNull ConsoleViewContentType type) {
      if (text == null) return;
      // Adds a newline only when it is missing, so each message ends its own line: "done" prints
      // as "done\n", and "done\n" prints unchanged.
      myConsole.print(text.endsWith("\n") ? text : text + "\n", type);
    }

    public void scrollToEnd() {
      // Scrolls to the console's current content size, the offset just past the last printed text.
      myConsole.scrollTo(myConsole.getContentSize());
    }
  }
}
