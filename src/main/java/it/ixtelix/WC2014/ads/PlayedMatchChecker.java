package it.ixtelix.WC2014.ads;

import android.content.Context;

import it.ixtelix.WC2014.AppUtils;
import it.ixtelix.WC2014.BaseActivity;
import it.ixtelix.WC2014.HashUtil;
import it.ixtelix.WC2014.TextCodec;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Holds the keys of the matches open for prediction, from the flags XML, and tests matches
 * against them.
 */
public class PlayedMatchChecker {
	ArrayList openKeys = null;
	Match match;


	public PlayedMatchChecker(Match match,Context context) throws IOException, InterruptedException, ExecutionException, TimeoutException, ParserConfigurationException, SAXException {
		load(match,context);
	}

	private void load(Match match, Context context) throws IOException, InterruptedException, ExecutionException, TimeoutException, ParserConfigurationException, SAXException {
		this.match = match;
		openKeys = new ArrayList();
		// The context must be a BaseActivity, or this cast throws ClassCastException.
		FlagsLoader wloader = new FlagsLoader((BaseActivity) context) ;
		// Prendiamo dettagli partita
		if(this.match != null)
			wloader.mid = this.match.getId();
		wloader.execute(new String[0]);
		// Blocks the calling thread for at most getTimeoutSeconds() seconds, truncated to an int.
		// A timeout propagates as TimeoutException.
		String text = (String)wloader.get((int) AppUtils.getTimeoutSeconds(), TimeUnit.SECONDS);

		if(text!=null && text.equals("OK")){
			String xmlString = wloader.getFlagsData();
			Document flagsDocument = AppUtils.parseXml(xmlString);
			Node rootNode = flagsDocument.getElementsByTagName("root").item(0);
			readOpenKeys(rootNode);
		}

	}

	private void readOpenKeys(Node node) {

		NodeList slist = node.getChildNodes();
		for (int i = 0; i < slist.getLength(); i++) {
			Node sl = slist.item(i);
			// Any element whose name begins with "partita" counts, and its whole text content is
			// taken as the key.
			if (sl.getNodeName().startsWith("partita")) {
				String key = sl.getTextContent();
				openKeys.add(key);
			}
		}
	}

	public boolean isOpenForPrediction(Match m) throws UnsupportedEncodingException, NoSuchAlgorithmException {
		// Prendiamo le informazioni la partita
		String idGioco = "OPE";
		//verifichiamo se la partita predetta appartiene o meno alle fasi finali
		String sType = AppUtils.getStageType(m.getId());
		//Se appartiene alle fasi finali, aggiungiamo un 1 all'idGioco, altrimenti 0
		if(sType.equals("F"))
			idGioco += "1";
		else
			idGioco += "0";
		// Example: a group-stage match between teams "X" and "Y" gives "OPE0XY" before encoding.
		// The match needs at least two teams.
		String rsIdGioco = idGioco  + m.getTeams().get(0).getCode() + m.getTeams().get(1).getCode();
		//codifica
		TextCodec txCod = new TextCodec(rsIdGioco);
		rsIdGioco = txCod.encode();
		String chiave = HashUtil.sha1Hex(rsIdGioco.getBytes("UTF-8")).toUpperCase(AppUtils.getLocale());
		// The match is exact, so stored keys must be uppercase hex with no surrounding whitespace.
		if(openKeys.indexOf(chiave) != -1)
			return true;
		else
			return false;
	}
}
