/*
 * Subclasses the support library FileProvider unchanged, so it inherits all of that provider's
 * behaviour.
 */
package com.symevan.tonanapps;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
