/*
 * Keeps a LibraryNewPresenter inside a ViewModel, so the presenter lives on through configuration
 * changes.
 */
package com.lansalor.app.library

import androidx.lifecycle.ViewModel

internal class FragmentScopedLibraryPresenterStorage(
    val presenter: LibraryNewPresenter
) : ViewModel()
