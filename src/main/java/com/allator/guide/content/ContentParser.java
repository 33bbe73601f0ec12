/*
 * Splits text into an ordered flat list of blocks, each either plain text (type 0) or an http or
 * https URL (type 1). The constructor parses immediately. Blank-line runs are normalised, then
 * every line is cut at its URLs into trimmed text pieces and URL pieces.
 */
package com.allator.guide.content;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ContentParser {

  private String text;
  public Blocks blocks;

  /**
   * \S+ runs to the next whitespace, so trailing punctuation becomes part of the URL.
   */
  private static final Pattern URL_PATTERN = Pattern.compile("https?:\\/\\/\\S+");
  // Splits the text into lines
  private static final Pattern NEWLINE_PATTERN = Pattern.compile("\n");
  // A URL at the start or after a space, or a line break; not used by the parser
  private static final Pattern BLOCK_PATTERN = Pattern.compile(
    "((^| )(?>" + URL_PATTERN.pattern() + ")|" + NEWLINE_PATTERN + ")");

  public ContentParser(String text) {
    this.text = text;

    parse();
  }

  private void parse() {
    // \n{2,} -> \n\n
    String normalized = text.replaceAll("\n{2,}", "\n\n");
    // \n +\n -> \n\n
    normalized = normalized.replaceAll("\n +\n", "\n\n");

    blocks = new Blocks();
    List<Block> rowBlocks = new ArrayList<>();
    // split drops trailing empty strings, but blank lines inside the text stay as empty rows.
    for (String text : normalized.split(NEWLINE_PATTERN.pattern())) {
      Block bl = new Block();
      bl.text = text;
      bl.type = 0;
      rowBlocks.add(bl);
    }
    for (Block src : rowBlocks) {
      Matcher m = URL_PATTERN.matcher(src.text);
      List<Block> children = new ArrayList<>();
      int blockStart = 0;
      while (m.find()) {
        int start = m.start();
        // Text between the previous URL and this one is trimmed; pieces left empty are skipped.
        String txt = src.text.substring(blockStart, start).trim();
        String url = m.group();
        if (txt.length() > 0) {
          Block b = new Block();
          b.text = txt;
          b.type = 0;
          children.add(b);
        }
        Block ub = new Block();
        ub.text = url;
        ub.type = 1;
        children.add(ub);
        blockStart = m.end();
      }
      String lastText = src.text.substring(blockStart).trim();
      if (lastText.length() > 0) {
        Block b = new Block();
        b.text = lastText;
        b.type = 0;
        children.add(b);
      }

      if (children.size() > 0)
        blocks.items.addAll(children);
      else
        blocks.items.add(src);
    }
  }

  public static final class Block implements Serializable {
    public String text;
    // 0 for plain text, 1 for a URL
    public int type;
  }

  public static final class Blocks implements Serializable {
    public List<Block> items = new ArrayList<>();

    public final List<String> toStrings() {
      List<String> result = new ArrayList<>();
      for (Block bl : items) {
        result.add(bl.text);
      }
      return result;
    }
  }
}
