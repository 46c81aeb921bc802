/*
 * Stand-in for com.lzy.okgo.cache.CacheMode (okgo, not served by Maven Central). DEFAULT, the only
 * mode the callers use, follows HTTP's own cache rules: the request goes to the server and the
 * reply is used as the server sends it.
 */
package com.lzy.okgo.cache;

public enum CacheMode {
    DEFAULT
}
