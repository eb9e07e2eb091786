/*
 * Builds file references for Blade template names, where "." separates path segments and an
 * optional "namespace::" prefix is cut off before splitting. The constructor passes the trimmed
 * text and a shifted start offset to FileReferenceSet, limits targets to Blade and PHP files, and
 * installs a context evaluator that resolves from the nearest "views" ancestor directory. Each
 * segment becomes a BladeFileReference. The last segment adds ".blade.php" to its text, strips
 * that suffix from completion items, and on rename rebuilds a dotted name from the containing
 * file's path under the views root. Completion offers only directories and Blade files.
 */
package com.jetbrains.php.blade.injection;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileInfoManager;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;
import com.intellij.util.Function;
import com.intellij.util.IncorrectOperationException;
import com.jetbrains.php.blade.BladeFileType;
import com.jetbrains.php.lang.PhpFileType;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * File reference set for Blade template names, using "." as path separator.
 */
public class BladeFileReferenceSet extends FileReferenceSet
{
    @NonNls
    public static final String BLADE_PHP_EXTENSION = ".blade.php";
    /**
     * Passed to the superclass as the suitable file types, so a resolved template may be either a
     * Blade or a plain PHP file.
     */
    private static final FileType[] FILE_TYPES = {BladeFileType.INSTANCE, PhpFileType.INSTANCE};
    private static final String NAMESPACE_SEPARATOR = "::";


    public BladeFileReferenceSet(String str, @NotNull PsiElement element, int startInElement)
    {
        // Case sensitivity of matching follows the host file system.
        super(
            trimNamespace(str),
                element,
                getStartOffset(str, startInElement),
                null,
                SystemInfo.isFileSystemCaseSensitive,
                true,
                FILE_TYPES
        );
        // Resolve paths relative to the enclosing "views" directory, if any
        this.addCustomization(
                DEFAULT_PATH_EVALUATOR_OPTION,
                new Function<PsiFile, Collection<PsiFileSystemItem>>()
                {
                    @Override
                    public Collection<PsiFileSystemItem> fun(final PsiFile file)
                    {
                        // Starts from the file's directory and resolves from the nearest "views"
                        // ancestor. Without one, the file's own directory is the context.
                        final PsiFileSystemItem directory = file.getParent();
                        final PsiFileSystemItem viewsRoot = findViewsRoot(directory);
                        if (viewsRoot == null)
                        {
                            // A file with no parent directory serves as its own context.
                            return Collections.<PsiFileSystemItem>singleton(directory != null ? directory : file);
                        }
                        return Collections.<PsiFileSystemItem>singleton(viewsRoot);
                    }
                });
    }


    /**
     * Walks upward from the item itself and returns the first directory named exactly "views", or
     * null if no ancestor matches or the item is null.
     */
    @Nullable
    private static PsiFileSystemItem findViewsRoot(PsiFileSystemItem item)
    {
        PsiFileSystemItem result = null;
        while (item != null)
        {
            if (item.isDirectory() && "views".equals(item.getName()))
            {
                result = item;
                break;
            }
            item = item.getParent();
        }
        return result;
    }

    /**
     * Trims namespace part of the string up to ::
     */
    private static String trimNamespace(final String str)
    {
        // Uses the last separator, so "a::b::c" yields "c" and text without "::" is returned
        // unchanged.
        final int str_position = str.lastIndexOf(NAMESPACE_SEPARATOR);

        return str_position < 0 ? str : str.substring(str_position + NAMESPACE_SEPARATOR.length());
    }


    /**
     * Must split at the same "::" as trimNamespace so that reference ranges line up with the
     * trimmed text; for "mail::welcome" the separator is at 4, so the start moves by 4 + 2 = 6.
     */
    private static int getStartOffset(String string, int startInElement)
    {
        final int str_position = string.lastIndexOf(NAMESPACE_SEPARATOR);

        return str_position < 0 ? startInElement : startInElement + str_position + NAMESPACE_SEPARATOR.length();
    }


    /**
     * Handles one dotted segment; only the last segment of the set is treated as a template file
     * rather than a directory.
     */
    private class BladeFileReference extends FileReference
    {
        public BladeFileReference(@NotNull BladeFileReferenceSet fileReferenceSet, TextRange range, int index, String text)
        {
            super(fileReferenceSet, range, index, text);
        }


