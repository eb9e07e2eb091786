/*
 * Keeps a project's echo-block delimiters as persistent state, saved under the name
 * BladeInjectionConfiguration in blade.xml. The platform calls getState to save and loadState to
 * restore. loadState replaces the whole BladeState object, so code still holding the old object
 * sees none of the later values. BladeState is a plain bean of six start and end strings, read and
 * written through its getter and setter pairs.
 */
package com.jetbrains.php.blade.injection;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The delimiters of the three kinds of echo blocks of a project's templates, which the Blade lexer
 * is made with. The defaults are Blade's: {{ }}, {!! !!} and @{{ }}.
 */
@State(name = "BladeInjectionConfiguration", storages = @Storage("blade.xml"))
public class BladeInjectionMappingService implements PersistentStateComponent<BladeInjectionMappingService.BladeState> {
  /**
   * Starts with Blade's defaults and keeps them until loadState replaces the object.
   */
  private BladeState myState = new BladeState();

  /** The project's service, or one with the default delimiters when there is no project. */
  @NotNull
  public static BladeInjectionMappingService getInstance(@Nullable Project project) {
    // With a null project, each call makes a new service, so state loaded into it lasts only as
    // long as the caller keeps that instance.
    return project == null ? new BladeInjectionMappingService() : project.getService(BladeInjectionMappingService.class);
  }

  @NotNull
  @Override
  public BladeState getState() {
    // Returns the live object, not a copy, so setters called on the result change the service's
    // delimiters at once.
    return myState;
  }

  @Override
  public void loadState(@NotNull BladeState state) {
    // Keeps the given object itself; a caller that goes on calling its setters still changes this
    // service.
    myState = state;
  }

  /**
   * The escaped block ends with the same "}}" as the plain text block; only the start tokens
   * differ.
   */
  public static class BladeState {
    private String myTextBlockStart = "{{";
    private String myTextBlockEnd = "}}";
    private String myRawTextBlockStart = "{!!";
    private String myRawTextBlockEnd = "!!}";
    private String myEscapedTextBlockStart = "@{{";
    private String myEscapedTextBlockEnd = "}}";

    public String getTextBlockStart() {
      return myTextBlockStart;
    }

    public void setTextBlockStart(String textBlockStart) {
      myTextBlockStart = textBlockStart;
    }

    public String getTextBlockEnd() {
      return myTextBlockEnd;
    }

    public void setTextBlockEnd(String textBlockEnd) {
      myTextBlockEnd = textBlockEnd;
    }

    public String getRawTextBlockStart() {
      return myRawTextBlockStart;
    }

    public void setRawTextBlockStart(String rawTextBlockStart) {
      myRawTextBlockStart = rawTextBlockStart;
    }

    public String getRawTextBlockEnd() {
      return myRawTextBlockEnd;
    }

    public void setRawTextBlockEnd(String rawTextBlockEnd) {
      myRawTextBlockEnd = rawTextBlockEnd;
    }

    public String getEscapedTextBlockStart() {
      return myEscapedTextBlockStart;
    }

    public void setEscapedTextBlockStart(String escapedTextBlockStart) {
      myEscapedTextBlockStart = escapedTextBlockStart;
    }

    public String getEscapedTextBlockEnd() {
      return myEscapedTextBlockEnd;
    }

    public void setEscapedTextBlockEnd(String escapedTextBlockEnd) {
      myEscapedTextBlockEnd = escapedTextBlockEnd;
    }
  }
}
