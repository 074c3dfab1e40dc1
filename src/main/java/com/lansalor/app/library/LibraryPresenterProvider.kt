package com.lansalor.app.library

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.lansalor.app.library.data.LibrarySourceForLocationRepository
import com.lansalor.app.locations.provideCurrentSelectedLocationIdRepository
import com.lansalor.app.locations.provideUserLocationsRepository

/**
 * Gives the library fragment its presenter. The presenter lives in a ViewModel scoped to the
 * fragment, so a configuration change hands back the same presenter and its state.
 */
object LibraryPresenterProvider {

    @JvmStatic
    fun provide(fragment: Fragment): LibraryNewPresenterInterface {
        val factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                FragmentScopedLibraryPresenterStorage(
                    LibraryNewPresenter(
                        true,
                        provideUserLocationsRepository(),
                        provideCurrentSelectedLocationIdRepository(),
                        LibrarySourceForLocationRepository
                    )
                ) as T
        }
        return ViewModelProvider(fragment, factory)[FragmentScopedLibraryPresenterStorage::class.java].presenter
    }
}
