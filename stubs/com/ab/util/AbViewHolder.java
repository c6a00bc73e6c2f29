// Stand-in for the AndBase framework's AbViewHolder: child views of a row cached in a SparseArray tag.
package com.ab.util;

import android.util.SparseArray;
import android.view.View;

public class AbViewHolder {

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id) {
		SparseArray<View> holder = (SparseArray<View>) view.getTag();
		if (holder == null) {
			holder = new SparseArray<View>();
			view.setTag(holder);
		}
		View child = holder.get(id);
		if (child == null) {
			child = view.findViewById(id);
			holder.put(id, child);
		}
		return (T) child;
	}
}
