/*
 * Turns a font URL into an Android Typeface by checking three layers in order: an in-memory map of
 * loaded typefaces, a size-bounded disk cache under the app cache directory, and a network
 * download on an IO thread. Memory and disk hits answer the callback before the call returns. On a
 * miss, the URL is recorded in a pending-callback map, so later requests for the same URL join the
 * running download instead of starting another. On the main thread, the result either builds a
 * typeface that is stored and handed to every queued callback, or is a failure passed to each of
 * them.
 */
package com.tapsdk.billboard.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Base64;

import com.tds.common.TapCommon;
import com.tds.common.io.DiskLruCache;
import com.tds.common.io.IoUtil;
import com.tds.common.reactor.Observable;
import com.tds.common.reactor.Subscriber;
import com.tds.common.reactor.functions.Action1;
import com.tds.common.reactor.rxandroid.schedulers.AndroidSchedulers;
import com.tds.common.reactor.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FontCacheUtil {

    /**
     * Receives the outcome of one lookup: synchronously on a memory or disk hit, otherwise later
     * on the main thread.
     */
    public interface FontCallback {

        void onSuccess(Typeface typeface);

        void onFail(Throwable t);

    }

    /**
     * Loaded typefaces keyed by the original URL; this class adds entries on each successful load
     * and never removes any.
     */
    private final HashMap<String, Typeface> fontCache;
    /**
     * URLs with a download in flight, mapped to the callbacks waiting for it; the presence of a
     * key, even with an empty list, is what marks the download as pending. Neither map is locked,
     * and the completion handlers update both on the main thread.
     */
    private final HashMap<String, List<FontCallback>> callbackCache;

    private static final int MIN_DISK_CACHE_SIZE = 20 * 1024 * 1024;
    private static final int MAX_DISK_CACHE_SIZE = 50 * 1024 * 1024;
    /**
     * Null until initFontFileCache opens it; if opening fails it stays null and the open is tried
     * again on the next memory miss.
     */
    private DiskLruCache fontFileCache;

    /**
     * Enum holder for the singleton: the JVM creates INSTANCE, and with it the one FontCacheUtil,
     * once when the enum is first initialized.
     */
    public enum Single {
        INSTANCE;

        public FontCacheUtil fontCacheUtil;

        Single() {
            fontCacheUtil = new FontCacheUtil();
        }
    }

    private FontCacheUtil() {
        fontCache = new HashMap<>();
        callbackCache = new HashMap<>();
    }

    public static FontCacheUtil getInstance() {
        return Single.INSTANCE.fontCacheUtil;
    }

    public void getTypeFaceByFontUrl(final String url, final FontCallback fontCallback) {

        if (TextUtils.isEmpty(url)) {
            if (fontCallback != null) {
                fontCallback.onFail(new RuntimeException("invalid url"));
            }
            return;
        }

        Typeface typeface = fontCache.get(url);
        if (typeface != null) {
            if (fontCallback != null) {
                fontCallback.onSuccess(typeface);
            }
            return;
        }

        // The disk cache is opened only after a memory miss, using the application context from
        // the shared TapCommon config.
        initFontFileCache(TapCommon.getTapConfig().appContext);

        // The disk key is the Base64 form of the URL's UTF-8 bytes, so the same URL always maps to
        // the same entry.
        final String encodeKey = new String(
                Base64.encode(url.getBytes(StandardCharsets.UTF_8), 10));

        File fontFile = null;

        if (fontFileCache != null) {
            try {
                // An IOException here is printed and treated like a miss, which leads to a fresh
                // download.
                final DiskLruCache.Value value = fontFileCache.get(encodeKey);
                if (value != null) {
                    fontFile = value.getFile(0);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // A disk hit builds the typeface on the calling thread and fills the memory map, so the
        // next request for this URL is answered from memory.
        if (fontFile != null && fontFile.exists()) {
            Typeface fontTypeface = Typeface.createFromFile(fontFile);
            fontCache.put(url, fontTypeface);
            if (fontCallback != null) {
                fontCallback.onSuccess(fontTypeface);
            }
        } else {
            // A download for this url is already running; just queue the callback
            if (callbackCache.containsKey(url)) {
                cacheCallback(url, fontCallback);
                return;
            }

            // Registered before the download starts, so concurrent calls see the pending entry. A
            // null callback is not queued, but the entry is still made.
            callbackCache.put(url, new ArrayList<>());
            cacheCallback(url, fontCallback);

            // Subscribing starts the work at once: the block below runs on the IO scheduler, and
            // its result or error is delivered on the main thread.
            Observable.create(
                            new Observable.OnSubscribe<File>() {
                                @Override
                                public void call(Subscriber<? super File> subscriber) {
                                    DiskLruCache.Editor editor = null;
                                    try {
                                        // The stream is written into the editor's file, which
                                        // commit() moves to the entry's file; that one is emitted.
                                        // abortUnlessCommitted() in finally discards a partial
                                        // file on any failure.
                                        editor = fontFileCache.edit(encodeKey);
                                        File file = editor.getFile(0);
                                        IoUtil.copy(new URL(url).openStream(), file);

                                        editor.commit();
                                        subscriber.onNext(fontFileCache.get(encodeKey).getFile(0));
                                        subscriber.onCompleted();
                                    } catch (Exception e) {
                                        subscriber.onError(e);
                                    } finally {
                                        if (editor != null) {
                                            editor.abortUnlessCommitted();
                                        }
                                    }
                                }
                            }
                    )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new Action1<File>() {
                                @Override
                                public void call(File file) {
                                    // The typeface is stored before the callbacks run, so a
                                    // request made from inside a callback is answered from memory.
                                    if (file != null && file.exists()) {
                                        Typeface fontTypeface = Typeface.createFromFile(file);
                                        fontCache.put(url, fontTypeface);

                                        List<FontCallback> fontCallbacks = callbackCache.get(url);
                                        if (fontCallbacks != null && fontCallbacks.size() > 0) {
                                            for (FontCallback callback : fontCallbacks) {
                                                callback.onSuccess(fontTypeface);
                                            }
                                            fontCallbacks.clear();
                                        }
                                        callbackCache.remove(url);
                                    }
                                }
                            },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    List<FontCallback> fontCallbacks = callbackCache.get(url);
                                    if (fontCallbacks != null && fontCallbacks.size() > 0) {
                                        for (FontCallback callback : fontCallbacks) {
                                            callback.onFail(throwable);
                                        }
                                        fontCallbacks.clear();
                                    }
                                    // Dropping the entry after a failure lets the next request for
                                    // this URL start a new download instead of queuing behind one
                                    // that has already ended.
                                    callbackCache.remove(url);
                                    TapBillboardLogger.e("marquee font download fail error = " + throwable.getMessage());
                                }
                            }
                    );
        }
    }

    /**
     * Appends to the URL's pending list, creating it if absent; a null callback or empty URL is
     * ignored, so that caller is never notified.
     */
    private void cacheCallback(String url, FontCallback fontCallback) {
        if (TextUtils.isEmpty(url) || fontCallback == null) {
            return;
        }

        List<FontCallback> fontCallbacks = callbackCache.get(url);
        if (fontCallbacks == null) {
            fontCallbacks = new ArrayList<>();
        }

        fontCallbacks.add(fontCallback);
        callbackCache.put(url, fontCallbacks);
    }

    /**
     * Runs on every memory miss but opens the cache only while the field is null, creating the
     * billboard_font_cache folder first if needed.
     */
    private void initFontFileCache(Context context) {
        if (fontFileCache == null) {
            File cachePath = new File(context.getCacheDir(), "billboard_font_cache");
            if (!cachePath.exists()) {
                cachePath.mkdirs();
            }

            long cacheSize = calculateDiskCacheSize(cachePath);

            try {
                fontFileCache = DiskLruCache.open(cachePath, 0, 1, cacheSize);
            } catch (IOException e) {
                e.printStackTrace();
                fontFileCache = null;
            }

        }
    }

    /**
     * Uses one fiftieth of the filesystem's total size (block count times block size), clamped
     * between 20 MiB and 50 MiB. A 64 GB volume gives about 1.28 GB, so 50 MiB is used. A 1 GB
     * volume gives 20,000,000 bytes, below 20,971,520, so the minimum applies. The minimum is also
     * kept if StatFs rejects the path.
     */
    private long calculateDiskCacheSize(File dir) {
        long size = MIN_DISK_CACHE_SIZE;

        try {
            StatFs statFs = new StatFs(dir.getAbsolutePath());
            long available = statFs.getBlockCountLong() * statFs.getBlockSizeLong();

            size = available / 50;
        } catch (IllegalArgumentException ignored) {
        }

        return Math.max(Math.min(size, MAX_DISK_CACHE_SIZE), MIN_DISK_CACHE_SIZE);
    }

}
