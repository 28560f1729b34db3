/*
 * Classifies social content items by a fixed integer type id. It maps a media's type to one of
 * these: images become MEDIA_POST and videos become VIDEO_POST.
 */
package me.digi.app.database.subentity;

import java.util.Objects;

import me.digi.app.database.ContentItemType;
import me.digi.jfsmodels.social.JFSMedia;

/**
 * Contains possible social item types
 */
public enum SocialContentItemType implements ContentItemType {
  MEDIA_POST(0),
  TEXT_POST(1),
  VIDEO_POST(2);

  private final int typeId;

  SocialContentItemType(int typeId) {
    this.typeId = typeId;
  }

  @Override
  public int typeId() {
    return typeId;
  }

  public static SocialContentItemType map(JFSMedia jfsMedia) {
    // A null media type throws NullPointerException, and any type other than IMAGE or VIDEO throws
    // IllegalStateException, so this mapping never yields TEXT_POST.
    switch (Objects.requireNonNull(jfsMedia.type)) {
      case IMAGE:
        return MEDIA_POST;
      case VIDEO:
        return VIDEO_POST;
      default:
        throw new IllegalStateException("we can't map this media type");
    }
  }
}
