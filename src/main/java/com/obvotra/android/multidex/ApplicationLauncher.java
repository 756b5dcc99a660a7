/*
 * Stands in as the app's Application: once its base context is attached it runs the multidex
 * installer, reads the real Application class name from manifest meta-data, creates that class,
 * hands it to ApplicationAttacher and keeps it as the delegate. Each later lifecycle callback runs
 * here first and is then forwarded, so those callbacks assume attachBaseContext completed.
 */
package com.obvotra.android.multidex;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.text.TextUtils;

/**
 * 多dex启动类
 * 
 */
public final class ApplicationLauncher extends Application {

	private Application delegate;

	@Override
	protected final void attachBaseContext(Context base) {
		super.attachBaseContext(base);

		MultiDexInstaller.install(this);

		try {
			// 从 meta-data 读取真正的 Application 类名
			String entryClass = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA)
					.metaData.getString("com.obvotra.android.multidex.APPLICATION_ENTRY_CLASS");
			if (TextUtils.isEmpty(entryClass)) {
				throw new RuntimeException("No com.obvotra.android.multidex.APPLICATION_ENTRY_CLASS defined!!");
			}

			Class<?> clazz = getClassLoader().loadClass(entryClass);
			// asSubclass throws ClassCastException if the named class does not extend Application;
			// newInstance needs an accessible no-argument constructor.
			Application app = clazz.asSubclass(Application.class).newInstance();
			ApplicationAttacher.attach(this, app);
			delegate = app;
		} catch (Throwable e) {
			// Any failure, including a missing meta-data bundle, is rethrown unchecked, leaving
			// delegate null and aborting startup.
			throw new RuntimeException(e);
		}
	}

	@Override
	public final void onCreate() {
		super.onCreate();
		delegate.onCreate();
	}

	@Override
	public final void onTerminate() {
		super.onTerminate();
		delegate.onTerminate();
	}

    @Override
    public final void onLowMemory() {
        super.onLowMemory();
        delegate.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        delegate.onTrimMemory(level);
    }


    /**
     * The delegate's own services (the app's executor) are asked for through this Application
     * too, e.g. by a content provider; the system ones come back as before.
     */
    @Override
    public Object getSystemService(String name) {
        // Calls made during attachBaseContext, before delegate is assigned, fall back to the base
        // context.
        return delegate != null ? delegate.getSystemService(name) : super.getSystemService(name);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        delegate.onConfigurationChanged(newConfig);
    }
}
