/*
 * Hosts the card screen for one light. It applies a theme, reads the device unique id from the
 * launching intent, and adds a LightCardFragment carrying that id into the tabcontent container.
 * It also implements the fragment-flow callbacks, so hosted fragments can push further fragments
 * by class onto the back stack or step back. A decorated toolbar is set up, and a lifecycle
 * observer refreshes its account state.
 */
package com.lansalor.app.settings.lights.card;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.lansalor.app.R;
import com.lansalor.app.settings.IFragmentFlowListener;
import com.lansalor.app.settings.model.SupportFragmentKlassBundle;
import com.lansalor.app.setupnew.RequestPermissionsCompatActivity;
import com.lansalor.app.utils.toolbar.RefreshDecoratedToolbarAccountObserver;
import com.lansalor.base.IsUx4EnabledInteractor;
import com.lansalor.ui.di.UIUtilsApiPublicComponentHolder;
import com.lansalor.ui.toolbar.DecoratedToolbarController;
import com.google.android.material.appbar.AppBarLayout;

public class LightCardActivity
    extends RequestPermissionsCompatActivity
    implements IFragmentFlowListener {
  
  private DecoratedToolbarController decoratedToolbarController;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The theme depends on the UX4 interactor's result. It is set before super.onCreate because a
    // theme set after the window's views exist would not be applied to them.
    setTheme(new IsUx4EnabledInteractor().invoke()
        ? R.style.Theme_AppCompat_Arloblue_CustomActionBar_Translucent
        : R.style.Theme_AppCompat_Arlogreen_CustomActionBar_Translucent
    );
    super.onCreate(savedInstanceState);
    
    setContentView(R.layout.activity_light_card);
    
    // Device unique id
    String uid = getIntent().getStringExtra("com.lansalor.app.UNIQUE_ID");
    
    // Fragment params
    Bundle b = new Bundle(1);
    b.putString("com.lansalor.app.UNIQUE_ID", uid);
  
    // Fragment
    LightCardFragment fragment = new LightCardFragment();
    fragment.setArguments(b);
    
    // The first fragment is added without a back stack entry, so pressing back from it leaves the
    // activity.
    getSupportFragmentManager().beginTransaction()
        .add(R.id.tabcontent, fragment, "LightCardFragment")
        .commit();
  
    // Toolbar
    decoratedToolbarController = UIUtilsApiPublicComponentHolder.INSTANCE.get()
        .getDecoratedToolbarController((AppBarLayout)findViewById(R.id.toolbar_decoration_container), this);
    decoratedToolbarController.setup();
    
    // The observer is bound to this activity's lifecycle, so it refreshes the toolbar controller
    // created above without explicit calls.
    RefreshDecoratedToolbarAccountObserver refreshDecoratedToolbarAccountObserver =
        new RefreshDecoratedToolbarAccountObserver(this, decoratedToolbarController);
    getLifecycle().addObserver(refreshDecoratedToolbarAccountObserver);
  }
  
  @Override
  public void nextFragment(SupportFragmentKlassBundle fragmentKlassBundle) {
    // A null class makes this a silent no-op.
    Class<?> fragmentKlass = fragmentKlassBundle.getFragmentKlass();
    
    if (fragmentKlass == null) return;
    
    Bundle args = fragmentKlassBundle.getArgs();
    String tag = fragmentKlass.getName();
    
    Fragment fragment;
    try {
      // The fragment is built through its no-argument constructor. Any failure is printed and the
      // current fragment stays.
      fragment = (Fragment) fragmentKlass.newInstance();
    } catch (Throwable t) {
      t.printStackTrace();
      return;
    }
    
    if (args != null) {
      fragment.setArguments(args);
    }
    // The new fragment replaces the content and is pushed onto the back stack, tagged with its
    // class name, so that onBack pops it.
    getSupportFragmentManager().beginTransaction()
        .replace(R.id.tabcontent, fragment)
        .addToBackStack(tag)
        .commit();
  }
  
  @Override
  public void onBack() {
    onBackPressed();
  }
  
  @Override
  public void clearFragmentsBackStack() {
    
  }
}
