/*
 * Reads the package.json of a package folder with Gson and turns its name and version fields into
 * a NodePackageVersion. A failure to read or parse the file means no result.
 */
package com.intellij.javascript.nodejs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.util.text.SemVer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NodePackageVersionUtil {
  private static final Logger LOG = Logger.getInstance(NodePackageVersionUtil.class);

  private NodePackageVersionUtil() {
  }

  /**
   * Reads "name" and "version" of the package.json in the package directory. Null when there is no
   * readable package.json or it has no name.
   */
  @Nullable
  public static NodePackageVersion getPackageVersion(@NotNull String packageDirPath) {
    File packageJson = new File(packageDirPath, "package.json");
    if (!packageJson.isFile()) return null;
    try {
      // The whole file is decoded as UTF-8 before parsing. Malformed JSON makes the parser throw a
      // RuntimeException, which the catch below handles.
      JsonElement root = JsonParser.parseString(new String(Files.readAllBytes(packageJson.toPath()), StandardCharsets.UTF_8));
      if (!root.isJsonObject()) return null;
      JsonObject object = root.getAsJsonObject();
      JsonElement name = object.get("name");
      JsonElement version = object.get("version");
      // A name that is an object or an array gives null. A numeric name is still accepted, because
      // getAsString converts any primitive to text.
      if (name == null || !name.isJsonPrimitive()) return null;
      // A version that is absent or not a primitive leaves the SemVer null rather than rejecting
      // the whole package.
      SemVer semVer = version != null && version.isJsonPrimitive() ? SemVer.parseFromText(version.getAsString()) : null;
      return new NodePackageVersion(name.getAsString(), semVer);
    }
    catch (IOException | RuntimeException e) {
      // Failures are logged at info level and return null, so callers see the same result as for a
      // missing file.
      LOG.info("Cannot read " + packageJson + ": " + e);
      return null;
    }
  }
}
