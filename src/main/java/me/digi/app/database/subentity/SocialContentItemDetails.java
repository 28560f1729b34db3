package me.digi.app.database.subentity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import me.digi.app.database.Enums;
import me.digi.jfsmodels.social.JFSMedia;
import me.digi.jfsmodels.social.JFSPost;
import me.digi.jfsmodels.social.MediaType;

/**
 * Describes presentational details of a time line item.
 */
public class SocialContentItemDetails {
  /**
   * [Optional] The thumbnail of a video.
   */
  @SerializedName("videothumbnailurl")
  public String videoThumbnailUrl;
  /**
   * The url of the item on the native service.
   */
  @SerializedName("nativeUrl")
  public String nativeUrl;
  /**
   * The total number of comments that have been posted on a social media post. Can be 0.
   */
  @SerializedName("commentcount")
  public int commentCount;
  /**
   * The total number of share that have been performed on a social media post. Can be 0.
   */
  @SerializedName("sharecount")
  public int shareCount;
  /**
   * The total number of likes that have been performed on a social media post. Can be 0.
   */
  @SerializedName("likescount")
  public int likesCount;
  /**
   * Result of face detection made on the image.
   */
  @SerializedName("faces")
  public Faces faces;

  /**
   * Twitter reports likes as favourites, so likesCount takes favouriteCount for TWITTER and
   * likeCount for every other service. shareCount is copied as given.
   */
  public static SocialContentItemDetails create(JFSPost post, Enums.ServiceType serviceType) {
    SocialContentItemDetails socialContentItemDetails = new SocialContentItemDetails();
    socialContentItemDetails.nativeUrl = post.postUrl;
    socialContentItemDetails.commentCount = post.commentCount;
    socialContentItemDetails.shareCount = post.shareCount;
    socialContentItemDetails.likesCount = serviceType == Enums.ServiceType.TWITTER ?
        post.favouriteCount : post.likeCount;
    return socialContentItemDetails;
  }

  /**
   * shareCount stays 0 and videoThumbnailUrl is set only for VIDEO media. For INSTAGRAMBASIC the
   * thumbnail is the second resource, so resources must be non-null and hold at least two entries
   * or this throws.
   */
  public static SocialContentItemDetails createMedia(JFSMedia jfsMedia,
                                                     Enums.ServiceType serviceType) {
    SocialContentItemDetails socialContentItemDetails = new SocialContentItemDetails();
    socialContentItemDetails.commentCount = jfsMedia.commentCount;
    socialContentItemDetails.likesCount = jfsMedia.likeCount;
    socialContentItemDetails.nativeUrl = jfsMedia.imageFileUrl;
    if (jfsMedia.type == MediaType.VIDEO) {
      if (serviceType == Enums.ServiceType.INSTAGRAMBASIC) {
        socialContentItemDetails.videoThumbnailUrl = Objects.requireNonNull(jfsMedia.resources)
            .get(1).url;
      } else {
        socialContentItemDetails.videoThumbnailUrl = jfsMedia.imageFileUrl;
      }
    }
    return socialContentItemDetails;
  }

  /**
   * faces is non-null on every instance built through this constructor.
   */
  public SocialContentItemDetails() {
    this.faces = new Faces();
  }

  /**
   * Mutates and returns current. With a null newValue, only detectionComplete is reset and
   * current's own faces are kept. The reset runs after the copy, so copied results are always
   * marked not done.
   */
  public static SocialContentItemDetails replace(SocialContentItemDetails current,
                                                 SocialContentItemDetails newValue) {
    if (newValue != null) {
      // Take over a copy of the previous face detection results.
      current.faces = newValue.faces.deepCopy();
      // Keep the previous thumbnail only when the current item has none.
      if (current.videoThumbnailUrl == null && newValue.videoThumbnailUrl != null) {
        current.videoThumbnailUrl = newValue.videoThumbnailUrl;
      }
    }

    // Mark face detection as not done.
    current.faces.detectionComplete = false;
    return current;
  }

  public static class Faces {
    /**
     * A property defining the probability threshold
     * that describes how much the user is smiling.
     */
    private static final float SMILE_PROBABILITY_THRESHOLD = 0.5f;
    /**
     * Smiling probability of each detected face.
     */
    @SerializedName("smilingProbabilities")
    public List<Float> smilingProbabilities;
    /**
     * Status of detection process.
     */
    @SerializedName("detectionComplete")
    public boolean detectionComplete;

    private int faceCount() {
      return smilingProbabilities != null ? smilingProbabilities.size() : 0;
    }

    /**
     * True when any face reaches 0.5, e.g. [0.2, 0.5] gives true. A null or empty list gives
     * false.
     */
    public boolean hasSmile() {
      if (faceCount() == 0) {
        return false;
      }

      for (Float smilingProbability : smilingProbabilities) {
        if (smilingProbability >= SMILE_PROBABILITY_THRESHOLD) {
          return true;
        }
      }

      return false;
    }

    /**
     * A new list is made so later changes to either list leave the other alone. A null list stays
     * null.
     */
    Faces deepCopy() {
      Faces facesCopy = new Faces();
      if (smilingProbabilities != null) {
        facesCopy.smilingProbabilities = new ArrayList<>(smilingProbabilities);
      }
      facesCopy.detectionComplete = detectionComplete;

      return facesCopy;
    }
  }

}
