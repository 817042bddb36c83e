/*
 * Adds positional access to a LinkedHashMap by walking its entries in insertion order, so each
 * lookup is linear; an index out of range gives null.
 */
package com.jalnetor.catte.util2;

import java.util.LinkedHashMap;
import java.util.Map;

public class IndexedLinkedMap<K, V> extends LinkedHashMap<K, V>{
	public V getValueAt(int index){
		Map.Entry<K, V> entry = getEntryAt(index);
		if(entry == null){
			return null;
		}else{
			return entry.getValue();
		}
	}
	
	public Map.Entry<K, V> getEntryAt(int index){
		int i = 0;
		for (Map.Entry<K, V> entry : entrySet()) {
			if(i++ == index){
				return entry;
			}
		}
		return null;
	}
}
