/*
 * Orders SortItem objects by key: "@" sorts before every other key, "#" after every other, and the
 * rest by String.compareTo. Keys "B", "#", "@", "A" come out as "@", "A", "B", "#".
 */
package com.meltavex.stage.my.sort;

import java.util.Comparator;

/**
 * 按key排序
 * 其中@为最头部，#为最底部，其余按字符串顺序比较
 * 
 * */
public class SortKeyComparator implements Comparator {
	/**
	 * 比较两个名字的key
	 * */
	public int compareKeys(SortItem oh1, SortItem oh2) {
		int ret = 0;
		if (oh1.getKey().equals(oh2.getKey())) {
			ret = 0;
		} else if (oh1.getKey().equals("@") || oh2.getKey().equals("#")) {// 最头部的优先级最高
			ret = -1;
		} else if (oh1.getKey().equals("#") || oh2.getKey().equals("@")) {
			ret = 1;
		} else {
			String k1 = oh1.getKey();
			String k2 = oh2.getKey();
			// compareTo compares char values and is case-sensitive, so "Z" sorts before "a".
			ret = k1.compareTo(k2);
		}
		return ret;
	}

	public int compare(Object obj1, Object obj2) {
		SortItem m1 = (SortItem) obj1;
		SortItem m2 = (SortItem) obj2;
		int ret = 0;
		ret = compareKeys(m1, m2);
		return ret;

	}
}
