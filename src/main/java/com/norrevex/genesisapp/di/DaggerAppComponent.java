package com.norrevex.genesisapp.di;

import com.norrevex.genesisapp.unity.UnityWebviewFragment;

/**
 * Dagger component of the app (written in the form of Dagger's generated code). UnityWebviewFragment
 * declares no injected members, so injecting it sets nothing.
 */
public final class DaggerAppComponent {
  private DaggerAppComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static AppComponent create() {
    return new Builder().build();
  }

  public static final class Builder {
    private Builder() {
    }

    public AppComponent build() {
      return new AppComponentImpl();
    }
  }

  private static final class AppComponentImpl implements AppComponent {
    private final AppComponentImpl appComponentImpl = this;

    private AppComponentImpl() {
    }

    @Override
    public void injectApp(UnityWebviewFragment fragment) {
    }
  }
}
