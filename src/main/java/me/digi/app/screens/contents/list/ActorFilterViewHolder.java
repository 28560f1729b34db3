/*
 * Drives one search-filter row where the user types a person keyword and picks a role, and reports
 * the combined choice to the listener. The constructor connects the autocomplete input to an
 * ActorAdapter and then starts two Rx pipelines. The first looks up name suggestions in the
 * database as the user types and fills the adapter with them. The second combines the keyword text
 * and the role text into ActorFilterItem values, refreshes the row's drill-down UI with each one,
 * and passes them to filterItemChanged after a short pause. fillView pushes an item back into the
 * views. The role group slides in below the input only while the keyword is non-empty, and
 * topMargin keeps its resting margin across those animations.
 */
package me.digi.app.screens.contents.list;

import android.animation.Animator;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.jakewharton.rxbinding.widget.RxTextView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import me.digi.app.database.DatabaseHelper;
import me.digi.app.database.entity.Actor;
import me.digi.app.screens.BasicAnimatorListener;
import me.digi.app.screens.EventUtils;
import me.digi.app.screens.search.ActorAdapter;
import me.digi.app.screens.search.PersonTypeDialog;
import me.digi.app.screens.search.SearchOnEditorActionListener;
import me.digi.app.screens.search.filter.ActorFilterItem;
import me.digi.app.screens.search.filter.SearchFilterItem;
import me.digi.app.screens.widgets.emoji.EmojiTextView;
import me.digi.app.util.AnimationUtils;
import me.digi.app.util.DisplayUtils;
import me.digi.app3.R;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

/**
 * This {@link SearchFilterViewHolder} allows you to search actors by keyword.
 */
public class ActorFilterViewHolder extends SearchFilterViewHolder<ActorFilterItem> {

    /**
     * Quiet period, in milliseconds, that the keyword must hold before a suggestion query runs;
     * typing "ann" quickly issues one query for "ann" rather than three.
     */
    static private final int PERSON_ADAPTER_DEBOUNCE_TIME = 250;

    /**
     * Resting top margin of the role view group, saved the first time the group slides in, with
     * zero meaning not yet saved; slideUp returns the group to it, and the in-place reposition
     * adds the input height to it.
     */
    private int topMargin = 0;

    private final DatabaseHelper databaseHelper;

    /**
     * Keyword input; its text feeds both the suggestion lookup and the emitted filter item, and
     * whether it is empty decides if the role group is shown.
     */
    @BindView(R.id.person_keyword_input)
    AutoCompleteTextView nameView;
    @BindView(R.id.person_keyword_background)
    View actorKeywordBackground;

    /**
     * Shows the chosen role as text with emojis; actorFilterRx parses this displayed text back
     * into a role, so it is the only place the selection lives.
     */
    @BindView(R.id.person_keyword_type)
    EmojiTextView roleView;
    @BindView(R.id.person_keyword_type_background)
    View actorKeywordTypeBackground;
    /**
     * Holds the role selector; it is INVISIBLE while the keyword is empty and sits below the input
     * otherwise.
     */
    @BindView(R.id.person_keyword_type_view_group)
    View actorKeywordTypeViewGroup;

    private final ActorAdapter actorAdapter;

    public ActorFilterViewHolder(
            DatabaseHelper databaseHelper,
            LayoutInflater inflater, ViewGroup viewGroup, Listener listener
    ) {
        // nameView and context are used right after super returns, so the superclass constructor
        // must already have bound them.
        super(inflater.inflate(R.layout.person_keyword_filter_view, viewGroup, false), listener);
        this.databaseHelper = databaseHelper;

        nameView.setOnEditorActionListener(new SearchOnEditorActionListener());
        // Choosing a suggestion closes the keyboard and drops focus, which fires
        // keywordFocusChanged(false) and restores the unfocused hint.
        nameView.setOnItemClickListener((adapterView, view, position, id) -> {
            DisplayUtils.hideKeyboard(nameView);
            clearFocus();
        });
        actorAdapter = new ActorAdapter(context);
        nameView.setAdapter(actorAdapter);

        // Subscriptions start only once the adapter exists, because the suggestion stream writes
        // into actorAdapter.
        bindSubscriptions();
    }

    /*
     * Bindings
     */
    @Override
	void bindSubscriptions() {
        // The holder keeps no reference to either subscription; both are only passed on through
        // EventUtils.
        EventUtils.sendNewSubscriptionEvent(bindActorSuggestions());
        EventUtils.sendNewSubscriptionEvent(bindActorKeywordChanges());
    }

