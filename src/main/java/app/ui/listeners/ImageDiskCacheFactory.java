/*
 * Gives Glide an LRU disk cache in the image_manager_disk_cache directory sized by DiskCacheUtil,
 * or null when no directory is available.
 */
package app.ui.listeners;

import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;

import java.io.File;

public final class ImageDiskCacheFactory implements DiskCache.Factory {
    @Override
    public final DiskCache build() {
        File cacheDir = CacheDirProvider.getCacheDir("image_manager_disk_cache");
        // The int cast cannot overflow because DiskCacheUtil caps the size at 50 MiB.
        return cacheDir == null ? null : DiskLruCacheWrapper.get(cacheDir, (int) DiskCacheUtil.calculateCacheSize(cacheDir));
    }
}
