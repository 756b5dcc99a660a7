package app.ui.listeners;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;

/**
 * The app's Application. ApplicationLauncher builds the subclass that the manifest names and
 * attaches it to its own base context, so Activity.getApplication() is the launcher, never this
 * class: the instance is kept here statically.
 */
public class BaseApplication extends Application implements ServiceLocator {

    /** The one custom service name: the app's background executor. */
    public static final String EXECUTOR_SERVICE = "app_executor_service";

    private static BaseApplication instance;

    private static volatile ExecutorService executor;

    private static Handler mainHandler;

    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * Created on first use: a content provider may ask for it before onCreate runs.
     */
    public static ExecutorService getExecutor() {
        if (executor == null) {
            synchronized (BaseApplication.class) {
                if (executor == null) {
                    executor = new PriorityThreadPool();
                }
            }
        }
        return executor;
    }

    private static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /** Runs the task on the background executor. */
    public static void execute(Runnable task) {
        getExecutor().execute(task);
    }

    /** Runs the task on the main thread. */
    public static void post(Runnable task) {
        getMainHandler().post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        getMainHandler().postDelayed(task, delayMillis);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
        // The settings come first: static initialisers and the manifest's receivers read them,
        // and those may run before onCreate.
        IntCache.cache = new IntStoreRegistry(this, "settings");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        CacheDirProvider.init(this);
        ExecutorService executor = getExecutor();
        // The bus is installed once per process (a test run may start the Application again).
        if (PosterHolder.poster == null) {
            EventBus.init(executor);
        }
        HttpHelper.init(this, executor);
        AnalyticsInitializer.init(this);
    }

    /**
     * BaseActivity calls this once per activity, after its create hook.
     */
    protected void onActivityReady(BaseActivity activity) {
    }

    @Override
    public Object lookup(String serviceName) {
        if (EXECUTOR_SERVICE.equals(serviceName)) {
            return getExecutor();
        }
        return null;
    }

    @Override
    public Object getSystemService(String name) {
        Object service = lookup(name);
        return service != null ? service : super.getSystemService(name);
    }
}
