/*
 * Empty FileProvider subclass that takes all its behaviour from FileProvider.
 */
package com.example.huilingquanapp.base

import androidx.core.content.FileProvider

class BaseFileProvider : FileProvider() {
}
