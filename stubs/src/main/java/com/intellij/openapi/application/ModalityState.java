// Stand-in for the host platform's ModalityState: the modality of the dialogs shown.
package com.intellij.openapi.application;

public class ModalityState {
}
