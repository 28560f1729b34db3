/*
 * Stores arbitrary objects as Details rows, serialized to JSON with the shared Gson instance and
 * keyed by id.
 */
package me.digi.app.database;

import me.digi.app.database.entity.Details;
import me.digi.app.util.gson.GsonUtils;

import org.greenrobot.greendao.AbstractDao;

public class DetailsHelper extends GenericEntityHelper< Details, String > {
	public DetailsHelper( AbstractDao< Details, String > dao  ) {
		super( dao, new EntityRepoImpl<>( dao ) );
	}

	/**
	 * Serializes detailsObject to a JSON string before inserting, so the stored row holds text,
	 * not the object.
	 */
	public final void insert( String id, Object detailsObject ) {
		insert( new Details( id, GsonUtils.get().toJson( detailsObject ) ) );
	}
}
