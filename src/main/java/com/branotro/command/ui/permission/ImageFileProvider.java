/*
 * Empty subclass of androidx FileProvider; it inherits all URI-granting behaviour unchanged.
 */
package com.branotro.command.ui.permission;

import androidx.core.content.FileProvider;

public final class ImageFileProvider extends FileProvider {
}
