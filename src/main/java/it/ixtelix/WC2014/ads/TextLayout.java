package it.ixtelix.WC2014.ads;

/**
 * One match's prediction statistics: the shares of the outcomes 1, 2 and X, the number of
 * predictions, and the five most predicted scores with their shares. Shares are in tenths of a
 * percent. The fields are package-visible, so code in this package can change them after
 * construction.
 */
public class TextLayout
{
  String matchId;
  float share1;
  float share2;
  float shareX;
  String score1;
  float score1Share;
  String score2;
  float score2Share;
  int count;
  String score3;
  float score3Share;
  String score4;
  float score4Share;
  String score5;
  float score5Share;

  /**
   * Arguments are positional and mostly float: the match id with the shares of 1, 2 and X, then
   * count, then the five scores, each followed by its share. Swapping two floats still compiles.
   */
  public TextLayout(String pMatchId, float pShare1, float pShare2, float pShareX, int pCount, String pScore1, float pScore1Share, String pScore2, float pScore2Share,
       String pScore3, float pScore3Share, String pScore4, float pScore4Share, String pScore5, float pScore5Share)
  {
    matchId = pMatchId;
    share1 = pShare1;
    share2 = pShare2;
    shareX = pShareX;
    count = pCount;
    score1 = pScore1;
    score1Share = pScore1Share;
    score2 = pScore2;
    score2Share = pScore2Share;
    score3 = pScore3;
    score3Share = pScore3Share;
    score4 = pScore4;
    score4Share = pScore4Share;
    score5 = pScore5;
    score5Share = pScore5Share;
  }

  public float getShare1() {
    return share1;
  }

  public float getShareX() {
    return shareX;
  }

  public int getCount() {
    return count;
  }

  public String getScore1() {
    return score1;
  }

  public float getScore1Share() {
    return score1Share;
  }

  public String getScore2() {
    return score2;
  }

  public float getScore2Share() {
    return score2Share;
  }

  public String getScore3() {
    return score3;
  }

  public float getScore3Share() {
    return score3Share;
  }

  public String getScore4() {
    return score4;
  }

  public float getScore4Share() {
    return score4Share;
  }

  public String getScore5() {
    return score5;
  }

  public float getScore5Share() {
    return score5Share;
  }
}
