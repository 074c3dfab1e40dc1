package com.lansalor.ui.binding;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import kotlin.jvm.functions.Function1;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

/**
 * Binds the fragment's current view on first read and keeps that binding while the view stays the
 * same. Written in Java so that its value may be declared nullable or not by the fragment: it is
 * null while the fragment has no view.
 */
public final class FragmentViewBindingDelegate<T extends ViewBinding> implements ReadOnlyProperty<Fragment, T> {

    private final Function1<View, T> bindingFactory;
    private T binding;

    public FragmentViewBindingDelegate(Function1<View, T> bindingFactory) {
        this.bindingFactory = bindingFactory;
    }

    @Override
    public T getValue(Fragment thisRef, KProperty<?> property) {
        View view = thisRef.getView();
        if (view == null) {
            // The view is destroyed (or not yet created): drop the old binding with it.
            binding = null;
            return null;
        }
        if (binding == null || binding.getRoot() != view) {
            binding = bindingFactory.invoke(view);
        }
        return binding;
    }
}
