package it.ixtelix.WC2014.ads;

/**
 * Holds the strings and float sizes for one text block. The fields are package-visible, so code in
 * this package can change them after construction.
 */
public class TextLayout
{
  String title;
  float titleSize;
  float titleX;
  float titleY;
  String subtitle;
  float subtitleSize;
  String caption;
  float captionSize;
  int count;
  String footer;
  float footerSize;
  String label;
  float labelSize;
  String note;
  float noteSize;

  /**
   * Arguments are positional and mostly float: title with its size, x and y, then count, then
   * subtitle, caption, footer, label and note, each followed by its size. Swapping two floats
   * still compiles.
   */
  public TextLayout(String pTitle, float pSize, float pX, float pY, int pCount, String pSubtitle, float pSbSize, String pCaption, float pCapSize,
       String pFooter, float pFoSize, String pLabel, float pLaSize, String pNote, float pNoSize)
  {
    title = pTitle;
    titleSize = pSize;
    titleX = pX;
    titleY = pY;
    count = pCount;
    subtitle = pSubtitle;
    subtitleSize = pSbSize;
    caption = pCaption;
    captionSize = pCapSize;
    footer = pFooter;
    footerSize = pFoSize;
    label = pLabel;
    labelSize = pLaSize;
    note = pNote;
    noteSize = pNoSize;
  }

  public float getTitleSize() {
    return titleSize;
  }

  public float getTitleY() {
    return titleY;
  }

  public int getCount() {
    return count;
  }

  public String getSubtitle() {
    return subtitle;
  }

  public float getSubtitleSize() {
    return subtitleSize;
  }

  public String getCaption() {
    return caption;
  }

  public float getCaptionSize() {
    return captionSize;
  }

  public String getFooter() {
    return footer;
  }

  public float getFooterSize() {
    return footerSize;
  }

  public String getLabel() {
    return label;
  }

  public float getLabelSize() {
    return labelSize;
  }

  public String getNote() {
    return note;
  }

  public float getNoteSize() {
    return noteSize;
  }
}
