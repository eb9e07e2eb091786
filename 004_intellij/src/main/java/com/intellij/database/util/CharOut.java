/*
 * Defines a text sink that can be appended to and asked for its length. A factory builds sinks
 * that write into a StringBuilder, and Wrapper forwards to another sink so a subclass can
 * intercept appends.
 */
package com.intellij.database.util;

import org.jetbrains.annotations.NotNull;

/**
 * A sink of characters; its text is what toString gives.
 */
public interface CharOut {
  @NotNull
  CharOut append(@NotNull CharSequence seq);

  int length();

  class Util {
    private Util() {
    }

    @NotNull
    public static CharOut newSink() {
      return newSink(new StringBuilder());
    }

    /** A sink that writes into the builder. */
    @NotNull
    public static CharOut newSink(@NotNull final StringBuilder sb) {
      return new CharOut() {
        @NotNull
        @Override
        public CharOut append(@NotNull CharSequence seq) {
          sb.append(seq);
          // Returning the sink itself lets appends be chained.
          return this;
        }

        @Override
        public int length() {
          return sb.length();
        }

        @Override
        public String toString() {
          // The builder's whole text, including anything appended to the builder directly.
          return sb.toString();
        }
      };
    }
  }

  /** A sink that passes everything on to another one. */
  class Wrapper implements CharOut {
    private final CharOut myDelegate;

    public Wrapper(@NotNull CharOut delegate) {
      myDelegate = delegate;
    }

    @NotNull
    public CharOut getDelegate() {
      return myDelegate;
    }

    @NotNull
    @Override
    public CharOut append(@NotNull CharSequence seq) {
      // Returns the wrapper, not the delegate, so chained appends keep going through a subclass's
      // overrides.
      myDelegate.append(seq);
      return this;
    }

    @Override
    public int length() {
      return myDelegate.length();
    }

    @Override
    public String toString() {
      return myDelegate.toString();
    }
  }
}