    /**
     * Opens the role picker. It returns early unless the context is a FragmentActivity, because
     * the dialog is shown through that activity's support FragmentManager.
     */
    @OnClick(R.id.person_keyword_type)
    public void personKeywordTypeClicked() {
        if (!(context instanceof FragmentActivity)) {return;}
        EventUtils.sendClearFocusEvent();
        AnimationUtils.wobbleView(actorKeywordTypeBackground);
        FragmentActivity contextAct = (FragmentActivity) context;
        PersonTypeDialog dialog = new PersonTypeDialog();
        // The chosen role is written only to roleView; the textChanges stream in actorFilterRx
        // picks it up and emits the new filter item.
        dialog.show(contextAct.getSupportFragmentManager(), "dialog", role -> {
            roleView.setTextWithEmojis(
                    ActorFilterItem.getActorTypeString(role),
                    ActorFilterItem.getActorTypeEmojis(role, roleView.getContext())
            );
        });
    }

    /**
     * Emits an ActorFilterItem whenever either the keyword or the role text changes, once both
     * have emitted. RxBinding's textChanges emits the current text on subscribe, so a first item
     * comes out at once. The role comes from parsing roleView's displayed text with getActorType.
     */
    private Observable<SearchFilterItem> actorFilterRx() {
        Observable<String> personName = RxTextView.textChanges(nameView).map(CharSequence::toString);
        Observable<String> personType = RxTextView.textChanges(roleView).map(CharSequence::toString);
        return Observable.combineLatest(personName, personType, (name, type) -> {
            return new ActorFilterItem(
                    name,
                    ActorFilterItem.getActorType(type, roleView.getContext())
            );
        });
    }

    /**
     * Non-empty keywords are debounced and then looked up off the main thread. defer starts each
     * query only when flatMap subscribes to it, and onErrorResumeNext turns a failed lookup into
     * no result, so the outer stream keeps running. The results are de-duplicated and then applied
     * on the main thread.
     */
    private Subscription bindActorSuggestions() {
        return RxTextView.textChanges(nameView)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .filter(keyword -> !TextUtils.isEmpty(keyword))
                .debounce(PERSON_ADAPTER_DEBOUNCE_TIME, TimeUnit.MILLISECONDS)
                .flatMap(keyword -> Observable.defer(() -> databaseHelper.getActorHelper().getSuggestionsForSearchFilter(keyword.toString()))
                        .onErrorResumeNext(t -> {
                            Timber.e(t, "Actor adapter people suggestion error.");
                            return Observable.empty();
                        }))
                .map(this::removeNamesWhichAreIdentical)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(actors -> {
                    Timber.d("%s filtered people were found", actors.size());
                    // An empty result leaves the previous suggestions in the adapter; clearing the
                    // input also leaves them, because empty keywords never reach the query.
                    if (actors.size() > 0) {
                        actorAdapter.set(actors);
                    }
                }, t -> Timber.e(t, "Actor adapter people suggestion error."));
    }

    /**
     * Keeps the first actor of each clash, in input order, by scanning every kept actor for each
     * input. Example: A(alias x, name Ann), B(alias y, name Ann), C(alias x, name Bob) gives only
     * [A], because B matches A's name and C matches A's alias.
     */
    private List<Actor> removeNamesWhichAreIdentical(List<Actor> actors) {
        // Actors sharing an alias or a name with an earlier actor are dropped
        List<Actor> uniqueActors = new ArrayList<>();
        for (Actor actor : actors) {
            boolean duplicate = false;
            for (Actor kept : uniqueActors) {
                if (kept.getAlias().equals(actor.getAlias())
                        || kept.getName().equals(actor.getName())) {
                    duplicate = true;
                    break;
                }
            }
            if (!duplicate) {
                uniqueActors.add(actor);
            }
        }
        return uniqueActors;
    }

