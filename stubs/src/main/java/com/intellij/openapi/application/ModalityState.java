// Stand-in for the host platform's ModalityState: the modality of the dialogs shown. The stand-in runs queued work
// whatever dialogs are open, so the states only name the caller's wish.
package com.intellij.openapi.application;

import org.jetbrains.annotations.NotNull;

public class ModalityState {
  public static final ModalityState NON_MODAL = new ModalityState("NON_MODAL");
  private static final ModalityState ANY = new ModalityState("ANY");

  private final String myName;

  private ModalityState(String name) {
    myName = name;
  }

  public static @NotNull ModalityState any() {
    return ANY;
  }

  public static @NotNull ModalityState nonModal() {
    return NON_MODAL;
  }

  public static @NotNull ModalityState current() {
    return NON_MODAL;
  }

  @Override
  public String toString() {
    return myName;
  }
}
