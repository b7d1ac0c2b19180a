/*
 * Loads the prediction statistics for one match. It starts a RawResourceTask to read an XML
 * resource, then waits on the calling thread by polling the task's running flag until the flag
 * clears or the timeout passes. It then parses the text and finds the first element named "Match"
 * plus the task's match id. parseMatch reads that element's FinalResult, NumberOfPredictions and
 * Result children, ranks the Result counts, and stores one TextLayout under the match id.
 * loadMatchesFor sets the match field that loadMatches reads to choose the element.
 */
package it.ixtelix.WC2014.ads;

import android.content.Context;

import it.ixtelix.WC2014.AppUtils;
import it.ixtelix.WC2014.BaseActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MatchResultsLoader extends DefaultHandler {

    /**
     * Its id is handed to the task. It is set only by loadMatchesFor and stays null if loadMatches
     * is called first.
     */
    private Match match;
    /**
     * Maps a match id to a TextLayout. It is replaced by an empty map at the start of each
     * loadMatches call, so it holds at most the one match loaded last.
     */
    private HashMap statistics;

    private void parseMatch(Node node)
    {
        NodeList children = node.getChildNodes();
        // The element name is "Match" followed by the id, so dropping the five leading characters
        // leaves the id used as the map key.
        String matchId = node.getNodeName().substring(5);
        int finalResultTotal = 0;
        String prediction5 = "";
        int finalResult1 = 0, finalResultX = 0, finalResult2 = 0;
        int i = 0;
        int prediction1 = 0;
        int prediction2 = 0;
        int prediction3 = 0;
        int prediction4 = 0;
        int prediction5Value = 0;
        TreeMap<Integer, ArrayList<String>> predictions = new TreeMap<Integer, ArrayList<String>>();
        for (int j = 0; j < children.getLength() ; j++)
        {
            Node child = children.item(j);
            String name = child.getNodeName();
            // Text children have names such as "#text" and match none of these branches, so they
            // are skipped. An unknown suffix after "FinalResult" is ignored.
            if (name.startsWith("FinalResult"))
            {
                String pos = name.substring(11);
                if (pos.equals("1"))
                    finalResult1 = Integer.parseInt(getNodeText(child));
                else if (pos.equals("2"))
                    finalResult2 = Integer.parseInt(getNodeText(child));
                else if (pos.equals("X"))
                    finalResultX = Integer.parseInt(getNodeText(child));
            } else if (name.equals("NumberOfPredictions"))
            {
                finalResultTotal = Integer.parseInt(getNodeText(child));
            } else if (name.startsWith("Result"))
            {
                i++;
                // Keyed by count; results with the same count are kept in the order read.
                int count = Integer.parseInt(getNodeText(child));
                if (!predictions.containsKey(count))
                    predictions.put(count, new ArrayList<String>());
                // Dropping the six characters of "Result" stores only the suffix, so "ResultA" is
                // stored as "A".
                predictions.get(count).add(name.substring(6));
            }
        }
        // Take the five results with the highest counts, highest first
        int index = 0;
        String prediction1Text = "";
        String prediction2Text = "";
        String prediction3Text = "";
        String prediction4Text = "";
        // Example: ResultA=30, ResultB=30 and ResultC=12 give keys 30 then 12, which fill slots
        // A/30, B/30 and C/12. Slots four and five keep "" and 0, and any result after the fifth
        // is counted but not stored.
        for( Integer k: predictions.descendingKeySet()) {
            for (String val: predictions.get(k)) {
                index++;
                switch (index) {
                    case 1:
                        prediction1 = k;
                        prediction1Text = val;
                        break;
                    case 2:
                        prediction2 = k;
                        prediction2Text = val;
                        break;
                    case 3:
                        prediction3 = k;
                        prediction3Text = val;
                        break;
                    case 4:
                        prediction4 = k;
                        prediction4Text = val;
                        break;
                    case 5:
                        prediction5Value = k;
                        prediction5 = val;
                        break;
                }
            }
        }
        TextLayout stats = new TextLayout(matchId, finalResult1, finalResult2, finalResultX, finalResultTotal, prediction1Text, prediction1, prediction2Text, prediction2, prediction3Text, prediction3, prediction4Text, prediction4, prediction5, prediction5Value);
        this.statistics.put(matchId, stats);
        return;
    }

    private String getNodeText(Node node)
    {
        // The node's whole text; white space between elements gives a text node of its own.
        return node.getTextContent();
    }

    public HashMap getStatistics()
    {
        return this.statistics;
    }

    public void loadMatches(Context context) throws IOException, InterruptedException, ParserConfigurationException, SAXException {
        this.statistics = new HashMap();
        // The context must be a BaseActivity, or this cast throws ClassCastException.
        RawResourceTask task = new RawResourceTask((BaseActivity) context);
        if (this.match != null)
            task.setMatchId(this.match.getId());
        // The flag is set before execute so that the loop below cannot read false and exit before
        // the background thread starts.
        task.setRunning(true);
        task.execute(new String[0]);
        long start = System.currentTimeMillis();
        // Poll until the task finishes or the timeout (in seconds) runs out
        while (task.isRunning())
        {
            Thread.sleep(200);
            // Timeout seconds are scaled to milliseconds, so 10 seconds ends the wait after 10000
            // ms. Clearing the flag only ends this loop and does not stop the read.
            if (System.currentTimeMillis() - start > 1000.0D * AppUtils.getTimeoutSeconds())
                task.setRunning(false);
        }
        // After a read error or a timeout the result is null, parsing is skipped and the
        // statistics map stays empty.
        if (task.getResult() != null)
        {
            org.w3c.dom.Document doc = AppUtils.parseXml(task.getResult());
            NodeList matchNodes = doc.getElementsByTagName("Match" + task.getMatchId());
            Node matchNode = matchNodes.item(0);
            parseMatch(matchNode);
        }
    }

    public void loadMatchesFor(Match pMatch, Context context)
            throws IOException, InterruptedException, ParserConfigurationException, SAXException {
        this.match = pMatch;
        loadMatches(context);
    }
}
