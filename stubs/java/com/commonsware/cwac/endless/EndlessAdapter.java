/*
 * Stand-in for the EndlessAdapter of the CWAC library (not served by any registry here), written
 * from how this app calls it.
 *
 * It wraps a list adapter and adds one pending row at the end while more data is expected. When
 * that row is shown it asks the subclass for its view (getPendingView) and starts one load:
 * - setRunInBackground(false): cacheInBackground() is called there and then; the pending row stays
 *   while it returned true, and the load ends when the subclass calls onDataReady().
 * - setRunInBackground(true) (the default): cacheInBackground() runs off the main thread, then
 *   appendCachedData() runs on it and the load ends.
 */
package com.commonsware.cwac.endless;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

public abstract class EndlessAdapter extends BaseAdapter {

	private final ListAdapter wrapped;
	private boolean runInBackground = true;
	/**
	 * Once a load reports no more data, this stays false and nothing here sets it back. The
	 * library's adapter offers restartAppending and stopAppending for that.
	 */
	private boolean keepOnAppending = true;
	private View pendingView;

	public EndlessAdapter(ListAdapter wrapped) {
		this.wrapped = wrapped;
	}

	protected abstract View getPendingView(ViewGroup parent);

	protected abstract boolean cacheInBackground() throws Exception;

	protected abstract void appendCachedData();

	public void setRunInBackground(boolean runInBackground) {
		this.runInBackground = runInBackground;
	}

	/** Ends the load under way: the list is refreshed, and a pending row shown again loads more. */
	public void onDataReady() {
		pendingView = null;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return wrapped.getCount() + (keepOnAppending ? 1 : 0);
	}

	private boolean isPending(int position) {
		return position == wrapped.getCount();
	}

	@Override
	public Object getItem(int position) {
		return isPending(position) ? null : wrapped.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return isPending(position) ? -1 : wrapped.getItemId(position);
	}

	@Override
	public int getViewTypeCount() {
		return wrapped.getViewTypeCount() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		return isPending(position) ? wrapped.getViewTypeCount() : wrapped.getItemViewType(position);
	}

	@Override
	public boolean isEnabled(int position) {
		return !isPending(position) && wrapped.isEnabled(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (!isPending(position))
			return wrapped.getView(position, convertView, parent);
		if (pendingView == null) {
			pendingView = getPendingView(parent);
			if (runInBackground)
				new Loader().execute();
			else
				keepOnAppending = load();
		}
		return pendingView;
	}

	private boolean load() {
		try {
			return cacheInBackground();
		} catch (Exception e) {
			// A failure is logged and ends appending. The library passes it to an overridable
			// onException instead, and that method's default does the same.
			Log.e("EndlessAdapter", "load failed", e);
			return false;
		}
	}

	private class Loader extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... params) {
			return load();
		}

		@Override
		protected void onPostExecute(Boolean more) {
			keepOnAppending = more;
			appendCachedData();
			onDataReady();
		}
	}
}
