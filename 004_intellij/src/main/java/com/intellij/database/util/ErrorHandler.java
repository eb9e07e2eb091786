package com.intellij.database.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The errors a refresh of a data source met and went on past: each with what it was loading, and a caption that
 * sums them up.
 */
public class ErrorHandler {
  private final List<String> myErrors = new ArrayList<>();
  private String myCaption;

  /** Keeps the error; where names what was being loaded, null when the error's own message says it. */
  public synchronized void addError(@Nullable String where, @NotNull Throwable error) {
    String message = error.getMessage() == null ? error.getClass().getName() : error.getMessage();
    myErrors.add(where == null ? message : where + ": " + message);
  }

  public synchronized void setCaption(@Nullable String caption) {
    myCaption = caption;
  }

  @Nullable
  public synchronized String getCaption() {
    return myCaption;
  }

  @NotNull
  public synchronized List<String> getErrors() {
    return Collections.unmodifiableList(new ArrayList<>(myErrors));
  }
}
