/* Stand-in for the Red5 Android client's ObjectMap: a plain HashMap, the type that maps travel as. */
package org.red5.io.utils;

import java.util.HashMap;

public class ObjectMap<K, V> extends HashMap<K, V> {
	private static final long serialVersionUID = 1L;
}
