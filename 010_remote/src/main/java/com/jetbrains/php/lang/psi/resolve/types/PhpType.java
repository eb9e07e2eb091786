package com.jetbrains.php.lang.psi.resolve.types;

import com.intellij.openapi.project.Project;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * A set of PHP types: names of the language's types (int, string, void, ...) and of classes, fully qualified (\A\B).
 */
public class PhpType {
  private final Set<String> myTypes = new LinkedHashSet<String>();

  @NotNull
  public PhpType add(@NotNull String type) {
    myTypes.add(type);
    return this;
  }

  @NotNull
  public PhpType add(@NotNull PhpType type) {
    myTypes.addAll(type.myTypes);
    return this;
  }

  @NotNull
  public Set<String> getTypes() {
    return Collections.unmodifiableSet(myTypes);
  }

  public boolean isEmpty() {
    return myTypes.isEmpty();
  }

  /**
   * The type with its class names resolved in the project. The PHP elements give their types with class names already
   * resolved where they are declared, so there is nothing left to resolve.
   */
  @NotNull
  public PhpType global(@NotNull Project project) {
    return new PhpType().add(this);
  }

  /**
   * The types joined by |, as a doc comment writes them.
   */
  @Override
  public String toString() {
    return String.join("|", myTypes);
  }
}
