/*
 * Orders SchoolBean items by the initial that Util.getFirst takes from their pinyin. Items with
 * the same initial compare equal. An "@" initial sorts before every other initial and "#" after
 * every other. All other initials compare as strings.
 */
package cn.drasato.vps.parents.ui;

import cn.drasato.vps.parents.bean.SchoolBean;
import cn.drasato.vps.parents.utils.Util;

import java.util.Comparator;

public class PinyinComparator implements Comparator<SchoolBean> {

	public int compare(SchoolBean o1, SchoolBean o2) {
		if (Util.getFirst(o1.getPinyin()).equals(Util.getFirst(o2.getPinyin()))) {
			return 0;
		}
		if (Util.getFirst(o1.getPinyin()).equals("@")
				|| Util.getFirst(o2.getPinyin()).equals("#")) {
			return -1;
		} else if (Util.getFirst(o1.getPinyin()).equals("#")
				|| Util.getFirst(o2.getPinyin()).equals("@")) {
			return 1;
		} else {
			return Util.getFirst(o1.getPinyin()).compareTo(
					Util.getFirst(o2.getPinyin()));
		}
	}

}
