/*
 * Orders strings case-insensitively by uppercasing both in the app locale; ResultStore sorts its
 * entry lines with it so the hash does not depend on HashMap order.
 */
package it.ixtelix.WC2014.storage;

import it.ixtelix.WC2014.AppUtils;

import java.util.Comparator;

public class ResultComparator implements Comparator
{

	final ResultStore owner;

	public ResultComparator(ResultStore pOwner)
	{
		owner = pOwner;
	}

	public int compareIgnoreCase(String str1, String str2)
	{
		return str1.toUpperCase(AppUtils.getLocale()).compareTo(str2.toUpperCase(AppUtils.getLocale()));
	}

	@Override
	public int compare(Object s1, Object s2)
	{

		String s = (String) s1;
		String t = (String) s2;

		return compareIgnoreCase(s, t);
	}

}
