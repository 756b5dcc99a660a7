/*
 * Declares no members of its own and implements the cache library's object-set callback interface
 * as is.
 */
package app.ui.listeners;

import com.taobao.alivfssdk.cache.IAVFSCache;

final class EmptyObjectSetCallback implements IAVFSCache.OnObjectSetCallback {
}
