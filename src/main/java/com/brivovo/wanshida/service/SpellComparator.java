/*
 * Compares strings with a Collator for Locale.CHINA. Order therefore follows that locale's
 * collation rules rather than UTF-16 code unit values.
 */
package com.brivovo.wanshida.service;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * 按拼音顺序比较 (参数名排序用)
 */
public class SpellComparator implements Comparator<String> {
	private final Collator collator = Collator.getInstance(Locale.CHINA);

	@Override
	public int compare(String a, String b) {
		return collator.compare(a, b);
	}
}
