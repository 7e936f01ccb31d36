package com.db4o;

import java.util.ArrayList;

/**
 * Stand-in for db4o's object container (see Db4oEmbedded): nothing stores into it, so its store
 * stays empty.
 */
public class ObjectContainer {

	/**
	 * Ignores the example and never matches anything, unlike db4o, which returns the stored
	 * objects matching it.
	 */
	public ObjectSet queryByExample(Object example) {
		return new ObjectSet(new ArrayList<Object>());
	}

	public boolean close() {
		return true;
	}
}
