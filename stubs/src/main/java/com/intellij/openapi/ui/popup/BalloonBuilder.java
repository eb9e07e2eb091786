// Stand-in for the host platform's BalloonBuilder: sets up a balloon before it is made.
package com.intellij.openapi.ui.popup;

import org.jetbrains.annotations.NotNull;

import java.awt.Insets;

public interface BalloonBuilder {
  @NotNull BalloonBuilder setFadeoutTime(long fadeoutTime);

  @NotNull BalloonBuilder setContentInsets(@NotNull Insets insets);

  @NotNull Balloon createBalloon();
}
