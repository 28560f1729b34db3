package me.digi.app.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.squareup.picasso.Cache;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import me.digi.app.database.entity.ContentItem;
import me.digi.app.database.subentity.MediaResourceUtils;
import me.digi.app3.R;
import me.digi.jfsmodels.social.MediaResource;

/**
 * Handles loading media resources from local file system and picasso caching.
 */
public final class MediaResourceLoader {

    /**
     * Volatile, so the double-checked read in with() sees a fully built instance.
     */
    private static volatile MediaResourceLoader singleton = null;
    private final Cache cache;
    private final Picasso picasso;
    private final long pixelsPerImageLoadLimit;

    private MediaResourceLoader(Context context) {
        this.cache = new SmartCache(context);
        // This Picasso instance uses SmartCache as its memory cache, not the default one.
        this.picasso = new Picasso.Builder(context).memoryCache(cache).build();
        this.pixelsPerImageLoadLimit = defaultSizeLimit(context);

    }

    /**
     * @param context the context
     * @return maximum width times maximum height in pixels that we should load for images
     */
    private static long defaultSizeLimit(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Twice the screen area, computed in long. A 1080x1920 screen gives 4,147,200 pixels.
        return 2L * metrics.widthPixels * metrics.heightPixels;
    }

    /**
     * Load an image keying the load to the content item. This
     * will always be limited by loading images as not to use up too much
     * memory
     *
     * @param context         the context
     * @param item            content item
     * @param mediaResource   the resource to load
     * @param includeLowCache whether to load the item's local image file when one exists
     * @return the requester for the image;
     */
    public RequestCreator loadInside(Context context, ContentItem item, MediaResource mediaResource, boolean includeLowCache) {
        return load(context, item, mediaResource, includeLowCache).fit().centerInside();
    }

    /**
     * Load an image keying the load to the content item. This
     * will always be limited by loading images as not to use up too much
     * memory
     *
     * @param context         the context
     * @param item            content item
     * @param url             the url to load
     * @param includeLowCache whether to load the item's local image file when one exists
     * @return the requester for the image
     */
    public RequestCreator loadUrlInside(Context context, ContentItem item, String url, boolean includeLowCache) {
        return loadUrl(context, item, url, includeLowCache).fit().centerInside();
    }

    /**
     * Load an image keying the load to the content item. This
     * will always be limited by loading images as not to use up too much
     * memory
     *
     * @param context         the context
     * @param item            content item
     * @param mediaResource   the resource to load
     * @param includeLowCache whether to load the item's local image file when one exists
     * @return the requester for the image
     */
    public RequestCreator loadCropped(Context context, ContentItem item, MediaResource mediaResource, boolean includeLowCache) {
        return load(context, item, mediaResource, includeLowCache).fit().centerCrop();
    }

    /**
     * Load an image keying the load to the content item. This
     * will always be limited by loading images as not to use up too much
     * memory
     *
     * @param context         the context
     * @param item            content item
     * @param mediaResource   the resource to load
     * @param includeLowCache whether to load the item's local image file when one exists
     * @return the requester for the image
     */
    private RequestCreator load(Context context, ContentItem item, MediaResource mediaResource, boolean includeLowCache) {
        final String contentId = item.getId();
        final MediaResource biggestFittingResource = MediaResourceUtils.biggestImageResourceWithinLimit(item.getResources(), pixelsPerImageLoadLimit);
        // The key gets "MAX" when the requested resource is at least as big as the largest
        // resource within the limit. That lets it share cache entries with loadMaxInside,
        // loadMaxCropped and getMax. Every smaller resource of the item shares the plain content
        // id key.
        final String key = mediaResource.totalPixels() >= biggestFittingResource.totalPixels() ? contentId + "MAX" : contentId;

        return loadFromFileOrRemote(context, item, mediaResource.path(), includeLowCache)
                .stableKey(key)
                .placeholder(R.drawable.media_placeholder)
                .error(R.drawable.media_placeholder)
                .config(Bitmap.Config.RGB_565)
                .noFade();
    }

