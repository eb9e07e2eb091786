/*
 * Supplies the text, location string, icon and deprecation colour used when a JavaScript element
 * is listed in navigation popups. getLocationString picks a format from the element's kind.
 * Namespaced elements show the namespace and file, and class members show the class name plus any
 * attribute namespace and the file. ActionScript top-level or package members show only their
 * package, and classes show their package. Everything else falls back to the file name. The static
 * getFileName overloads resolve that file name, using a library or SDK name for library files and
 * appending a path relative to the source or content root.
 */
package com.intellij.lang.javascript.index;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSNamespaceDeclaration;
import com.intellij.lang.javascript.psi.ecmal4.JSPackageStatement;
import com.intellij.lang.javascript.psi.impl.CompositeRootCollection;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.navigation.ColoredItemPresentation;
import com.intellij.openapi.editor.colors.CodeInsightColors;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.roots.JdkOrderEntry;
import com.intellij.openapi.roots.LibraryOrderEntry;
import com.intellij.openapi.roots.OrderEntry;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.Iconable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.StandardFileSystems;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileSystem;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.io.File;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSItemPresentation implements ColoredItemPresentation {
  @NotNull private final JSPsiElementBase myElement;

  public JSItemPresentation(@NotNull final JSPsiElementBase element) {
    myElement = element;
  }

  public String getPresentableText() {
    final String name = myElement.getName();
    // Elements without a name are shown as "<anonymous>".
    return name != null ? name : "<anonymous>";
  }

  @Nullable
  public String getLocationString() {
    final PsiFile psiFile = myElement.getContainingFile();
    // Stays true for the whole method, so the namespace branch and the final fallback always ask
    // for library location.
    boolean showPathInformation = true;

    final JSQualifiedName elementNamespace = myElement.getNamespace();

    if (elementNamespace != null) {
      StringBuilder presentation = new StringBuilder();

      String location = elementNamespace.getQualifiedName();
      // An empty namespace name falls through to the function-expression check and file fallback
      // at the end of the method.
      if (!location.isEmpty()) {
        presentation.append(location);
        String fileName = getFileName(psiFile, showPathInformation, true);
        if (!StringUtil.isEmpty(fileName)) {
          presentation.append(" (").append(fileName).append(')');
        }
        return presentation.toString();
      }
    } else if(myElement instanceof JSVariable || myElement instanceof JSFunction || myElement instanceof JSNamespaceDeclaration) {
      // The nearest enclosing class, file or package statement decides which location format a
      // member gets.
      PsiElement possibleClazz = JSResolveUtil.findParent(myElement);

      if (possibleClazz instanceof JSClass) {
        StringBuilder result = new StringBuilder();
        JSAttributeList attributeList = ((JSAttributeListOwner) myElement).getAttributeList();

        final String qualifiedName = ((JSClass) possibleClazz).getQualifiedName();
        if (qualifiedName != null) {
          result.append(qualifiedName);
        }
        if (attributeList != null) {
          String namespace = attributeList.getNamespace();
          // For a member of class a.b.C with attribute namespace ns, the result reads like
          // "a.b.C.ns (C.as, a/b)".
          if (namespace != null) result.append(".").append(namespace);
        }

        // Library location is skipped for ActionScript files, so their own file name is shown
        // instead of the library name.
        String fileName = getFileName(psiFile, !DialectDetector.isActionScript(psiFile), true);
        if (!StringUtil.isEmpty(fileName)) {
          result.append(" (").append(fileName).append(')');
        }

        return result.toString();
      } else if ((possibleClazz instanceof JSFile && DialectDetector.isActionScript(possibleClazz)) ||
              possibleClazz instanceof JSPackageStatement
              ) {
        final String s = myElement.getQualifiedName();
        final String packageName = StringUtil.getPackageName(s);
        // For a qualified name "pkg.Foo" this returns "(pkg)"; a top-level name gives an empty
        // string, not empty parentheses.
        return packageName.length() > 0 ? "(" + packageName + ")" : "";
      }
    } else if (myElement instanceof JSClass) {
      final String qName = myElement.getQualifiedName();
      return representationFromQName(qName);
    }

    if (myElement instanceof JSFunctionExpression) {
      final String qName = JSResolveUtil.getQNameToStartHierarchySearch(myElement);
      // Function expressions with a known hierarchy name show that name before the file, instead
      // of the bare file.
      if (qName != null) return qName + " (" + getFileName(psiFile, true, true) + ')';
    }
    return "(" + getFileName(psiFile, showPathInformation, true) + ")";
  }

  private static String representationFromQName(String qName) {
    final String packageName = qName != null ? StringUtil.getPackageName(qName) : "";
    // A null or top-level qName yields an empty string.
    return !StringUtil.isEmpty(packageName) ? "(" + packageName + ")" : "";
  }

  public static String getFileName(final PsiFile psiFile) {
    return getFileName(psiFile, true);
  }

  public static String getFileName(final PsiFile psiFile, final boolean showLibraryLocation) {
    return getFileName(psiFile, showLibraryLocation, false);
  }

  /**
   * The public overloads pass showFilePath false, so only getLocationString gets the root-relative
   * path appended.
   */
  private static String getFileName(final PsiFile psiFile, final boolean showLibraryLocation, final boolean showFilePath) {
    VirtualFile file = psiFile.getOriginalFile().getViewProvider().getVirtualFile();
    VirtualFile root = null;

    if (showLibraryLocation) {
      ProjectFileIndex projectFileIndex = ProjectRootManager.getInstance(psiFile.getProject()).getFileIndex();
      // Library naming applies only to files in library classes or sources; project files go
      // straight to the path handling below.
      if (projectFileIndex.isInLibraryClasses(file) || projectFileIndex.isInLibrarySource(file)) {
        final List<OrderEntry> entriesForFile = projectFileIndex.getOrderEntriesForFile(file);
        for(int i = 0; i < entriesForFile.size(); ++i) {
          final OrderEntry entry = entriesForFile.get(i);
          String s = null;

          if (entry instanceof LibraryOrderEntry) {
            s = entry.getPresentableName();
            // Keeps only the last segment of the presentable name, e.g. a name ending in
            // "/libs/foo.js" becomes "foo.js" where the separator is '/'.
            int lastSlash = s.lastIndexOf(File.separatorChar);
            if (lastSlash != -1) s = s.substring(lastSlash + 1);
          } else if (entry instanceof JdkOrderEntry) {
            Sdk sdk = ((JdkOrderEntry)entry).getJdk();
            // A composite SDK can give each file its own name; other SDKs use the single JDK name.
            if (sdk instanceof CompositeRootCollection) s = ((CompositeRootCollection) sdk).getName(file);
            else s = ((JdkOrderEntry) entry).getJdkName();
          }

          if (s != null) {
            // Keeps at most the first three space-separated words: "my lib v2 build" has spaces at
            // 2, 6 and 9, so substring(0, 9) gives "my lib v2".
            int firstSpace = s.indexOf(' ');
            int secondSpace = firstSpace != -1 ? s.indexOf(' ',firstSpace + 1):-1;
            int thirdSpace = secondSpace != -1 ? s.indexOf(' ',secondSpace + 1):-1;
            // The first entry that yields a name wins; entries that are neither library nor JDK
            // entries are skipped.
            return thirdSpace != -1 ? s.substring(0,thirdSpace):s;
          }
        }
        // Reached only when no entry gave a name; the file used for the name and root lookup may
        // then become the enclosing archive.
        file = getNameOfPhisicalFile(file);
      }
    }

    if (showFilePath) {
      ProjectFileIndex projectFileIndex = ProjectRootManager.getInstance(psiFile.getProject()).getFileIndex();
      root = projectFileIndex.getSourceRootForFile(file);
      // Files outside any source root fall back to their content root; with neither, no path is
      // appended.
      if (root == null) root = projectFileIndex.getContentRootForFile(file);
    }

    String s = file.getName();
    // Predefined files show only the last path segment of their name
    if (JSResolveUtil.isFromPredefinedFile(psiFile)) {
      // This check comes before the relative path is added, so predefined files never get a path
      // suffix.
      return s.substring(s.lastIndexOf('/') + 1);
    }
    if (root != null) {
      // The path is taken from the file's parent, so a file src/a/b/x.js under root src gives
      // "x.js, a/b"; a file directly in the root gets no suffix because the path is empty.
      final String relativePath = VfsUtilCore.getRelativePath(file.getParent(), root, '/');
      if (!StringUtil.isEmpty(relativePath)) {
        s = s + ", " + relativePath;
      }
    }
    return s;
  }

  public static VirtualFile getNameOfPhisicalFile(VirtualFile file) {
    // Only a "library.swf" opened through the jar file system is replaced, by the archive file
    // that holds it; any other file is returned unchanged.
    if ("library.swf".equals(file.getName())) {
      final VirtualFileSystem fileSystem = file.getFileSystem();
      if (fileSystem.getProtocol().equals("jar")) {
        final VirtualFile fileForJar = StandardFileSystems.getVirtualFileForJar(file);
        file = fileForJar != null ? fileForJar : file;
      }
    }
    return file;
  }

  @Nullable
  public Icon getIcon(final boolean open) {
    // The open flag is ignored; the icon always carries visibility and read-status decorations.
    return myElement.getIcon(Iconable.ICON_FLAG_VISIBILITY | Iconable.ICON_FLAG_READ_STATUS);
  }

  @Nullable
  public TextAttributesKey getTextAttributesKey() {
    // Null leaves non-deprecated elements in the default colours.
    return myElement.isDeprecated() ? CodeInsightColors.DEPRECATED_ATTRIBUTES : null;
  }
}
