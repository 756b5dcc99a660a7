/*
 * Returns one cached store per name, creating and registering one on a miss; subclasses supply the
 * lookup, the registration and the file. get checks under the lock, builds any new storage outside
 * it, then checks again under the lock, so a store registered by another thread in the meantime is
 * reused.
 */
package app.ui.listeners;

import java.io.File;

//缓存
abstract class EntryCache<NT> {
    private final byte[] lock = new byte[0];


    public final TypedAccess get(NT cacheName) {
        IntKeyStore<NT> store;
        IntStorage cacheStorage = null;
        synchronized (this.lock) {
            //查找缓存
            store = findEntry(cacheName);
            //缓存存在于内存中，也是最新的, 直接返回
            if (store != null && !(cacheStorage = store.getSource()).commit()) {
                // A found store whose storage commit() returns false is returned as is; any other
                // found store is refreshed below.
                return store;
            }
        }

        //创建缓存文件
        File cacheFile = null;
        // Only a miss builds new file storage, and it does so outside the lock.
        if (store == null) {
            cacheFile = fileFor(cacheName);
            cacheStorage = new IntFileStorage(cacheFile);
        }

        synchronized (this.lock) {
            //有可用缓存
            if (store != null) {
                //更新缓存
                store.refresh();
            } else {
                //缓存失效，但是有可能已经在外部其他线程进行了更新，查看是否存在缓存
                store = findEntry(cacheName);
                // If another thread registered a store meanwhile, the storage built above is
                // discarded and that store is used.
                if (store == null) {
                    //添加缓存
                    store = new IntKeyStore<>(cacheStorage, cacheName);
                    putEntry(cacheName, store);
                }
            }
        }

        return store;
    }

    /** 添加缓存 */
    abstract void putEntry(NT cacheName, IntKeyStore<NT> typedAccess);

    abstract File fileFor(NT cacheName);

    abstract IntKeyStore<NT> findEntry(NT cacheName);
}