    /**
     * Load an image keying the load to the content item. This
     * will always be limited by loading images as not to use up too much
     * memory
     *
     * @param context         the context
     * @param item            content item
     * @param url             the resource to load
     * @param includeLowCache whether to load the item's local image file when one exists
     * @return the requester for the image
     */
    private RequestCreator loadUrl(Context context, ContentItem item, String url, boolean includeLowCache) {
        final String contentId = item.getId();

        return loadFromFileOrRemote(context, item, url, includeLowCache)
                .stableKey(contentId)
                .placeholder(R.drawable.media_placeholder)
                .error(R.drawable.media_placeholder)
                .config(Bitmap.Config.RGB_565)
                .noFade();
    }

    /**
     * Loads the biggest image in items media as judged in MediaResourceUtils excluding
     * too large images relative to pixelsPerImageLoadLimit and not excluding media smaller than pixelsPerImageLoadLimit
     * will be cached as a separate image from smaller images
     *
     * @param context         the context
     * @param item            the content item to fetch resources for
     * @param includeLowCache whether to load the item's local image file when one exists
     * @return a {@link RequestCreator} that allows to set image in ImageView
     */
    public RequestCreator loadMaxInside(Context context, ContentItem item, boolean includeLowCache) {
        MediaResource maxImageResource = MediaResourceUtils.biggestImageResourceWithinLimit(item.getResources(), pixelsPerImageLoadLimit);
        String key = item.getId() + "MAX";

        return loadFromFileOrRemote(context, item, maxImageResource.path(), includeLowCache)
                .stableKey(key)
                .error(R.drawable.media_placeholder)
                .noFade()
                .fit()
                .centerInside();
    }

    /**
     * Loads the biggest image in items media as judged in MediaResourceUtils excluding
     * too large images relative to pixelsPerImageLoadLimit and not excluding media smaller than pixelsPerImageLoadLimit
     * will be cached as a separate image from smaller images
     *
     * @param context         the context
     * @param item            the content item to fetch resources for
     * @param includeLowCache whether to load the item's local image file when one exists
     * @return a {@link RequestCreator} that allows to set image in imageView
     */
    public RequestCreator loadMaxCropped(Context context, ContentItem item, boolean includeLowCache) {
        MediaResource maxImageResource = MediaResourceUtils.biggestImageResourceWithinLimit(item.getResources(), pixelsPerImageLoadLimit);
        String key = item.getId() + "MAX";

        return loadFromFileOrRemote(context, item, maxImageResource.path(), includeLowCache)
                .stableKey(key)
                .error(R.drawable.media_placeholder)
                .noFade()
                .fit()
                .centerCrop();
    }

