package com.db4o;

/**
 * Stand-in for db4o's embedded database, which is not served here. A container holds no stored
 * objects, so every query comes back empty.
 */
public class Db4oEmbedded {

	public static Object newConfiguration() {
		return new Object();
	}

	/**
	 * Ignores both arguments and opens no file, unlike db4o, which opens or creates the database
	 * file at path.
	 */
	public static ObjectContainer openFile(Object configuration, String path) {
		return new ObjectContainer();
	}
}
