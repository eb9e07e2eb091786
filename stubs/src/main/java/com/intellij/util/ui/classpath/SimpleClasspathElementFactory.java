// Stand-in for the host platform's SimpleClasspathElementFactory: class path entries of one root each, kept as
// <root url="..."/> children of a library element.
package com.intellij.util.ui.classpath;

import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * createElements reads back only the root children whose url attribute is present and non-empty,
 * making one single-root entry for each and never using the project, while convertToFiles turns
 * each root URL into a local file.
 */
public final class SimpleClasspathElementFactory {
  private SimpleClasspathElementFactory() {
  }

  /** The entries a library element written by SimpleClasspathElement.serialize holds. */
  public static @NotNull List<SimpleClasspathElement> createElements(@Nullable Project project, @NotNull Element element) {
    List<SimpleClasspathElement> result = new ArrayList<>();
    for (Object o : element.getChildren("root")) {
      String url = ((Element)o).getAttributeValue("url");
      if (url != null && !url.isEmpty()) result.add(new SingleRoot(url));
    }
    return result;
  }

  public static @NotNull List<SimpleClasspathElement> createElements(String @NotNull ... urls) {
    List<SimpleClasspathElement> result = new ArrayList<>();
    for (String url : urls) result.add(new SingleRoot(url));
    return result;
  }

  /** The local files of the entries' class roots. */
  public static @NotNull List<java.io.File> convertToFiles(@NotNull List<SimpleClasspathElement> elements) {
    List<java.io.File> result = new ArrayList<>();
    for (SimpleClasspathElement element : elements) {
      for (String url : element.getClassesRootUrls()) result.add(new java.io.File(com.intellij.util.PathUtil.toPresentableUrl(url)));
    }
    return result;
  }

  private static final class SingleRoot implements SimpleClasspathElement {
    private final String myUrl;

    SingleRoot(@NotNull String url) {
      myUrl = url;
    }

    @Override
    public @NotNull String getPresentableName() {
      return myUrl.substring(myUrl.lastIndexOf('/') + 1);
    }

    @Override
    public @NotNull List<String> getClassesRootUrls() {
      return List.of(myUrl);
    }

    @Override
    public void serialize(@NotNull Element element) {
      element.addContent(new Element("root").setAttribute("url", myUrl));
    }

    @Override
    public boolean equals(Object o) {
      return o instanceof SingleRoot && Objects.equals(myUrl, ((SingleRoot)o).myUrl);
    }

    @Override
    public int hashCode() {
      return myUrl.hashCode();
    }
  }
}
