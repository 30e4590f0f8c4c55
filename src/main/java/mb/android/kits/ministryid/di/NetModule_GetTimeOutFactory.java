/*
 * Adapts NetModule.getTimeOut to a Provider of a boxed Integer for the OkHttp client factory.
 * get() asks the module on every call. checkNotNullFromProvides throws NullPointerException if the
 * module returns null.
 */
package mb.android.kits.ministryid.di;


import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetModule_GetTimeOutFactory implements Factory<Integer> {
  private final NetModule module;

  public NetModule_GetTimeOutFactory(NetModule module) {
    this.module = module;
  }

  @Override
  public Integer get() {
    return getTimeOut(module);
  }

  public static NetModule_GetTimeOutFactory create(NetModule module) {
    return new NetModule_GetTimeOutFactory(module);
  }

  public static Integer getTimeOut(NetModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.getTimeOut());
  }
}
