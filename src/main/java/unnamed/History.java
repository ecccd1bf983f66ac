/*
 * Keeps pushed items in a list with a cursor starting at zero; back and forward move the cursor
 * one step without bounds checks, so callers test hasBack or hasForward first.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores a navigable history of items.
 */
public class History<T> {

	private List<T> items = new ArrayList<T>();
	private int index = 0;

	public void push(Object[] args) {
		items.add((T) args[0]);
	}

	public boolean hasBack(Object[] args) {
		return index > 0;
	}

	public T back(Object[] args) {
		index--;
		return items.get(index);
	}

	public T current(Object[] args) {
		if (index < items.size()) {
			return items.get(index);
		}
		return null;
	}

	public boolean hasForward(Object[] args) {
		return index < items.size() - 1;
	}

	public T forward(Object[] args) {
		index++;
		return items.get(index);
	}
}
