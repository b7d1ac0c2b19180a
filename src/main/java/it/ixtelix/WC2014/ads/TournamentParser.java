/*
 * Parses the tournament XML file saved at AppUtils.getXmlPath into groups, matches, news texts and
 * a game-enabled flag, after checking an embedded SHA-512 hash. load reads the file, verifies the
 * hash, resets every map and walks the root node's children. gironi entries become ContentGroup
 * objects holding standings and matches, each finale entry becomes a single knockout Match, and
 * news and settings fill newsTexts and gameEnabled. Matches are indexed under a key of start time
 * plus id, so sorting those string keys lists matches chronologically, which getAllMatches and the
 * stage getters rely on.
 */
package it.ixtelix.WC2014.ads;

import android.content.Context;

import it.ixtelix.WC2014.AppUtils;
import it.ixtelix.WC2014.HashUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TournamentParser extends DefaultHandler
{
	private HashMap groups;
	/**
	 * Holds only matches read by readFinalMatch; group-stage matches are reached through their
	 * ContentGroup.
	 */
	private HashMap matchesById;
	/**
	 * Keyed by the yyyyMMddHHmmss start time followed by the match id, for every match from both
	 * group and finale nodes.
	 */
	private HashMap matchesByDate;
	/**
	 * The four stage maps use the same time-plus-id keys as matchesByDate, filtered by id prefix.
	 */
	private HashMap roundOf16Matches;
	private HashMap quarterfinalMatches;
	private HashMap semifinalMatches;
	private HashMap finalMatches; 
	private HashMap newsTexts;
	private ArrayList groupIds;
	/**
	 * Defaults to false and is changed only by readGameSetting; load does not reset it.
	 */
	boolean gameEnabled;

	/**
	 * Read Int
	 */
	private Integer readIntAttribute(Node node, String attrName)
	{
		Integer out = 0;
		Node attr = null;
		NamedNodeMap attrs = node.getAttributes();

		attr = attrs.getNamedItem(attrName);

		// A missing attribute, or one that Integer.parseInt rejects, yields 0; for example GolF=""
		// gives 0, so callers cannot tell absent from zero.
		if (attr == null)
		{
			return out;
		}
		out = 0;

		try
		{
			out = Integer.parseInt(attr.getNodeValue());

		} catch (Exception e)
		{
			out = 0;
		}

		return out;
	}

	/**
	 * Read Team slots
	 */
	private void readTeamSlots(Node node, Match mcont)
	{
		NodeList tlist = node.getChildNodes();
		String tid, tmarc, yc, rc, twinner, tgo;
		int tpos, tscore;
		for (int i = 0; i < tlist.getLength(); i++)
		{
			// Legge nodi "squadraP"
			Node sl = tlist.item(i);
			// Only squadraP children become teams, passed to addTeam in document order.
			if (sl.getNodeName().equals("squadraP"))
			{
				// Recuperiamo gli attributi della squadra
				tid = readAttribute(sl, "Id"); // ID della squadra
				tscore = readIntAttribute(sl, "GolF"); // Gol fatti
				twinner = readAttribute(sl, "Winner"); // Vincitore
				tgo = readAttribute(sl, "goNext"); // Prossima partita
				tpos = readIntAttribute(sl, "Pos"); // Posizione in classifica
				tmarc = readAttribute(sl, "Marcatori"); // Marcatori
				yc = readAttribute(sl, "YC"); // Ammonizioni
				rc = readAttribute(sl, "RC"); // Espulsioni

				mcont.addTeam(new Team(tid, tscore, twinner, tgo, tpos, tmarc, yc,
						rc));
			}
		}
	}

	/**
	 * Legge il valore di un attributo, se esiste
	 */
	private String readAttribute(Node node, String attrName)
	{
		String out = "";
		Node attr = null;
		NamedNodeMap attrs = node.getAttributes();

		attr = attrs.getNamedItem(attrName);

		// A missing attribute gives "" rather than null, so callers can call equals on the result
		// without a null check.
		if (attr == null)
		{
			return out;
		}

		return attr.getNodeValue();
	}

	/**
	 * Legge i singoli gruppi di partite.<br>
	 * 
	 * @param node
	 *            Nodo XML di partenza
	 * @throws ParseException
	 */
	private void readSections(Node node) throws ParseException
	{
		NodeList slist = node.getChildNodes();
		for (int i = 0; i < slist.getLength(); i++)
		{
			// singolo Gruppo o parte dell'applicazione
			Node sl = slist.item(i);
			// Children with other names, including whitespace text nodes, are ignored.
			if (sl.getNodeName().equals("gironi"))
			{
				readGroups(sl);
			} else if (sl.getNodeName().equals("finale"))
			{
				// Each finale child of the root is read as one match, so several knockout matches
				// appear as several finale nodes.
				readFinalMatch(sl);

			} 
			// Messaggio Notizie
			else if (sl.getNodeName().equals("news"))
			{
				readNews(sl);
			} 
			// Dettagli di Gioco: abilitato Si/No
			else if (sl.getNodeName().equals("settings"))
			{
				readGameSetting(sl);
			}
		}
	}

	/**
	 * Legge i singoli gruppi di partite.<br>
	 * 
	 * @param node
	 *            Nodo XML di partenza
	 * @throws ParseException
	 */
	private void readGroups(Node node) throws ParseException
	{
		NodeList slist = node.getChildNodes();
		for (int i = 0; i < slist.getLength(); i++)
		{
			// singolo Gruppo o parte dell'applicazione
			Node sl = slist.item(i);
			// Groups are stored by ContentGroup.getName, while groupIds keeps the raw Id attribute
			// in document order.
			if (sl.getNodeName().equals("girone"))
			{
				ContentGroup group = readGroup(sl);
				groups.put(group.getName(), group);
				groupIds.add(readAttribute(sl, "Id"));
			}
		}
	}

	/**
	 * Legge un singolo gruppo.<br>
	 * 
	 * @param node
	 *            Nodo XML di partenza
	 * @return Dato letto
	 */
	private ContentGroup readGroup(Node node) throws ParseException
	{
		String tid = null;
		ContentGroup out = null;
		String attrVal = null;

		attrVal = readAttribute(node, "Id");
		if (attrVal != null)
		{
			out = new ContentGroup(attrVal);
		} else
		{
			return out;
		}

		NodeList slist = node.getChildNodes();
		for (int i = 0; i < slist.getLength(); i++)
		{
			// Legge singola sezione di partita
			Node sl = slist.item(i);
			if (sl.getNodeName().equals("squadra"))
			{
				tid = readAttribute(sl, "Id");
				int tgame = readIntAttribute(sl, "Giocate");
				int twin = readIntAttribute(sl, "Vinte");
				int tequ = readIntAttribute(sl, "Nulle");
				int tless = readIntAttribute(sl, "Perse");
				int tgscored = readIntAttribute(sl, "GolF");
				int tgconceded = readIntAttribute(sl, "GolS");
				int tpos = readIntAttribute(sl, "Pos");
				int tpen = readIntAttribute(sl, "Pen");
				out.addStanding(new Standing(tid, tgame, twin, tequ, tless,
						tgscored, tgconceded, tpos, tpen));
			}
			if (sl.getNodeName().equals("partita"))
			{
				String mid = readAttribute(sl, "Id");
				String mcid = readAttribute(sl, "IdAR");

				String mdate = readAttribute(sl, "Data");
				// The Data attribute must match "yyyy-MM-dd HH:mm:ss z". A missing or malformed
				// value makes parse throw ParseException, which aborts the whole load.
				SimpleDateFormat sd = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss z", AppUtils.getLocale());
				sd.setTimeZone(TimeZone.getTimeZone("GMT"));
				Date sdate = sd.parse(mdate);
				String stad = readAttribute(sl, "Stadio");
				String referee = readAttribute(sl, "Arbitro");
				String note = readAttribute(sl, "Note");
				String noteIt = readAttribute(sl, "NoteIt");
				String noteDe = readAttribute(sl, "NoteDe");
				String noteEs = readAttribute(sl, "NoteEs");
				String noteFr = readAttribute(sl, "NoteFr");
				String media = readAttribute(sl, "Media");
				Match mcont = new Match(mid, mcid, sdate, stad, referee, note,
						noteIt, noteDe, noteEs, noteFr, media);
				readTeamSlots(sl, mcont);
				out.addMatch(mcont);
				/* Indicizza le partite in base all'orario di inizio + id partita (es. A1) */
				String dateTab = new SimpleDateFormat("yyyyMMddHHmmss", AppUtils.getLocale())
						.format(mcont.getDate());
				// The key is 14 digits of start time in the device's default time zone followed by
				// the id, for example those digits plus A1. Because the digit prefix has a fixed
				// width, string order equals start-time order, and two matches at the same instant
				// are ordered by id.
				matchesByDate.put(dateTab + mcont.getId(), mcont);
			}
		}

		return out;
	}

	/**
	 * Legge se il gioco è abilitato
	 *
	 * @param node
	 *            Nodo XML di partenza
	 */
	private void readGameSetting(Node node)
	{
		NodeList slist = node.getChildNodes();
		for (int i = 0; i < slist.getLength(); i++)
		{
			Node sl = slist.item(i);
			if (sl.getNodeName().equals("giocoAbilitato"))
			{
				String attrVal = readAttribute(sl, "Value");
				// Only the exact value S enables the game; any other value, including a missing
				// attribute, disables it.
				if (attrVal.equals("S"))
				{
					gameEnabled = true;
				} else
				{
					gameEnabled = false;
				}
				// Only the first giocoAbilitato child is read.
				return;
			}
		}
	}

	/**
	 * Legge la notizia da visualizzare se presente
	 *
	 * @param node
	 *            Nodo XML di partenza
	 */
	private void readNews(Node node)
	{
		NodeList slist = node.getChildNodes();
		for (int i = 0; i < slist.getLength(); i++)
		{
			// Legge la notizia
			Node sl = slist.item(i);
			if (sl.getNodeName().equals("newsMessage"))
			{
				String attrVal = readAttribute(sl, "Text");
				// Missing language attributes are stored as "", so all five keys are present once
				// a newsMessage is found.
				newsTexts.put("Text", attrVal);
				attrVal = readAttribute(sl, "TextIt");
				newsTexts.put("TextIt", attrVal);
				attrVal = readAttribute(sl, "TextDe");
				newsTexts.put("TextDe", attrVal);
				attrVal = readAttribute(sl, "TextFr");
				newsTexts.put("TextFr", attrVal);
				attrVal = readAttribute(sl, "TextEs");
				newsTexts.put("TextEs", attrVal);

				// Only the first newsMessage is read.
				return;
			}
		}
	}
	
	
	/**
	 * Ritorna un gruppo in base alla lettera
	 *
	 * @param sname
	 *            Nome gruppo
	 * @return Gruppo tornato
	 */
	public ContentGroup getGroup(String sname)
	{
		// Returns null for an unknown name.
		return (ContentGroup) groups.get(sname);
	}
	
	/**
	 * Construction runs load at once; if the file text is null or the hash check fails, the object
	 * is returned with all maps null.
	 */
	public TournamentParser(Context context) throws IOException,
			NoSuchAlgorithmException, ParseException, ParserConfigurationException, SAXException
	{
		load(context);
	}

	public ArrayList getGroupIds()
	{
		return groupIds;
	}

	public void load(Context context) throws IOException,
	                    NoSuchAlgorithmException, ParseException,
	                    ParserConfigurationException, SAXException
	{
		// Reads the whole saved file into memory; a missing file throws FileNotFoundException out
		// of the constructor.
		String conPath = AppUtils.getXmlPath(context);
		File xdoc = new File(conPath);
		FileInputStream fis = new FileInputStream(xdoc);
		String xcont = AppUtils.readStream(fis);
		fis.close();
		if (xcont == null)
			return;

		// Prelevo Hash
		String shash = "";
		// The hash text is cut out but the empty hash tags are kept, and the SHA-512 is computed
		// over that remaining text; for example "<hash>AB12</hash>" becomes "<hash></hash>" before
		// hashing.
		int i1 = xcont.indexOf("<hash>");
		if (i1 >= 0)
		{
			// Without the closing tag the hash stays empty, so the check below fails.
			int i2 = xcont.indexOf("</hash>");
			if (i2 >= 0)
			{
				shash = xcont.substring(i1 + "<hash>".length(), i2);
				// Rimuovo hash
				xcont = xcont.substring(0, i1 + "<hash>".length())
						+ xcont.substring(i2);
			}
		}

		// Controllo Hash
		byte[] hcont = xcont.getBytes("UTF-8");
		String hcstr = HashUtil.sha512Hex(hcont).toUpperCase(AppUtils.getLocale());
		// On a mismatch, load returns before resetting the maps, so a reload keeps the earlier
		// data and a first load leaves them null.
		if (!shash.equals(hcstr))
		{
			return;
		}

		Document doc = AppUtils.parseXml(xcont);
		groupIds = new ArrayList();
		groups = new HashMap();
		matchesById = new HashMap();
		matchesByDate = new HashMap();
		roundOf16Matches = new HashMap();
		quarterfinalMatches = new HashMap();
		semifinalMatches = new HashMap();
		finalMatches  = new HashMap();
		newsTexts = new HashMap();
		// Only the first root element is walked.
		Node rootNode = doc.getElementsByTagName("root").item(0);
		readSections(rootNode);
	}

	/**
	 * Reads one finale node as a knockout match and indexes it by id and by its time-plus-id key.
	 * Ids starting with a letter other than the four stage prefixes, such as T, go only into
	 * matchesById and matchesByDate.
	 */
	void readFinalMatch(Node node) throws ParseException
	{
		String mid = readAttribute(node, "Id");
		String mcid = readAttribute(node, "IdAR");

		String mdate = readAttribute(node, "Data");
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z", AppUtils.getLocale());
		sd.setTimeZone(TimeZone.getTimeZone("GMT"));
		Date sdate = sd.parse(mdate);
		String stad = readAttribute(node, "Stadio");
		String referee = readAttribute(node, "Arbitro");
		String note = readAttribute(node, "Note");
		String noteIt = readAttribute(node, "NoteIt");
		String noteDe = readAttribute(node, "NoteDe");
		String noteEs = readAttribute(node, "NoteEs");
		String noteFr = readAttribute(node, "NoteFr");
		String media = readAttribute(node, "Media");
		Match mcont = new Match(mid, mcid, sdate, stad, referee, note, noteIt, noteDe, noteEs, noteFr, media);

		readTeamSlots(node, mcont);
		// A later finale with the same id replaces the earlier entry in matchesById.
		matchesById.put(mcont.getId(), mcont);
		String dateTab = new SimpleDateFormat("yyyyMMddHHmmss", AppUtils.getLocale()).format(mcont.getDate());
		matchesByDate.put(dateTab + mcont.getId(), mcont);
		// Filtro per selezionare e associare ad una determinata chiave solo le partite di ottavi (O), quarti (Q), semifinali (S), finale (Z)
		// le chiavi saranno composte dal'orario di svolgimento della partita + id partita (es. O49)
		if (mcont.getId().startsWith("O"))
			roundOf16Matches.put(dateTab + mcont.getId(), mcont);
		if (mcont.getId().startsWith("Q"))
			quarterfinalMatches.put(dateTab + mcont.getId(), mcont);
		if (mcont.getId().startsWith("S"))
			semifinalMatches.put(dateTab + mcont.getId(), mcont);
		if (mcont.getId().startsWith("Z"))
			finalMatches.put(dateTab + mcont.getId(), mcont);

	}

	public Match getMatchById(String id)
	{
		return (Match) matchesById.get(id);
	}

	public boolean isGameEnabled() {
		return gameEnabled;
	}

	public Match findMatch(String id)
	{
		// For group-stage ids the first character is the group key; for example B3 is searched in
		// group B with a case-insensitive id match. The id must be non-empty and its group must
		// exist, otherwise substring or getMatches throws.
		String groupId = id.substring(0, 1);
		// Knockout prefixes T, O, Q, S and Z go straight to matchesById.
		if (id.startsWith("T") || id.startsWith("O") || id.startsWith("Q") || id.startsWith("S") || id.startsWith("Z"))
		{
			return getMatchById(id);
		} else
		{
			ArrayList<?> arrMatches = getGroup(groupId).getMatches();
			for (int x = 0; x < arrMatches.size(); x++)
			{
				if(((Match)arrMatches.get(x)).getId().equalsIgnoreCase(id))
					return (Match) arrMatches.get(x);
			}
		}
		// Returns null when no match in the group has that id.
		return null;
	}

	public String getLatestMatchId()
	{
		String lastId = "";
		List c = new ArrayList<Object>(matchesByDate.keySet());
		Collections.sort(c);

		Match tmp;
		// Walks backwards from the latest key and returns the first match whose first team's
		// position is not 999, or "" when every match is skipped or there are none.
		for (int i = c.size() - 1; i >= 0; i--)
		{
			tmp = (Match) matchesByDate.get(c.get(i));
			if (tmp.getTeams().get(0).getPosition() == 999)
			{
				// We are interested in started matches
				continue;
			}
			lastId = tmp.getId();
			break;
		}

		return lastId;
	}

	public ArrayList getAllMatches()
	{
		// Builds a fresh list on each call, sorted by time-plus-id key, so group and knockout
		// matches are interleaved in start order.
		ArrayList out = new ArrayList();

		List c = new ArrayList<Object>(matchesByDate.keySet());
		Collections.sort(c);

		for (int i = 0; i < c.size(); i++)
			out.add(matchesByDate.get(c.get(i)));
		return out;
	}

	/**
	 * The four stage getters work the same way over their own maps.
	 */
	public ArrayList getRoundOf16Matches()
	{
		ArrayList out = new ArrayList();

		List c = new ArrayList<Object>(roundOf16Matches.keySet());
		Collections.sort(c);

		for (int i = 0; i < c.size(); i++)
			out.add(roundOf16Matches.get(c.get(i)));
		return out;
	}

	public ArrayList getQuarterfinalMatches()
	{
		ArrayList out = new ArrayList();

		List c = new ArrayList<Object>(quarterfinalMatches.keySet());
		Collections.sort(c);

		for (int i = 0; i < c.size(); i++)
			out.add(quarterfinalMatches.get(c.get(i)));
		return out;
	}


	public ArrayList getSemifinalMatches()
	{
		ArrayList out = new ArrayList();

		List c = new ArrayList<Object>(semifinalMatches.keySet());
		Collections.sort(c);

		for (int i = 0; i < c.size(); i++)
			out.add(semifinalMatches.get(c.get(i)));
		return out;
	}

	public ArrayList getFinalMatches()
	{
		ArrayList out = new ArrayList();

		List c = new ArrayList<Object>(finalMatches.keySet());
		Collections.sort(c);

		for (int i = 0; i < c.size(); i++)
			out.add(finalMatches.get(c.get(i)));
		return out;
	}
}
