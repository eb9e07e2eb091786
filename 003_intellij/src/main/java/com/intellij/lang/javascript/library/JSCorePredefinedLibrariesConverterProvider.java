/*
 * Migrates a project's JavaScript library mappings file from old per-standard predefined library
 * names to merged library names. The converter's constructor reads the file once and collects
 * explicit inclusions, counted exclusions and per-file library lists, translating names through
 * the static old-to-new table. isConversionNeeded inspects that collected state, and
 * postProcessingFinished rebuilds the component element from it and writes the whole document
 * back. Both steps depend on the state gathered at construction.
 */
package com.intellij.lang.javascript.library;

import com.intellij.conversion.CannotConvertException;
import com.intellij.conversion.ConversionContext;
import com.intellij.conversion.ConverterProvider;
import com.intellij.conversion.ProjectConverter;
import com.intellij.ide.impl.convert.JDomConvertingUtil;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.JDOMUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Function;
import com.intellij.util.containers.BidirectionalMap;
import com.intellij.util.containers.ContainerUtil;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.jdom.Document;
import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.jps.model.serialization.JDomSerializationUtil;

public class JSCorePredefinedLibrariesConverterProvider extends ConverterProvider {
  private static final Logger LOG = Logger.getInstance(JSCorePredefinedLibrariesConverterProvider.class.getName());

  /**
   * Maps each old library name to a merged new name. Several old names share one value, so
   * getKeysByValue on a new name gives how many old libraries were folded into it: eight for the
   * HTML library and two for "HTML5 / EcmaScript 5".
   */
  private static final BidirectionalMap<String, String> conversionMap = new BidirectionalMap<>();

  static {
    conversionMap.put("AJAX", JSCorePredefinedLibrariesProvider.LIB_HTML);
    conversionMap.put("DHTML", JSCorePredefinedLibrariesProvider.LIB_HTML);
    conversionMap.put("DOM Core", JSCorePredefinedLibrariesProvider.LIB_HTML);
    conversionMap.put("DOM Events", JSCorePredefinedLibrariesProvider.LIB_HTML);
    conversionMap.put("DOM Traversal And Range", JSCorePredefinedLibrariesProvider.LIB_HTML);
    conversionMap.put("DOM XPath", JSCorePredefinedLibrariesProvider.LIB_HTML);
    conversionMap.put("EcmaScript", JSCorePredefinedLibrariesProvider.LIB_HTML);
    conversionMap.put("EcmaScript Additional", JSCorePredefinedLibrariesProvider.LIB_HTML);
    conversionMap.put("HTML 5", "HTML5 / EcmaScript 5");
    conversionMap.put("EcmaScript L5", "HTML5 / EcmaScript 5");
  }

  private static final String FILE_NODE = "file";
  private static final String LIBRARIES_ATTR = "libraries";
  private static final String URL_ATTR = "url";

  public JSCorePredefinedLibrariesConverterProvider() {
    super("js-predefined-libraries-merged");
  }

  @NotNull
  @Override
  public String getConversionDescription() {
    return JSBundle.message("predefined.libraries.converter.description");
  }

  @NotNull
  public ProjectConverter createConverter(@NotNull final ConversionContext context) {
    return new MyConverter(context);
  }

  private static class MyConverter extends ProjectConverter {
    /**
     * Explicitly included libs, under their new names.
     */
    private final Collection<String> myLibsToInclude = new TreeSet<>();
    /**
     * New lib names mapped to the number of explicitly excluded old libs merged into them.
     * A new lib stays excluded only if all of the old libs merged into it were excluded.
     */
    private final Map<String, Integer> myLibsToExclude = new TreeMap<>();
    /**
     * Whether an explicitly included lib had an old name.
     */
    private boolean myIncludesOldLibs;
    /**
     * This is the project's .idea/jsLibraryMappings.xml. It is set even when the file does not
     * exist and is reported as the affected file.
     */
    private final File myLibMappingsFile;
    /**
     * Stays null when the file is missing, cannot be loaded, or has no JavaScriptLibraryMappings
     * component. In that case nothing is collected, so isConversionNeeded returns false.
     */
    private Element myStateNode = null;
    /**
     * Per-file mappings keyed by the file element's url attribute, holding library names in their
     * unconverted spelling. Insertion order keeps the rewritten file entries in their original
     * order.
     */
    private final LinkedHashMap<String, Collection<String>> myIndividualMappings = new LinkedHashMap<>();