        @Override
        public String getText()
        {
            FileReferenceSet refSet = this.getFileReferenceSet();
            // For "emails.welcome" the last segment's text becomes "welcome.blade.php", so it
            // matches the Blade file name on disk.
            return this == refSet.getLastReference() ? super.getText() + ".blade.php" : super.getText();
        }


        @Override
        protected Object createLookupItem(final PsiElement candidate)
        {
            FileReferenceSet refSet = this.getFileReferenceSet();
            if (this == refSet.getLastReference())
            {
                // For the last segment, a non-physical or non-file candidate is returned as is,
                // with no lookup item built.
                if (candidate instanceof PsiFile && candidate.isPhysical())
                {
                    final PsiFile file = (PsiFile) candidate;
                    String name = file.getName();
                    if (name.endsWith(BLADE_PHP_EXTENSION))
                    {
                        // "welcome.blade.php" is shown as "welcome", while a name such as "x.php"
                        // keeps its extension.
                        name = name.substring(0, name.length() - BLADE_PHP_EXTENSION.length());
                    }
                    return FileInfoManager.getFileInfoManager()._getLookupItem(file, name, file.getIcon(0));
                }
                else
                {
                    return candidate;
                }
            }

            return super.createLookupItem(candidate);
        }

        /**
         * Converts a slash path into a dotted name relative to the current file's directory: with
         * current path "emails/welcome.blade.php" and new name "../partials/header.blade.php", the
         * base becomes [emails], ".." drops it, and the result is "partials.header".
         */
        @Override
        protected PsiElement rename(String newName) throws IncorrectOperationException
        {
            if (newName.endsWith(BladeFileReferenceSet.BLADE_PHP_EXTENSION))
            {
                newName = newName.substring(0, newName.length() - BladeFileReferenceSet.BLADE_PHP_EXTENSION.length());
            }

            final List<String> newPathPieces = StringUtil.split(newName, "/");
            String currentPath = getCurrentPath();
            List<String> currentPathPieces = StringUtil.split(currentPath, "/");
            // Drops the file name so the remaining pieces are the containing directory.
            currentPathPieces.remove(currentPathPieces.size() - 1);

            while (!newPathPieces.isEmpty() && "..".equals(newPathPieces.get(0)))
            {
                newPathPieces.remove(0);
                // A ".." with no directory left to remove is discarded without effect.
                if (!currentPathPieces.isEmpty())
                {
                    currentPathPieces.remove(currentPathPieces.size() - 1);
                }
            }

            currentPathPieces.addAll(newPathPieces);
            newName = StringUtil.join(currentPathPieces, ".");


            return super.rename(newName);
        }
    }


    /**
     * Returns the containing file's path below the views root with "/" separators, only its name
     * if there is no views root, or "" if there is no containing file or no relative path.
     */
    @NotNull
    private String getCurrentPath()
    {
        PsiFile containingFile = this.getContainingFile();

        if (containingFile == null)
        {
            return "";
        }

        final PsiFileSystemItem root = findViewsRoot(containingFile);

        if (root == null)
        {
            return containingFile.getName();
        }

        return StringUtil.notNullize(VfsUtilCore.getRelativePath(containingFile.getVirtualFile(), root.getVirtualFile()));
    }

    public String getSeparatorString()
    {
        return ".";
    }

    @Override
    public FileReference createFileReference(TextRange range, int index, String text)
    {
        return new BladeFileReference(this, range, index, text);
    }

    /**
     * Names are never treated as absolute, so every lookup starts from the contexts chosen by the
     * path evaluator.
     */
    @Override
    public boolean isAbsolutePathReference()
    {
        return false;
    }


    @Override
    protected Condition<PsiFileSystemItem> getReferenceCompletionFilter()
    {
        return new Condition<PsiFileSystemItem>()
        {
            @Override
            public boolean value(final PsiFileSystemItem element)
            {
                if (element.isDirectory())
                {
                    return true;
                }
                final VirtualFile virtualFile = element.getVirtualFile();
                // Plain PHP files are left out of completion, even though they can still be
                // resolved as targets.
                return virtualFile.getFileType() == BladeFileType.INSTANCE;
            }
        };
    }

}