    /**
     * Loads the biggest image in items media as judged in MediaResourceUtils excluding
     * too large images relative to pixelsPerImageLoadLimit; on error retries from the
     * item's local image file.
     *
     * @param context the context
     * @param item    the content item to fetch resources for
     * @param view    imageView to put the image into
     */
    public void loadMaxInsideFromDiskCacheOnError(Context context, ContentItem item, ImageView view) {
        // The first attempt skips the item's local file. Only a failure retries with it. A success
        // needs no further action.
        loadMaxInside(context, item, false).noPlaceholder().into(view, new Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(Exception e) {
                loadMaxInside(context, item, true).noPlaceholder().into(view);
            }
        });
    }

    /***
     * Loads biggest fitting image to bitmap synchronously. Method provided for convenience in case
     * you want to do something else than use {@link #loadMaxCropped(Context, ContentItem, boolean)}
     *
     * @param context          the context
     * @param item             the content item to fetch resources for
     * @param includeDiskCache whether to load the item's local image file when one exists
     * @return biggest fitting image, or null if loading failed
     */
    public Bitmap getMax(Context context, ContentItem item, boolean includeDiskCache) {
        // Blocks the calling thread until the image is loaded. It returns null when loading throws
        // IOException.
        MediaResource maxImageResource = MediaResourceUtils.biggestImageResourceWithinLimit(item.getResources(), pixelsPerImageLoadLimit);
        String key = item.getId() + "MAX";

        try {
            return loadFromFileOrRemote(context, item, maxImageResource.path(), includeDiskCache).stableKey(key).get();
        } catch (IOException e) {
            return null;
        }
    }

    /***
     * Loads face detection worthy images synchronously
     * @param imageResources the candidate image resources
     * @return the loaded image, or null if none fits or loading failed
     */
    public Bitmap loadImageForFaceDetection(ArrayList<MediaResource> imageResources) {
        ArrayList<MediaResource> sameSizeOrSmallerImages = MediaResourceUtils.imageResourcesWithinLimits(imageResources, pixelsPerImageLoadLimit);
        if (sameSizeOrSmallerImages.isEmpty()) return null;
        // Picks the resource closest to 600 by 400 among those within the pixel limit.
        final MediaResource goodImageResource = MediaResourceUtils.closestImageResourceForSize(sameSizeOrSmallerImages, 600, 400);
        try {
            // Loads by the resource URL, with no stable key and never from the item's local file.
            return picasso.load(goodImageResource.url).get();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The local file is used only when includeLowCache is true and the item has a non-empty path.
     * In that case url is ignored. The path is resolved under the app's files directory.
     */
    private RequestCreator loadFromFileOrRemote(Context context, ContentItem item, String url, boolean includeLowCache) {
        final String imageFilePath = item.getImageFilePath();
        if (TextUtils.isEmpty(imageFilePath) || !includeLowCache) {
            return picasso.load(url);
        } else {
            return picasso.load(new File(context.getFilesDir(), imageFilePath));
        }
    }

    public static MediaResourceLoader with(Context context) {
        if (singleton == null) {
            // Only the first call builds the loader, so the context of that call is the one kept.
            // Later contexts are ignored.
            synchronized (Picasso.class) {
                if (singleton == null) {
                    singleton = new MediaResourceLoader(context);
                }
            }
        }
        return singleton;
    }

    Cache cache() {
        return this.cache;
    }

    private static int calculateMemoryCacheSize(Context context) {
        ActivityManager am = Objects.requireNonNull((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        int memoryClass = am.getMemoryClass();
        // A memory class of 256 gives 268,435,456 / 7 = 38,347,922 bytes. The product stays within
        // int for memory classes below 2048.
        return memoryClass * 1024 * 1024 / 7; // Target a seventh of the app's memory class.
    }

    /**
     * Returns the bitmap size in bytes.
     */
    private static int getBitmapBytes(Bitmap bitmap) {
        int result = bitmap.getByteCount();
        if (result < 0) {
            throw new IllegalStateException("Negative size: " + bitmap);
        }
        return result;
    }

    /**
     * Byte-sized LRU cache. Picasso puts a newline between a request's key and its transformation
     * details. Lookups here ignore everything from the first newline on, so "a" finds both "a\nx"
     * and "a\ny".
     */
    private class SmartCache implements Cache {
        static final char KEY_SEPARATOR = '\n';
        final LinkedHashMap<String, Bitmap> map;
        private final int maxSize;
        private int size;

        SmartCache(Context context) {
            this(MediaResourceLoader.calculateMemoryCacheSize(context));
        }

        SmartCache(int maxSize) {
            if (maxSize <= 0) {
                throw new IllegalArgumentException("Max size must be positive.");
            }
            this.maxSize = maxSize;
            // Access order is true, so set() on an existing key moves it to the end. get() only
            // iterates the entries, which does not count as an access, so reads never refresh an
            // entry's position.
            this.map = new LinkedHashMap<String, Bitmap>(0, 0.75f, true);
        }

        @Override
        public Bitmap get(String key) {
            if (key == null) {
                throw new NullPointerException("key == null");
            }

            if (-1 != key.indexOf(KEY_SEPARATOR)) {
                key = key.substring(0, key.indexOf(KEY_SEPARATOR));
            }

            synchronized (this) {
                // This is a linear scan from the oldest entry. It returns the least recently set
                // variant of the key.
                for (Map.Entry<String, Bitmap> entry : map.entrySet()) {
                    String sanitizedKey = entry.getKey();
                    if (-1 != sanitizedKey.indexOf(KEY_SEPARATOR)) {
                        sanitizedKey = sanitizedKey.substring(0, sanitizedKey.indexOf(KEY_SEPARATOR));
                    }

                    if (sanitizedKey.equals(key)) {
                        final Bitmap val = entry.getValue();
                        if (val != null) {
                            return val;
                        }
                    }
                }
            }

            return null;
        }

        @Override
        public void set(String key, Bitmap bitmap) {
            if (key == null || bitmap == null) {
                throw new NullPointerException("key == null || bitmap == null");
            }

            synchronized (this) {
                // The new bitmap is added and any replaced one subtracted, so size always equals
                // the bytes of the stored bitmaps.
                size += getBitmapBytes(bitmap);
                Bitmap previous = map.put(key, bitmap);
                if (previous != null) {
                    size -= getBitmapBytes(previous);
                }
            }

            // Trimming runs outside this lock. trimToSize takes the lock again for each eviction.
            trimToSize(maxSize);
        }

        private void trimToSize(int maxSize) {
            while (true) {
                String key;
                Bitmap value;
                synchronized (this) {
                    // A negative size, or a nonzero size with no entries, means the byte
                    // accounting has drifted.
                    if (size < 0 || (map.isEmpty() && size != 0)) {
                        throw new IllegalStateException(getClass().getName()
                                + ".sizeOf() is reporting inconsistent results!");
                    }

                    if (size <= maxSize || map.isEmpty()) {
                        break;
                    }

                    // Evicts from the head, which is the least recently set entry.
                    Map.Entry<String, Bitmap> toEvict = map.entrySet().iterator().next();
                    key = toEvict.getKey();
                    value = toEvict.getValue();
                    map.remove(key);
                    size -= getBitmapBytes(value);
                }
            }
        }

        /**
         * Clear the cache.
         */
        final void evictAll() {
            // Zero-sized entries never push size above 0. Only a limit of -1 keeps the loop going
            // until the map is empty.
            trimToSize(-1); // -1 will evict 0-sized elements
        }

        /**
         * Returns the sum of the sizes in bytes of the entries in the cache.
         */
        @Override
        public final synchronized int size() {
            return size;
        }

        /**
         * Returns the maximum sum of the sizes in bytes of the entries in this cache.
         */
        @Override
        public final synchronized int maxSize() {
            return maxSize;
        }

        /**
         * Removes all entries from the cache.
         */
        @Override
        public final synchronized void clear() {
            evictAll();
        }

        /**
         * Erase specific key from cache.
         */
        @Override
        public final synchronized void clearKeyUri(String keyPrefix) {
            // Removes only keys that contain a newline and whose part before the first newline
            // equals keyPrefix exactly. A key without a newline has index -1, so it never matches.
            int keyLength = keyPrefix.length();
            boolean found = false;
            for (Iterator<Map.Entry<String, Bitmap>> i = map.entrySet().iterator(); i.hasNext();
            ) {
                Map.Entry<String, Bitmap> entry = i.next();
                String key = entry.getKey();
                Bitmap value = entry.getValue();
                int newlineIndex = key.indexOf(KEY_SEPARATOR);
                if (newlineIndex == keyLength && key.substring(0, newlineIndex).equals(keyPrefix)) {
                    i.remove();
                    size -= getBitmapBytes(value);
                    found = true;
                }
            }

            if (found) {
                trimToSize(maxSize);
            }
        }
    }
}
