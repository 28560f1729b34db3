package me.digi.app.screens.contents.list;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import java.lang.ref.WeakReference;

import me.digi.app.BaseApplication;
import me.digi.app.screens.EventUtils;
import me.digi.app.screens.search.filter.SearchFilterItem;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Abstract base class
 */
public abstract class SearchFilterViewHolder<FILTER_ITEM extends SearchFilterItem> extends RecyclerView.ViewHolder {

  /**
   * Debounce times in milliseconds.
   */
  static final int SEARCH_FILTER_DEBOUNCE_TIME_SHORT = 100;
  static final int SEARCH_FILTER_DEBOUNCE_TIME_LONG = 500;

  /**
   * Weak so the holder does not keep the listener alive.
   */
  private final WeakReference<Listener> weakRefListener;

  /**
   * Special implementation - empty listener if listener is null
   */
  private class EmptyListener implements Listener {

    @Override
    public void filterItemChanged(SearchFilterItem filterItem, int position, boolean forceNotify) {
      // nothing!
    }
  }
  final Context context;

  SearchFilterViewHolder(View itemView, Listener listener) {
    super(itemView);
    // Views are bound before registering on the bus, because bus events call subclass overrides
    // that use them.
    ButterKnife.bind(this, itemView);

    this.context = itemView.getContext();
    this.weakRefListener = new WeakReference<>(listener);

    BaseApplication.getEventBus().register(this);
    // The bus lets go of this holder when its screen is destroyed.
    if (context instanceof LifecycleOwner) {
      ((LifecycleOwner) context).getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
        if (event == Lifecycle.Event.ON_DESTROY) {
          BaseApplication.getEventBus().unregister(this);
        }
      });
    }
  }

  /**
   * Allows a keyword filter implementation to bind the keyword changed subscription
   * Others will override nothing
   */
  void bindSubscriptions() {
  }

  /**
   * Never returns null. Once the listener has been collected, changes go to a no-op listener.
   */
  Listener listener() {
    Listener listener = weakRefListener.get();
    if (listener == null) {
      return new EmptyListener();
    } else {
      return listener;
    }
  }

  /**
   * Bus events are delivered on the main thread, where view calls are allowed.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(EventUtils.ClearFocusEvent event) {
    clearFocus();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(EventUtils.RebindSubscriptionsEvent event) {
    bindSubscriptions();
  }

  /**
   * This method is override by EditText-containing grid items in order to do the same focus clear.
   * Others will override nothing
   */
  void clearFocus() {
    // no-op
  }

  public abstract void fillView(FILTER_ITEM filterItem);

  public interface Listener {
    void filterItemChanged(SearchFilterItem filterItem, int position, boolean forceNotify);
  }
}
