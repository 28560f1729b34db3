/*
 * Runs face detection over social content items that have an image and have not been checked yet.
 * It stores each photo's per-face smile probabilities in the item's details JSON and sets or
 * clears the HAS_SMILES flag to match. run walks the items from socialContentItems, calls
 * calculateSmileProbabilities for each candidate, and writes all changed details and items back in
 * two batch calls at the end.
 */
package me.digi.app.sync;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.digi.app.BaseApplication;
import me.digi.app.database.ContentItemHelper;
import me.digi.app.database.DatabaseHelper;
import me.digi.app.database.Enums;
import me.digi.app.database.SearchFilter;
import me.digi.app.database.entity.ContentItem;
import me.digi.app.database.entity.Details;
import me.digi.app.database.subentity.SocialContentItemDetails;
import me.digi.app.screens.search.filter.SearchFilterItem;
import me.digi.app.screens.search.filter.ServiceGroupFilterItem;
import me.digi.app.service.social.Social;
import me.digi.app.ui.MediaResourceLoader;

// NOTE: This process blocks the current thread until finished
public class DetectFacesAction {
    /**
     * Held weakly so this action does not keep the context alive; if it has been collected, run
     * does nothing.
     */
    private final WeakReference<Context> contextRef;

    public DetectFacesAction(Context context) {
        contextRef = new WeakReference<>(context);
    }

    public void run() {
        Context context = contextRef.get();
        BaseApplication application = BaseApplication.getInstance();
        DatabaseHelper databaseHelper = application.getDatabaseHelper();

        // If either the context or the database helper is missing, run returns without reading or
        // writing anything.
        if(context != null && databaseHelper != null) {
            ContentItemHelper contentItemHelper = databaseHelper.getContentItemHelper();

            List<ContentItem> socialItems = socialContentItems(contentItemHelper);
            List<Details> detailsToUpdate = new ArrayList<>();
            List<ContentItem> itemsToUpdate = new ArrayList<>();

            for (ContentItem item : socialItems) {
                SocialContentItemDetails details =
                        item.getDetails(SocialContentItemDetails.class);

                if (item.hasImage() && details != null
                        && !details.faces.detectionComplete) { // skip if already parsed for faces
                    List<Float> probabilities = calculateSmileProbabilities(context, item);
                    // Null means the face detector was not operational, so the item keeps
                    // detectionComplete false and is tried again on a later run.
                    if(probabilities == null) {
                        continue; // skip item if null
                    }

                    // An empty list, which comes back when the image could not be loaded, still
                    // marks detection complete, so such an item gets no smile flag and is not
                    // retried.
                    details.faces.smilingProbabilities = probabilities;
                    details.faces.detectionComplete = true;

                    // update json field
                    Gson gson = new Gson();
                    String json = gson.toJson(details);

                    detailsToUpdate.add(new Details(item.getId(), json));
                    itemsToUpdate.add(item);

                    // set or unset the has-smile tag
                    boolean hasSmile = details.faces.hasSmile();
                    if(hasSmile && !item.areFlagsSet(Social.Flag.HAS_SMILES)) {
                        item.addFlags(Social.Flag.HAS_SMILES);
                    } else if(!hasSmile && item.areFlagsSet(Social.Flag.HAS_SMILES)) {
                        item.removeFlags(Social.Flag.HAS_SMILES);
                    }
                }
            }

            // Both database calls are skipped when nothing changed. Flag changes made on the items
            // above stay in memory until the update below.
            if (!detailsToUpdate.isEmpty()) {
                databaseHelper.getDetailsHelper().insert(detailsToUpdate);
            }
            if (!itemsToUpdate.isEmpty()) {
                contentItemHelper.update(itemsToUpdate);
            }
        }
    }

    private static List<ContentItem> socialContentItems(ContentItemHelper contentItemHelper) {
        List<SearchFilterItem> searchFilterItems = new ArrayList<>();
        // Restricts the query to the SOCIAL service group; the items come back with their details
        // loaded.
        searchFilterItems.add(new ServiceGroupFilterItem(Enums.ServiceGroup.SOCIAL));

        SearchFilter searchFilter = new SearchFilter(searchFilterItems);
        return contentItemHelper.getItemsWithDetails(searchFilter);
    }

    // return null if detector unavailable
    private List<Float> calculateSmileProbabilities(Context context, ContentItem contentItem) {
        List<Float> probabilityList = new ArrayList<>();

        // A new detector is built for every item and released on every return path. All
        // classifications are needed for the smiling probability, and tracking is off because each
        // image is a single still frame.
        FaceDetector detector = new FaceDetector.Builder(context)
                .setClassificationType(FaceDetector.ALL_CLASSIFICATIONS)
                .setTrackingEnabled(false)
                .setMode(FaceDetector.FAST_MODE)
                .build();

        if(!detector.isOperational()) {
            detector.release();
            return null;
        }

        MediaResourceLoader resourceLoader = MediaResourceLoader.with(context);
        Bitmap bitmap = resourceLoader.loadImageForFaceDetection(contentItem.getResources());
        if(bitmap == null) { // just return an empty list if there is an problem with the image
            detector.release();
            return probabilityList;
        }

        Frame.Builder frameBuilder = new Frame.Builder();
        frameBuilder.setBitmap(bitmap);
        Frame frame = frameBuilder.build();

        // Gives one probability per detected face, so a photo with two faces yields a list of two,
        // in the array's index order.
        SparseArray<Face> faces = detector.detect(frame);
        for (int i=0; i<faces.size(); i++) {
            Face face = faces.valueAt(i);
            float probability = face.getIsSmilingProbability();
            probabilityList.add(probability);
        }

        detector.release();
        // The bitmap is recycled here and must not be used after this point.
        bitmap.recycle();

        return probabilityList;
    }
}
