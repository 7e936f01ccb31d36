package com.db4o;

import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for db4o's query result (see Db4oEmbedded).
 */
public class ObjectSet {

	private final Iterator<Object> it;

	ObjectSet(List<Object> objects) {
		it = objects.iterator();
	}

	public boolean hasNext() {
		return it.hasNext();
	}

	public Object next() {
		return it.next();
	}
}
