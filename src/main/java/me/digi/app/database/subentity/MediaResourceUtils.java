/*
 * Builds and selects media resources: create turns raw strings into url-only MediaResource
 * objects, and the picking methods filter a list down to images and choose one by requested size
 * or by a pixel limit. Picking assumes the list runs from smallest to largest, taking the first
 * big-enough entry and trimming oversized entries from the end.
 */
package me.digi.app.database.subentity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import me.digi.jfsmodels.social.MediaResource;
import me.digi.jfsmodels.social.ResourceType;

import okhttp3.HttpUrl;

public class MediaResourceUtils {
    // region Creation
    private static ArrayList<MediaResource> create(ArrayList<String> values) {
        ArrayList<MediaResource> mediaResources = new ArrayList<>();

        // HttpUrl.parse returns null for text that is not a well-formed http or https URL, so such
        // values are dropped without throwing.
        for (String value : values) {
            if (HttpUrl.parse(value) != null) {
                MediaResource resource = new MediaResource();
                resource.url = value;
                mediaResources.add(resource);
            }
        }
        return mediaResources;
    }

    public static ArrayList<MediaResource> create(String... strings) {
        ArrayList<String> list = new ArrayList<>();
        if (strings != null)
            list.addAll(Arrays.asList(strings));

        // Nulls are removed first because they cannot be parsed; a null varargs array yields an
        // empty list.
        list.removeAll(Collections.singleton(null));
        return create(list);
    }
    // endregion

    // region Picking
    public static MediaResource closestImageResourceForSize(ArrayList<MediaResource> resources, int width, int height) {
        MediaResource compare = new MediaResource();
        compare.width = width;
        compare.height = height;

        MediaResource result = new MediaResource();

        ArrayList<MediaResource> imageResources = imageResources(resources);
        for (MediaResource imageResource : imageResources) {
            // Takes the first image at least as large as the request; e.g. with small, medium and
            // large images and a medium request, medium is returned.
            if (imageResource.resolutionSize() >= compare.resolutionSize()) {
                result = imageResource;
                break;
            }
        }

        // When nothing qualified, the last, largest image is used; with no images the blank
        // MediaResource is returned, never null.
        if (!imageResources.isEmpty() && result.isEmpty()) {
            result = imageResources.get(imageResources.size() - 1);
        }

        return result;
    }

    public static MediaResource biggestImageResourceWithinLimit(ArrayList<MediaResource> resources, long limit) {
        if (resources.isEmpty())
            return new MediaResource();

        ArrayList<MediaResource> imageResources = imageResources(resources);
        if (imageResources.isEmpty())
            return new MediaResource();

        ArrayList<MediaResource> resourcesInLimit = resourcesWithinLimits(imageResources, limit);
        if (resourcesInLimit.isEmpty())
            return imageResources(resources).get(0);

        return resourcesInLimit.get(resourcesInLimit.size() - 1);
    }
    // endregion

    // region Helpers
    public static ArrayList<MediaResource> imageResourcesWithinLimits(ArrayList<MediaResource> mediaResources, long area) {
        return resourcesWithinLimits(imageResources(mediaResources), area);
    }

    private static ArrayList<MediaResource> resourcesWithinLimits(ArrayList<MediaResource> mediaResources, long area) {
        ArrayList<MediaResource> result = new ArrayList<>(mediaResources);

        // Trims only from the tail, so an oversized entry earlier in an unsorted list stays.
        while (!result.isEmpty() && result.get(result.size() - 1).totalPixels() > area) {
            result.remove(result.size() - 1);
        }

        return result;
    }

    public static ArrayList<MediaResource> imageResources(ArrayList<MediaResource> mediaResources) {
        ArrayList<MediaResource> imageResources = new ArrayList<>();

        for (MediaResource resource : mediaResources) {
            if (resource.type() == ResourceType.IMAGE)
                imageResources.add(resource);
        }

        return imageResources;
    }
    // endregion

}
