/*
 * Exposes two plugin icons as constants, each loaded once at class initialization from a bundled
 * SVG through the platform icon manager.
 */
package com.intellij.compose.ide.plugin.shared.icons;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public final class ComposeIdePluginSharedIcons {

    @NotNull
    public static final Icon ComposeMultiplatform = load("icons/compose-multiplatform.svg", -388692493, 0);

    @NotNull
    public static final Icon ViewMode = load("icons/view-mode.svg", 1931495303, 0);

    /**
     * Resolves the path with this class's class loader; cacheKey and flags pass through unchanged.
     */
    @NotNull
    private static Icon load(@NotNull final String path, final int cacheKey, final int flags) {
        return IconManager.getInstance().loadRasterizedIcon(path, ComposeIdePluginSharedIcons.class.getClassLoader(), cacheKey, flags);
    }
}
