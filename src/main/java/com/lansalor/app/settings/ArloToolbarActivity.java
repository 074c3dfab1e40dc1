package com.lansalor.app.settings;

import android.os.Bundle;

import androidx.annotation.LayoutRes;

import com.lansalor.app.databinding.ArloToolbarActivityBinding;
import com.lansalor.app.setupnew.RequestPermissionsCompatActivity;
import com.lansalor.ui.view.ArloToolbar;

/**
 * Base activity with an ArloToolbar above a content layout supplied by subclasses. The content
 * is inflated into the container before initToolbar runs, so findViewById works in onCreate
 * after super.onCreate.
 */
public abstract class ArloToolbarActivity extends RequestPermissionsCompatActivity {

    private ArloToolbarActivityBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ArloToolbarActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getLayoutInflater().inflate(getLayoutResource(), binding.container, true);
        initToolbar(binding.arloToolbar);
    }

    /** The content layout shown under the toolbar. */
    @LayoutRes
    public abstract int getLayoutResource();

    /** Sets the toolbar's title and buttons; called once from onCreate. */
    protected abstract void initToolbar(ArloToolbar toolbar);

    public ArloToolbar getArloToolbar() {
        return binding.arloToolbar;
    }
}
