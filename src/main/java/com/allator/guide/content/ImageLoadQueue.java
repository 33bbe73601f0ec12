package com.allator.guide.content;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.allator.guide.AppResources;
import com.allator.krwgwrgrw.view.MyContentShower;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects (view, url) pairs, starts a Glide load into each view's image, and runs onAllLoaded
 * once the finished count reaches the number of queued pairs. Null URLs are never queued. Empty
 * URLs count as done without a request, and YouTube URLs are passed over without a load. Failures
 * are counted and reported in one toast before the completion callback.
 */
public final class ImageLoadQueue {

  private List<Pair<MyContentShower, String>> pending = new ArrayList<>();
  private int doneCount;
  public Runnable onAllLoaded;
  private Handler handler = new Handler();
  private FragmentActivity activity;

  public ImageLoadQueue(FragmentActivity activity) {
    this.activity = activity;
  }

  public ImageLoadQueue enqueue(MyContentShower view, String url) {
    // Null URLs are dropped here, so they never join the completion count.
    if (url != null) {
      Pair<MyContentShower, String> e = new Pair<>(view, url);
      pending.add(e);
    }
    return this;
  }

  public void loadAll() {
    // With nothing queued, onAllLoaded runs at once, synchronously.
    if (pending.size() == 0) {
      onAllLoaded.run();
      return;
    }
    for (Pair<MyContentShower, String> e : pending) {
      if (e.second.contains("youtube.com"))
        continue;
      else {
        if (e.second.length() == 0)
          onOneDone();
        else {
          View view = e.first.findViewById(AppResources.Ids.progressView);
          // The progress view is hidden again when the load ends.
          view.setVisibility(View.VISIBLE);
          Glide.with(activity).load(e.second)
            .listener(new RequestListener<Drawable>() {
              @Override
              public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                failCount++;
                view.setVisibility(View.GONE);
                onOneDone();
                // Returning false lets Glide go on with its own handling of the result.
                return false;
              }

              @Override
              public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                view.setVisibility(View.GONE);
                onOneDone();
                return false;
              }
            })
            .into(e.first.imageView);
        }
      }
    }
  }

  void onOneDone() {
    // Example: with three queued URLs and one failure, the third completion shows "error loading 1
    // images" and then posts onAllLoaded.
    if (++doneCount == pending.size()) {
      if (this.onAllLoaded != null) {
        if(failCount > 0)
          Toast.makeText(activity, "error loading " + failCount + " images",
            Toast.LENGTH_SHORT).show();
        // Posting defers the callback to the handler's looper instead of running it inside the
        // Glide callback.
        handler.post(this.onAllLoaded);
      }
    }
  }
  /**
   * Incremented only in onLoadFailed; read once when all loads are done.
   */
  int failCount = 0;
}
