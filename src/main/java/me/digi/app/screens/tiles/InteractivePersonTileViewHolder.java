/*
 * Binds a Tile describing an interacting person into a grid cell. The tile title becomes the name,
 * and the service id picks an overlay icon. The comment and like totals become plural-aware
 * captions. The tile's image resource nearest the cell size is loaded by Picasso into both the
 * background and the portrait views. ButterKnife fills the view fields in the constructor, and
 * fillView depends on those fields.
 */
package me.digi.app.screens.tiles;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.digi.app.database.Enums;
import me.digi.app.database.entity.Tile;
import me.digi.app.database.subentity.MediaResourceUtils;
import me.digi.app.database.subentity.TileDetails;
import me.digi.app.screens.contents.list.ContentGridItemViewHolder;
import me.digi.app.screens.contents.model.AccountDisplayImage;
import me.digi.app3.R;
import me.digi.jfsmodels.social.MediaResource;

public class InteractivePersonTileViewHolder extends ContentGridItemViewHolder<Tile> {

    @BindView(R.id.interactive_person_service_icon)
    ImageView personServiceIcon;

    @BindView(R.id.interactive_person_name)
    TextView personNameView;

    @BindView(R.id.interactive_person_comments_count)
    TextView commentsCountView;

    @BindView(R.id.interactive_person_liked_posts)
    TextView likedCountView;

    @BindView(R.id.potrait_image_view)
    ImageView portraitImageView;

    @BindView(R.id.imageView)
    ImageView backgroundView;

    /**
     * Cell edge in pixels, used as both target width and height when choosing which image resource
     * to load.
     */
    private final int layoutSize;

    public InteractivePersonTileViewHolder(LayoutInflater inflater, ViewGroup parent, int layoutSize) {
        super(inflater, parent, R.layout.tile_interactive_person, layoutSize);
        this.layoutSize = layoutSize;
        // Binding has to come after super, because itemView is only available once the superclass
        // constructor has returned; until then the @BindView fields are null.
        ButterKnife.bind(this, itemView);
    }

    @Override
    public boolean isLongClickable() {
        return true;
    }

    @Override
    public void fillView(Tile tile, List<AccountDisplayImage> icons) {
        Context context = itemView.getContext();
        TileDetails details = tile.getDetails();

        Resources resources = context.getResources();

        personNameView.setText(tile.getTitle());

        personServiceIcon.setImageResource(Enums.ServiceType.getTypeById(details.personServiceId).overlayIconResId);

        String localizedCount = NumberFormat.getNumberInstance(Locale.getDefault()).format(details.totalCommentsOnUserPostsByPerson);
        int count = details.totalCommentsOnUserPostsByPerson.intValue();
        // The plural form is chosen from the comment count, and the same count fills the
        // placeholder, so a count of 1 and a count of 12 can select different quantity strings.
        commentsCountView.setText(resources.getQuantityString(R.plurals.contentCommentedCount,count, count));

        // A null or zero like total hides the caption with GONE, so it takes no space. A recycled
        // cell shows the caption again only when a later tile has likes.
        if (details.totalPersonPostsLikedByUser != null && details.totalPersonPostsLikedByUser > 0){
            likedCountView.setVisibility(View.VISIBLE);
            localizedCount = NumberFormat.getNumberInstance(Locale.getDefault()).format(details.totalPersonPostsLikedByUser);
            count = details.totalPersonPostsLikedByUser.intValue();
            likedCountView.setText(resources.getQuantityString(R.plurals.contentLikesCount, count, count));
        }else {
            likedCountView.setVisibility(View.GONE);
        }

        ArrayList<MediaResource> imageResources = tile.getResources();
        MediaResource closestImage = MediaResourceUtils.closestImageResourceForSize(imageResources, layoutSize, layoutSize);
        String imagePath = closestImage.path();
        // An empty path becomes null because Picasso rejects empty paths but treats null as no
        // image and shows the placeholder.
        if (imagePath != null && imagePath.isEmpty()) {
            imagePath = null;
        }

        // Both loads carry the same tag, so all grid image requests can be paused or cancelled
        // together through Picasso's tag methods.
        Picasso.get().load(imagePath)
                .tag("MAIN_GRID_IMAGE")
                .fit()
                .centerCrop()
                .placeholder(R.drawable.ic_digime_logo_square)
                .into(backgroundView);

        Picasso.get().load(imagePath)
                .tag("MAIN_GRID_IMAGE")
                .fit()
                .centerCrop()
                .placeholder(R.drawable.ic_digime_logo_square)
                .into(portraitImageView);

    }
}
