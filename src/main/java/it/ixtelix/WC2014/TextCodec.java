/*
 * Maps text to digit pairs and back using parallel tables: the symbol at index i becomes the
 * two-digit code at index i of one of two code tables. encode uppercases the input and uses the
 * first table only when the text starts with "OPE". decode reads pairs from the first table until
 * one is unknown, then uses the second.
 */
package it.ixtelix.WC2014;

import java.util.ArrayList;
import java.util.Arrays;

public class TextCodec {
	
	private String input;
	private String[] firstCodes= {"36","14","34","16","48","11","22","13","24","18","20","50","26","38","31","28","46","41","35","42","40","60","52","88","90","86","62","64","66","68","84","80","82","78","56","54","58","96","94","92","70","72","79","77","97"};
	private String[] secondCodes= {"10","17","74","87","44","12","15","55","76","33","21","23","19","30","32","25","91","81","71","61","51","43","37","27","29","39","45","53","63","73","83","93","95","85","75","65","47","49","57","59","67","69","89","99","98"};
	private String[] symbols= {"9","8","7","6","5","4","3","2","1","0","-","_","A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};
	private ArrayList firstCodeList;
	private ArrayList secondCodeList;
	private ArrayList symbolList;
	
	public TextCodec(String inputString) {
		input=inputString;
		firstCodeList = new ArrayList(Arrays.asList(firstCodes));
		secondCodeList = new ArrayList(Arrays.asList(secondCodes));
		symbolList = new ArrayList(Arrays.asList(symbols));
	}
	
	public String encode() {
		// Uppercasing first means "a" and "A" both map to index 12; encoding "a" yields "19" from
		// the second table.
		String string = input.toUpperCase(AppUtils.getLocale());
		boolean firstCode=string.startsWith("OPE");
		String result = "";
		int index;
		String tmp;
		for(int i=0;i<string.length();i++) {
			tmp=""+string.charAt(i);
			// Characters missing from the symbol table, such as spaces or lowercase accented
			// letters, are dropped without a trace.
			index=symbolList.indexOf(tmp);
			if(index!=-1) {
				if(firstCode) {
					result+=firstCodeList.get(index);
				}
				else {
					result+=secondCodeList.get(index);
				}
			}
		}
		return result;
	}
	
	public String decode() {
		String string = input;
		boolean firstCode=true;
		String result = "";
		int index;
		String tmp;
		// Steps two characters at a time; an odd trailing character is ignored, and empty input
		// returns "".
		for(int i=0;i<string.length()-1;i+=2) {
			tmp=string.substring(i,i+2);
			if(firstCode) {
				index=firstCodeList.indexOf(tmp);
				if(index!=-1) {
					result+=symbolList.get(index);
				}
				else {
					// After the first miss, decoding stays on the second table for the rest of the
					// input, and this same pair is retried there by the check below. Example: "19"
					// is not in the first table, so it decodes through the second as "A".
					firstCode=false;
				}
			}
			if(!firstCode) {
				index=secondCodeList.indexOf(tmp);
				if(index!=-1) {
					result+=symbolList.get(index);
				}
				else {
					// A pair found in neither table discards everything decoded so far and returns
					// "".
					return "";
				}
			}
		}
		return result;
	}
}