    public MyConverter(final ConversionContext context) {
      final File dir = new File(context.getProjectBaseDir(), ".idea");
      myLibMappingsFile = new File(dir, "jsLibraryMappings.xml");
      if (!myLibMappingsFile.isFile())
        return;

      try {
        final Document document = JDomConvertingUtil.loadDocument(myLibMappingsFile);
        final Element root = document.getRootElement();
        myStateNode = JDomSerializationUtil.findComponent(root, "JavaScriptLibraryMappings");
        if (myStateNode != null) {
          List includedLibraries = myStateNode.getChildren("includedPredefinedLibrary");
          for (Object lib : includedLibraries) {
            String libName = ((Element)lib).getAttributeValue("name");
            if (libName != null) {
              // Names not in the table, such as names that are already new or custom, are kept
              // unchanged.
              String newLibName = conversionMap.get(libName);
              myLibsToInclude.add(newLibName != null ? newLibName : libName);
              // Set once any include used an old name, because only then does the include list
              // change when rewritten.
              myIncludesOldLibs |= newLibName != null;
            }
          }
          List excludedLibraries = myStateNode.getChildren("excludedPredefinedLibrary");
          for (Object lib : excludedLibraries) {
            String libName = ((Element)lib).getAttributeValue("name");
            if (libName != null) {
              String newLibName = conversionMap.get(libName);
              // Includes are gathered first so this check sees them all. An inclusion of the
              // merged library overrides exclusions of its parts, and only old names are counted.
              if (newLibName != null && !myLibsToInclude.contains(newLibName)) {
                Integer count = myLibsToExclude.get(newLibName);
                myLibsToExclude.put(newLibName, count == null ? 1 : count + 1);
              }
            }
          }
          // A libraries attribute holds either one name or a brace list such as "{AJAX, DHTML}".
          // File elements without it are skipped.
          for (Object o : myStateNode.getChildren(FILE_NODE)) {
            Element fileMappings = (Element)o;
            String libs = fileMappings.getAttributeValue(LIBRARIES_ATTR);
            String url = fileMappings.getAttributeValue(URL_ATTR);
            if (libs != null) {
              myIndividualMappings.put(url, getLibNames(libs));
            }
          }
        }
      }
      catch (CannotConvertException e) {
        LOG.warn(e);
      }
    }

    public boolean isConversionNeeded() {
      // Any per-file list that mentions an old name needs rewriting.
      for (Collection<String> libs : myIndividualMappings.values()) {
        for (String libName : libs) {
          if (conversionMap.containsKey(libName)) {
            return true;
          }
        }
      }
      if (myIncludesOldLibs) {
        return true;
      }

      // A merged library stays excluded only when every old library folded into it was excluded.
      // For example, excluding both "HTML 5" and "EcmaScript L5" gives a count of 2 against 2
      // keys, while excluding only one gives 1 and does not match.
      for (String libName : myLibsToExclude.keySet()) {
        int numExcluded = myLibsToExclude.get(libName);
        if (numExcluded == conversionMap.getKeysByValue(libName).size()) {
          return true;
        }
      }
      // Partial exclusions alone do not trigger conversion.
      return false;
    }

    public Collection<File> getAdditionalAffectedFiles() {
      return Collections.singletonList(myLibMappingsFile);
    }

    @Override
    public void postProcessingFinished() throws CannotConvertException {
      // rebuild the component content from scratch
      myStateNode.removeContent();
      // Entries are written in a fixed order: file mappings, then includes, then exclusions. The
      // sorted set and map keep the last two groups unique and alphabetical.
      for (Map.Entry<String, Collection<String>> entry : myIndividualMappings.entrySet()) {
        Element e = new Element(FILE_NODE);
        e.setAttribute(URL_ATTR, entry.getKey());
        // Merges old names that map to the same new name while keeping first-seen order, so
        // "{AJAX, DHTML, HTML 5}" becomes "{HTML, HTML5 / EcmaScript 5}".
        LinkedHashSet<String> newLibs = new LinkedHashSet<>();
        for (String libName : entry.getValue()) {
          String newLibName = conversionMap.get(libName);
          newLibs.add(newLibName != null ? newLibName : libName);
        }
        e.setAttribute(LIBRARIES_ATTR, generateLibsValue(newLibs));
        myStateNode.addContent(e);
      }
      for (String libName : myLibsToInclude) {
        Element e = new Element("includedPredefinedLibrary");
        e.setAttribute("name", libName);
        myStateNode.addContent(e);
      }
      for (String libName : myLibsToExclude.keySet()) {
        int numExcluded = myLibsToExclude.get(libName);
        // Uses the same all-excluded rule as isConversionNeeded. A merged library with only some
        // parts excluded gets no entry here.
        if (numExcluded == conversionMap.getKeysByValue(libName).size()) {
          Element e = new Element("excludedPredefinedLibrary");
          e.setAttribute("name", libName);
          myStateNode.addContent(e);
        }
      }

      try {
        // Writes back the whole document that owns the component, not just the component.
        JDOMUtil.writeDocument(myStateNode.getDocument(), myLibMappingsFile, "\n");
      }
      catch (IOException e) {
        // Write failures surface as the declared CannotConvertException.
        throw new CannotConvertException(e.getMessage(), e);
      }
    }

    /**
     * Inverse of getLibNames: a single name is written bare, and two or more become "{A, B}".
     */
    private static String generateLibsValue(Set<String> value) {
      if (value.size() == 1) {
        return value.iterator().next();
      }
      else {
        return "{" + StringUtil.join(value, ", ") + "}";
      }
    }

    /**
     * Strips all braces, splits on commas and trims each part, so "{AJAX, DOM Core}" gives
     * ["AJAX", "DOM Core"]. A value without "{" is returned as one name.
     */
    private static Collection<String> getLibNames(String libs) {
      if (libs.contains("{")) {
        return ContainerUtil.map(libs.replace("{", "").replace("}", "").split(","), new Function<String, String>() {
          @Override
          public String fun(String s) {
            return s.trim();
          }
        });
      }
      else {
        return Collections.singletonList(libs);
      }
    }
  }
}