    /**
     * distinctUntilChanged drops an item equal to the one before it, and share lets both branches
     * below use a single pair of text-change subscriptions instead of each making its own.
     */
    private Subscription bindActorKeywordChanges() {
        Observable<SearchFilterItem> actorFilterRx = actorFilterRx()
                .distinctUntilChanged()
                .share();

        CompositeSubscription sum = new CompositeSubscription();

        // This branch refreshes the drill-down view for every distinct item without any debounce,
        // so the role group reacts at once. An upstream error is replaced by an empty
        // ActorFilterItem, which still causes one refresh.
        sum.add(actorFilterRx
                .onErrorReturn(t -> new ActorFilterItem())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(actorFilterItem -> {
                    updateDrillDownView();
                }, t -> {
                    Timber.e("actor filter stream failed");
                })
        );
        // The listener is told only after 100 ms without further change. getAdapterPosition is
        // read at delivery time, so it reflects the holder's position at that moment.
        sum.add(actorFilterRx
                .debounce(100L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(actorFilterItem -> {
                    listener().filterItemChanged(actorFilterItem, getAdapterPosition(), false);
                }, t -> {
                    Timber.e(t, "ActorFilterViewHolder changes stream failed");
                })
        );
        // One composite lets both branches be unsubscribed together.
        return sum;
    }

    /*
     * Style / UI management
     */
    @OnFocusChange(R.id.person_keyword_input)
    public void keywordFocusChanged(boolean hasFocus) {
        refreshStyleWithFocus(hasFocus);
    }

    /**
     * Does nothing without a context. Gaining focus switches to the search hint and its colour,
     * wobbles the background and raises the keyboard; losing focus restores the other hint. The
     * drill-down state is re-checked in both cases.
     */
    private void refreshStyleWithFocus(boolean hasFocus) {
        if (context == null) { return; }
        if (hasFocus) {
            nameView.setHint(context.getString(R.string.searchPerson));
            nameView.setHintTextColor(ContextCompat.getColor(context, R.color.translucent_white));
            AnimationUtils.wobbleView(actorKeywordBackground);
            DisplayUtils.showKeyboardImmediately(nameView);
        } else {
            nameView.setHint(context.getString(R.string.contentSearchWithEveryone));
            nameView.setHintTextColor(ContextCompat.getColor(context, R.color.white));
        }
        updateDrillDownView();
    }

    @Override
    public void fillView(ActorFilterItem item) {
        String actorKeywordString = item.getActorKeyword();
        // The role is set every time; if the combined item then equals the previous one,
        // distinctUntilChanged drops it.
        roleView.setTextWithEmojis(
                ActorFilterItem.getActorTypeString(item.getRole()),
                ActorFilterItem.getActorTypeEmojis(item.getRole(), roleView.getContext())
        );

        // The keyword is written only when it differs, so an unchanged value does not reset the
        // cursor or emit again through both text streams.
        if (!nameView.getText().toString().equals(actorKeywordString)) {
            nameView.setText(actorKeywordString);
            updateDrillDownView();
        }
        // The hint is taken from the input's actual focus, so after rebinding it matches what the
        // user sees.
        refreshStyleWithFocus(nameView.hasFocus());
    }

    private void updateDrillDownView() {
        // Any non-empty keyword shows the role group and an empty one hides it; the background is
        // updated to match in both cases.
        if (!TextUtils.equals("", nameView.getText())) {
            animateActorTypeDrillDownIn();
        } else {
            animateActorTypeDrillDownOut();
        }
        updateActorBackgrounds();
    }

    /**
     * After dropping focus from the input, the keyboard is hidden using the row's root view.
     */
    @Override
    void clearFocus() {
        nameView.clearFocus();
        DisplayUtils.hideKeyboard(itemView);
    }

    private void animateActorTypeDrillDownIn() {
        // Measures the input at its current width with unbounded height, giving the height the
        // role group must sit below.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(nameView.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        nameView.measure(widthSpec, heightSpec);

        int height = nameView.getMeasuredHeight();
        // A hidden group slides down by that height. A visible group is moved at once to topMargin
        // plus the height, so a taller input pushes it further down. Example: topMargin 8 and a
        // measured height 48 give a top margin of 56.
        if (actorKeywordTypeViewGroup.getVisibility() != View.VISIBLE) {
            // The margin is read only while topMargin is still zero, so the first value read is
            // the one kept.
            if (topMargin == 0) {
                topMargin = ((FrameLayout.LayoutParams) actorKeywordTypeViewGroup.getLayoutParams()).topMargin;
            }
            AnimationUtils.slideDown(actorKeywordTypeViewGroup, height);
        } else {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) actorKeywordTypeViewGroup.getLayoutParams();
            params.setMargins(0, topMargin + height, 0, 0);
            actorKeywordTypeViewGroup.setLayoutParams(params);
        }
    }

    private void animateActorTypeDrillDownOut() {
        // An already hidden group needs nothing. Otherwise it slides back to topMargin and becomes
        // INVISIBLE only when the animation ends, so it still takes up layout space.
        if (actorKeywordTypeViewGroup.getVisibility() != View.VISIBLE) {
            return;
        }
        AnimationUtils.slideUp(actorKeywordTypeViewGroup, topMargin, new BasicAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                actorKeywordTypeViewGroup.setVisibility(View.INVISIBLE);
            }
        });
    }

    private void updateActorBackgrounds() {
        Context context = itemView.getContext();
        if (context == null) {return;}
        // The expanded background is used whenever the keyword is non-empty, matching the role
        // group being shown beneath it.
        final int bgResId = !nameView.getText().toString().equals("")
                ? R.drawable.search_filter_with_people_expanded_bg
                : R.drawable.search_filter_with_people_bg;
        actorKeywordBackground.setBackground(ContextCompat.getDrawable(context, bgResId));
    }

}
