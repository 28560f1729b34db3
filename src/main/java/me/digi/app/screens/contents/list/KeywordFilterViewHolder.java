/*
 * Runs the free-text keyword row of the search filter list. Typing feeds a debounced text stream
 * that reports a new KeywordFilterItem to the listener. fillView pushes an item's keyword back
 * into the field, and focus changes swap the hint text and its colour.
 */
package me.digi.app.screens.contents.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnFocusChange;

import com.jakewharton.rxbinding.widget.RxTextView;

import java.util.concurrent.TimeUnit;

import me.digi.app.screens.EventUtils;
import me.digi.app.screens.search.filter.KeywordFilterItem;
import me.digi.app.util.AnimationUtils;
import me.digi.app.util.DisplayUtils;
import me.digi.app3.R;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class KeywordFilterViewHolder extends SearchFilterViewHolder<KeywordFilterItem> {

  @BindView(R.id.keyword_input) EditText keywordInput;
  @BindView(R.id.keyword_background) View keywordBackground;

  public KeywordFilterViewHolder(LayoutInflater layoutInflater, ViewGroup parent, Listener listener) {
    super(layoutInflater.inflate(R.layout.keyword_filter_view, parent, false), listener);
    // The text stream is set up once here, and the base class sets it up again when a rebind event
    // arrives.
    bindSubscriptions();
  }

  @Override
  void bindSubscriptions() {
    // Text changes are read on the main thread and then moved off it. A value passes only after
    // 500 ms with no further change, and only if it differs from the last value sent. It then
    // returns to the main thread for the listener call. Typing "ca" and then "cat" within 500 ms
    // gives one report, "cat".
    EventUtils.sendNewSubscriptionEvent(RxTextView.textChanges(keywordInput)
        .map(CharSequence::toString)
        .subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(Schedulers.io())
        .debounce(SEARCH_FILTER_DEBOUNCE_TIME_LONG, TimeUnit.MILLISECONDS)
        .distinctUntilChanged()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(string -> {
          listener().filterItemChanged(new KeywordFilterItem(string), getAdapterPosition(), false);
        }, throwable -> Timber.e(throwable, "KeywordFilterViewHolder changes stream failed")));
  }

  @Override
  public void clearFocus() {
    keywordInput.clearFocus();
    DisplayUtils.hideKeyboard(itemView);
  }

  @OnFocusChange(R.id.keyword_input)
  public void keywordFocusChanged(boolean hasFocus) {
    refreshStyleWithFocus(hasFocus);
  }

  private void refreshStyleWithFocus(boolean hasFocus) {
    // Without a context no strings or colours can be resolved, so styling is skipped.
    if (context == null) {
      return;
    }

    if (hasFocus) {
      keywordInput.setHint(context.getString(R.string.contentEnterKeywords));
      keywordInput.setHintTextColor(ContextCompat.getColor(context, R.color.translucent_white));
      AnimationUtils.wobbleView(keywordBackground);
    } else {
      keywordInput.setHint(context.getString(R.string.contentShowEverything));
      keywordInput.setHintTextColor(ContextCompat.getColor(context, R.color.white));
    }
  }

  @Override
  public void fillView(KeywordFilterItem filterKeywordItem) {
    String keyword = filterKeywordItem.getKeyword();
    // Only differing text is written, because setText emits on the text-change stream and would
    // send one more event through the debounce.
    if (!keywordInput.getText().toString().equals(keyword)) {
      keywordInput.setText(keyword);
    }
    // The style follows the field's actual focus, because binding an item does not change focus.
    refreshStyleWithFocus(keywordInput.hasFocus());
  }
}
