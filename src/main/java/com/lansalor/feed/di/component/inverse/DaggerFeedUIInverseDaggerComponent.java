/*
 * Builds a component that hands out two interactors by asking a caller-supplied
 * FeedUIInverseDependencies object for them. Callers get a Factory through factory(), pass the
 * dependencies to create, then call the accessors on the returned component. The component keeps
 * the dependencies object and asks it again on every accessor call instead of caching results.
 */
package com.lansalor.feed.di.component.inverse;

import com.lansalor.feed.data.interactor.ShouldShowFeedFilterCoachMarkInteractor;
import com.lansalor.feed.network.interactor.IsFeedsContentViewAllowedInteractor;

import dagger.internal.Preconditions;

public final class DaggerFeedUIInverseDaggerComponent {
  private DaggerFeedUIInverseDaggerComponent() {
  }
  
  public static FeedUIInverseDaggerComponent.Factory factory() {
    return new Factory();
  }
  
  private static final class Factory implements FeedUIInverseDaggerComponent.Factory {
    public FeedUIInverseDaggerComponent create(FeedUIInverseDependencies feedUIInverseDependencies) {
      // A null dependencies object is rejected here with a NullPointerException, so the component
      // never holds null.
      Preconditions.checkNotNull(feedUIInverseDependencies);
      return new FeedUIInverseDaggerComponentImpl(feedUIInverseDependencies);
    }
  }
  
  private static final class FeedUIInverseDaggerComponentImpl implements FeedUIInverseDaggerComponent {
    private final FeedUIInverseDependencies feedUIInverseDependencies;
    
    private final FeedUIInverseDaggerComponentImpl feedUIInverseDaggerComponentImpl = this;
    
    private FeedUIInverseDaggerComponentImpl(FeedUIInverseDependencies feedUIInverseDependenciesParam) {
      this.feedUIInverseDependencies = feedUIInverseDependenciesParam;
    }
    
    public IsFeedsContentViewAllowedInteractor isFeedsContentViewAllowedInteractor() {
      // If the dependencies return null, checkNotNullFromComponent throws instead of passing null
      // on; the other accessor follows the same rule.
      return Preconditions.<IsFeedsContentViewAllowedInteractor>checkNotNullFromComponent(this.feedUIInverseDependencies.isFeedsContentViewAllowedInteractor());
    }
    
    public ShouldShowFeedFilterCoachMarkInteractor getShouldShowFeedFilterCoachMarkInteractor() {
      return Preconditions.<ShouldShowFeedFilterCoachMarkInteractor>checkNotNullFromComponent(this.feedUIInverseDependencies.getShouldShowFeedFilterCoachMarkInteractor());
    }
  }
}
