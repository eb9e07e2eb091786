// Stand-in for the host platform's UniqueNameGenerator: makes names that none of the names taken equal.
package com.intellij.util.text;

import com.intellij.util.Function;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class UniqueNameGenerator {
  private final Set<String> myExistingNames = new HashSet<>();

  /** The names taken are those the function gives for the elements; null gives none. */
  public <T> UniqueNameGenerator(@NotNull Collection<? extends T> elements, @NotNull Function<? super T, String> namer) {
    for (T element : elements) {
      String name = namer.fun(element);
      if (name != null) myExistingNames.add(name);
    }
  }

  /** The name when none of the names equals it, else the first free of name2, name3 and so on. */
  public static @NotNull String generateUniqueName(@NotNull String defaultName, @NotNull Collection<String> existingNames) {
    return new UniqueNameGenerator(existingNames, name -> name).generateUniqueName(defaultName, "", "", "", "");
  }

  /**
   * prefix + name + suffix when that is free, else the first free of prefix + name + beforeNumber + 2 + afterNumber +
   * suffix, 3, 4 and so on.
   */
  public @NotNull String generateUniqueName(@NotNull String defaultName, @NotNull String prefix, @NotNull String suffix,
                                            @NotNull String beforeNumber, @NotNull String afterNumber) {
    String candidate = prefix + defaultName + suffix;
    for (int i = 2; myExistingNames.contains(candidate); i++) {
      candidate = prefix + defaultName + beforeNumber + i + afterNumber + suffix;
    }
    myExistingNames.add(candidate);
    return candidate;
  }
}
