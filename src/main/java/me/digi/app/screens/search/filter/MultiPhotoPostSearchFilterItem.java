/*
 * Restricts a content search to the items of one multi-photo post, identified by its content item
 * id.
 */
package me.digi.app.screens.search.filter;

import android.text.TextUtils;

public class MultiPhotoPostSearchFilterItem extends SearchFilterItem {

	private String contentItemId;

	@SuppressWarnings("WeakerAccess")
	public MultiPhotoPostSearchFilterItem(String multiPhotoPostId) {
		// TextUtils.isEmpty rejects both null and the empty string, so every constructed instance
		// holds a non-empty id.
		if (TextUtils.isEmpty(multiPhotoPostId)) {
			throw new IllegalArgumentException("ID cannot be empty when filtering for multi-photo post.");
		}

		this.contentItemId = multiPhotoPostId;
	}

	public String getContentItemId() {
		return contentItemId;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof MultiPhotoPostSearchFilterItem) {
			MultiPhotoPostSearchFilterItem other = (MultiPhotoPostSearchFilterItem) obj;
			return contentItemId.equals(other.contentItemId);
		}

		return false;
	}

	@Override
	public int getSearchFilterType() {
		return MULTI_PHOTO_POST;
	}

	/**
	 * Always active because the constructor guarantees a non-empty id; reset is the inherited
	 * no-op, so the id survives a reset.
	 */
	@Override
	public boolean isFiltered() {
		return true;
	}
}
