// Stand-in for the host platform's ActionCallback: the callback of an action done later; runnables wait for it to be
// done or rejected and run at once when it already is.
package com.intellij.openapi.util;

import java.util.ArrayList;
import java.util.List;

public class ActionCallback {
  private enum State {PENDING, DONE, REJECTED}

  private State myState = State.PENDING;
  private final List<Runnable> myDone = new ArrayList<>();
  private final List<Runnable> myRejected = new ArrayList<>();

  public ActionCallback doWhenDone(Runnable runnable) {
    boolean now;
    synchronized (this) {
      now = myState == State.DONE;
      if (!now) myDone.add(runnable);
    }
    if (now) runnable.run();
    return this;
  }

  public ActionCallback doWhenRejected(Runnable runnable) {
    boolean now;
    synchronized (this) {
      now = myState == State.REJECTED;
      if (!now) myRejected.add(runnable);
    }
    if (now) runnable.run();
    return this;
  }

  public synchronized boolean isDone() {
    return myState == State.DONE;
  }

  public synchronized boolean isRejected() {
    return myState == State.REJECTED;
  }

  public void setDone() {
    finish(State.DONE, myDone);
  }

  public void setRejected() {
    finish(State.REJECTED, myRejected);
  }

  private void finish(State state, List<Runnable> runnables) {
    List<Runnable> toRun;
    synchronized (this) {
      if (myState != State.PENDING) return;
      myState = state;
      toRun = new ArrayList<>(runnables);
      myDone.clear();
      myRejected.clear();
    }
    for (Runnable runnable : toRun) runnable.run();
  }

  /** A callback that is done from the start. */
  public static class Done extends ActionCallback {
    public Done() {
      setDone();
    }
  }

  /** A callback that is rejected from the start. */
  public static class Rejected extends ActionCallback {
    public Rejected() {
      setRejected();
    }
  }
}
