/*
 * Draws game text either from bitmap glyph strips or with MIDP system fonts, chosen by
 * GameState.language: values below 3 use the bitmaps, others the device font. loadFonts must run
 * before any bitmap measuring or drawing. It reads each font's PNG strip and .dat description,
 * builds a per-character glyph table, then drops the raw row data. The static initializer draws
 * and measures test strings in the default font to set the script-support flags and
 * glyphsIdentical. textWidth and glyphIndex share accent state (pendingAccentIndex, accentOffset)
 * with drawGlyphs, and drawWrappedText fills and reuses the shared wrappedLines buffer.
 */
package com.renrolia.riosupersoccer;

import java.io.DataInputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFontRenderer {
	/**
	 * Resource base names; index i is the font id used throughout, and loadFonts appends .png and
	 * .dat to each.
	 */
	private static final String[] fontNames;
	private static final byte fontCount;
	private static Font[] fonts;
	/**
	 * Per font: [0] index into fontSizes, [1] index into fontStyles, [2] RGB text colour for the
	 * plain-font path.
	 */
	private static int[][] fontSettings;
	/**
	 * Null unless the .dat flag enables a shadow; when set, holds one RGB value used for the four
	 * offset copies in drawPlainText.
	 */
	private static int[][] shadowColors;
	private static int[][] outlineColors;
	private static final int[] fontSizes;
	private static final int[] fontStyles;
	private static byte[] lineHeights;
	private static byte[] baselines;
	private static byte[] glyphHeights;
	/**
	 * Per font and charset index: {x in strip, width, y of row top in strip, row height, vertical
	 * shift from the first row's baseline}, filled by loadFonts.
	 */
	private static short[][][] glyphTable;
	/**
	 * Raw .dat rows: each rowData row starts with {height, baseline}, and each columnOffsets row
	 * lists glyph boundary x positions; loadFonts frees both once glyphTable is built.
	 */
	private static byte[][][] rowData;
	private static short[][][] columnOffsets;
	private static String[] charSets;
	private static byte[] firstRowHeights;
	private static byte[] firstRowBaselines;
	private static byte[] maxRowHeights;
	private static byte[] letterSpacing;
	/**
	 * These caches end up holding bitmap metrics (first-row height, first-row baseline, tallest
	 * row), overwriting the system-font metrics copied into them just before.
	 */
	private static byte[] lineHeightCache;
	private static byte[] baselineCache;
	private static byte[] glyphHeightCache;
	private static int defaultLineHeight;
	private static final char[][] accentChars;
	private static Image[][] glyphImages;
	/**
	 * Set by glyphIndex for an accented letter to the charset index of the accent glyph;
	 * drawGlyphs draws it over the base glyph and resets it, and zero means no accent is pending.
	 */
	private static int pendingAccentIndex;
	private static int accentOffset;
	private static int accentBaseSize;
	/**
	 * Height used by drawGlyphs for bottom and vertical-centre anchoring.
	 */
	private static int[] bitmapLineHeights;
	public static final boolean arabicSupported;
	public static final boolean bengaliSupported;
	public static final boolean cyrillicSupported;
	private static String shapedText;
	/**
	 * Shared output of drawWrappedText, up to 32 lines; drawing stops at the first null entry.
	 */
	private static String[] wrappedLines;
	private static byte lineCount;
	private static int charsDrawn;
	private static int baseY;
	/**
	 * True when the two probe strings in the static block render to identical pixels; drawText
	 * then skips ArabicText shaping.
	 */
	private static boolean glyphsIdentical;

	/**
	 * Fills glyphTable, charSets, letterSpacing and the metric caches that measuring and bitmap
	 * drawing read. An exception while reading a font's files is caught, leaving that font's
	 * remaining values at their defaults.
	 */
	public static void loadFonts() {
		for (int i = 0; i < fontCount; i++) {
			// Load font image
			try {
				glyphImages[i][0] = Image.createImage("/" + fontNames[i] + ".png");

				System.gc();

				// Load font definition
				DataInputStream dataInput = new DataInputStream(MidletPBSP.vMidletInstance.getClass().getResourceAsStream("/" + fontNames[i] + ".dat"));

				// The .dat layout is read in order: a byte-length char list (read only to advance
				// the stream), a short-length charset, glyph boundary rows, row metric rows, then
				// scalar settings and colours.
				int length = dataInput.readByte();
				String uniqueCharSet = "";

				for (int j = 0; j < length; j++) {
					uniqueCharSet += dataInput.readChar();
				}

				// Order in charSets is the glyph order: the charset index is the glyph index used
				// everywhere below.
				charSets[i] = "";

				length = dataInput.readShort();

				for (int j = 0; j < length; j++) {
					charSets[i] += String.valueOf(dataInput.readChar());
				}

				int count = dataInput.readShort();

				// A boundary row with n entries describes n-1 adjacent glyphs on one strip row.
				columnOffsets[i] = new short[count][];

				for (int j = 0; j < count; j++) {
					length = dataInput.readShort();
					columnOffsets[i][j] = new short[length];

					for (int k = 0; k < length; k++) {
						columnOffsets[i][j][k] = dataInput.readShort();
					}
				}

				count = dataInput.readShort();

				rowData[i] = new byte[count][];

				for (int j = 0; j < count; j++) {
					length = dataInput.readShort();
					rowData[i][j] = new byte[length];

					for (int k = 0; k < length; k++) {
						rowData[i][j][k] = dataInput.readByte();
					}
				}

				letterSpacing[i] = dataInput.readByte();
				// accentBaseSize is a single shared field, so each font overwrites it and the last
				// one read wins.
				accentBaseSize = dataInput.readByte();
				bitmapLineHeights[i] = dataInput.readByte();
				short screenWidth = dataInput.readShort();
				// Example: a value of 240 gives 240/45 = 5, capped to 2, selecting fontSizes[2] =
				// 16 (Font.SIZE_LARGE); 60 gives 1, selecting 0 (Font.SIZE_MEDIUM).
				fontSettings[i][0] = Math.min(2, (screenWidth / 45)); // Font size index, at most 2

				fontSettings[i][1] = dataInput.readByte(); // Font style
				// A third font, if present, is forced to fontStyles[1] (Font.STYLE_BOLD) whatever
				// the file says.
				if (i == 2) {
					fontSettings[i][1] = fontStyles[1];
				}
				fontSettings[i][2] = dataInput.readInt(); // Text color

				byte hasShadowColor = dataInput.readByte();
				byte hasOutlineSolid = dataInput.readByte();
				byte hasOutlineTransparent = dataInput.readByte();
				int shadowColor = dataInput.readInt();
				int outlineColor = dataInput.readInt();

				if (hasShadowColor > 0) {
					shadowColors[i] = new int[1];
					shadowColors[i][0] = shadowColor;
				}
				// Outline data is kept only when both outline flags are non-zero; the flags are
				// stored alongside the colour.
				if (hasOutlineSolid != 0 && hasOutlineTransparent != 0) {
					outlineColors[i] = new int[3];
					outlineColors[i][0] = outlineColor;
					outlineColors[i][1] = hasOutlineSolid;
					outlineColors[i][2] = hasOutlineTransparent;
				}

				dataInput.close();
			} catch (Exception ex) {
			}

			// Create plain font
			fonts[i] = Font.getFont(Font.FACE_SYSTEM, fontStyles[fontSettings[i][1]], fontSizes[fontSettings[i][0]]);
			glyphHeights[i] = (byte) fonts[i].getHeight();
			lineHeights[i] = (byte) fonts[i].getHeight();
			baselines[i] = (byte) fonts[i].getBaselinePosition();

			// These copies are replaced a few lines below by the bitmap metrics, so the caches end
			// up describing the bitmap fonts.
			System.arraycopy(lineHeights, 0, lineHeightCache, 0, lineHeightCache.length);
			System.arraycopy(baselines, 0, baselineCache, 0, baselineCache.length);
			System.arraycopy(glyphHeights, 0, glyphHeightCache, 0, glyphHeightCache.length);

			// Row 0 sets the reference line height and baseline; maxRowHeights keeps the tallest
			// row height, which getLineHeight returns.
			firstRowHeights[i] = rowData[i][0][0];
			firstRowBaselines[i] = rowData[i][0][1];
			maxRowHeights[i] = 0;

			for (int j = 0; j < rowData[i].length; j++) {
				if (rowData[i][j][0] > maxRowHeights[i]) {
					maxRowHeights[i] = rowData[i][j][0];
				}
			}

			System.arraycopy(firstRowHeights, 0, lineHeightCache, 0, lineHeightCache.length);
			System.arraycopy(firstRowBaselines, 0, baselineCache, 0, baselineCache.length);
			System.arraycopy(maxRowHeights, 0, glyphHeightCache, 0, glyphHeightCache.length);

			try {
				// 255 slots, and lookups mask the index with & 255, so charset indices must stay
				// below 255.
				glyphTable[i] = new short[255][5];

				// Store full glyph table
				for (int j = 0; j < charSets[i].length(); j++) {
					// Walks the boundary rows, adding each row's glyph count to rowOffset and its
					// height to colOffset (the strip y of the row) until j falls inside a row.
					// Example: rows of 4 and 3 boundaries hold 3 and 2 glyphs; for j = 4, row 0
					// fails (4 < 3 is false), rowOffset becomes 3, then row 1 matches (4 < 5), so
					// the glyph spans boundaries [1][1] to [1][2].
					int rowIndex = 0, rowOffset = 0, colOffset = 0;
					// Find proper row containing the glyph
					for (rowIndex = 0; rowIndex < columnOffsets[i].length; rowIndex++) {
						if (j < rowOffset + columnOffsets[i][rowIndex].length - 1) {
							break;
						}

						rowOffset += columnOffsets[i][rowIndex].length - 1;
						colOffset += rowData[i][rowIndex][0];
					}

					glyphTable[i][j][0] = columnOffsets[i][rowIndex][j - rowOffset];
					glyphTable[i][j][1] = (short) (columnOffsets[i][rowIndex][1 + j - rowOffset] - columnOffsets[i][rowIndex][j - rowOffset]);
					glyphTable[i][j][2] = (short) colOffset;
					glyphTable[i][j][3] = rowData[i][rowIndex][0];
					// Positive when this row's baseline sits above the first row's, which pushes
					// the glyph down so baselines line up.
					glyphTable[i][j][4] = (short) (firstRowBaselines[i] - rowData[i][rowIndex][1]);
				}
			} catch (Exception ex) {
			}

			// Raw rows are released here; glyphTable now holds everything drawing needs.
			rowData[i] = null;
			columnOffsets[i] = null;
		}

		// Line height for non-bitmap languages: font 0's system font height plus 3 pixels.
		defaultLineHeight = Font.getFont(Font.FACE_SYSTEM, fontStyles[fontSettings[0][1]], fontSizes[fontSettings[0][0]]).getHeight() + 3;
	}

	static {
		// Two fonts are loaded, and fontCount sizes every per-font array below.
		fontNames = new String[] { "fnt_yellow", "numbers" };
		fontCount = (byte) fontNames.length;
		fonts = new Font[fontCount];
		fontSettings = new int[fontCount][3];
		shadowColors = new int[fontCount][];
		outlineColors = new int[fontCount][];
		// Indexed by fontSettings[i][0]; the values match Font.SIZE_SMALL, SIZE_MEDIUM and
		// SIZE_LARGE.
		fontSizes = new int[] { 8, 0, 16 };
		// Match Font.STYLE_PLAIN, STYLE_BOLD and STYLE_ITALIC, indexed by fontSettings[i][1].
		fontStyles = new int[] { 0, 1, 2 };
		lineHeights = new byte[fontCount];
		bitmapLineHeights = new int[fontCount];
		baselines = new byte[fontCount];
		glyphHeights = new byte[fontCount];
		glyphTable = new short[fontCount][][];
		rowData = new byte[fontCount][][];
		columnOffsets = new short[fontCount][][];
		charSets = new String[fontCount];
		firstRowHeights = new byte[fontCount];
		firstRowBaselines = new byte[fontCount];
		maxRowHeights = new byte[fontCount];
		letterSpacing = new byte[fontCount];
		lineHeightCache = new byte[fontCount];
		baselineCache = new byte[fontCount];
		glyphHeightCache = new byte[fontCount];
		// Accent glyphs looked up by glyphIndex: the first row serves letters with five variants,
		// the second letters with four.
		accentChars = new char[][] { { '`', '\u00b4', '\u02c6', '\u02dc', '\u00a8' }/* for A and O */,
				{ '`', '\u00b4', '\u02c6', '\u00a8' } /* for E, I and U */ };
		glyphImages = new Image[fontCount][5];
		wrappedLines = new String[32];

		String t0 = "!!!!!!!!!!";
		String t1 = "\u0627\u0644\u0645\u0633\u062d!!!!!!!!!!";

		// Probe: draws two strings into squares one default-font height wide and compares them
		// pixel by pixel; the result sets glyphsIdentical.
		Image img0 = Image.createImage(Font.getDefaultFont().getHeight(), Font.getDefaultFont().getHeight());
		Image img1 = Image.createImage(Font.getDefaultFont().getHeight(), Font.getDefaultFont().getHeight());

		Graphics g = img0.getGraphics();
		g.drawString(t1, 0, 0, 0);
		g = img1.getGraphics();
		g.drawString(t0, 0, 0, 0);

		int pixels0[] = new int[img0.getWidth() * img0.getHeight()];
		int pixels1[] = new int[img1.getWidth() * img1.getHeight()];

		img0.getRGB(pixels0, 0, img0.getWidth(), 0, 0, img0.getWidth(), img0.getHeight());
		img1.getRGB(pixels1, 0, img1.getWidth(), 0, 0, img1.getWidth(), img1.getHeight());

		boolean iguales = true;

		for (int i = 0; i < pixels0.length; i++) {
			if (pixels0[i] != pixels1[i]) {
				iguales = false;
				break;
			}
		}

		glyphsIdentical = iguales;

		// Support is judged by whether two distinct characters of the script measure differently
		// in the default font.
		arabicSupported = Font.getDefaultFont().stringWidth(String.valueOf('\u0627')) != Font.getDefaultFont().stringWidth(String.valueOf('\u0628'));
		bengaliSupported = Font.getDefaultFont().stringWidth(String.valueOf('\u09f7')) != Font.getDefaultFont().stringWidth(String.valueOf('\u0985'));

		// Verificar soporte cirílico
		String t2 = "\u044c\u044c\u044c\u044c\u044c\u044c";
		String t3 = "\u0434\u0434\u0434\u0434\u0434\u0434";

		iguales = false;

		Image img2 = Image.createImage(Font.getDefaultFont().getHeight(), Font.getDefaultFont().getHeight());
		Image img3 = Image.createImage(Font.getDefaultFont().getHeight(), Font.getDefaultFont().getHeight());

		Graphics g2 = img2.getGraphics();
		g2.drawString(t3, 0, 0, 0);
		Graphics g3 = img3.getGraphics();
		g3.drawString(t2, 0, 0, 0);

		int pixels2[] = new int[img2.getWidth() * img2.getHeight()];
		int pixels3[] = new int[img3.getWidth() * img3.getHeight()];

		img2.getRGB(pixels2, 0, img2.getWidth(), 0, 0, img2.getWidth(), img2.getHeight());
		img3.getRGB(pixels3, 0, img3.getWidth(), 0, 0, img3.getWidth(), img3.getHeight());

		// Here the flag is set the other way round: cyrillicSupported is true when the two renders
		// differ in any pixel.
		for (int i = 0; i < pixels2.length; i++) {
			if (pixels2[i] != pixels3[i]) {
				iguales = true;
				break;
			}
		}

		cyrillicSupported = iguales;
	}

	/**
	 * For languages 0 to 2, sums glyph width plus letterSpacing per character, so trailing spacing
	 * is included; e.g. widths 5 and 7 with spacing 1 give 14. Other languages measure with the
	 * device font.
	 */
	public static int textWidth(int fontId, String s) {
		if (GameState.language < 3) {
			int width = 0;
			int length;
			if ((length = s.length()) == 0) {
				return 0;
			}
			char c;
			for (int i = 0; i < length; i++) {

				c = s.charAt(i);
				width += glyphTable[fontId][glyphIndex(fontId, c) & 255][1] + letterSpacing[fontId];
			}
			// glyphIndex sets accent state as a side effect; clearing it here keeps a measurement
			// from leaving an accent that drawGlyphs would draw on its next glyph.
			pendingAccentIndex = 0;
			accentOffset = 0;
			return width;
		} else {
			return fonts[fontId].stringWidth(s);
		}
	}

	/**
	 * Maps a character to its charset index. Accented Latin-1 vowels map to their base letter and
	 * also record the accent glyph and a vertical offset in shared state. Example: 201 (É) maps to
	 * E with accentChars[1][1], and accentBaseSize 10 gives accentOffset -(10 >> 1) + 6 = 1.
	 */
	private static int glyphIndex(int font, int c) {
		int index = charSets[font].indexOf(c);
		if (c >= 192 && c <= 196) { // Uppercase A with grave, acute, circumflex, tilde, diaeresis
			index = charSets[font].indexOf("A");
			pendingAccentIndex = charSets[font].indexOf(accentChars[0][c - 192]);
			accentOffset = -((accentBaseSize >> 1) - (accentBaseSize >> 2));
		} else if (c >= 200 && c <= 203) { // Uppercase E with grave, acute, circumflex, diaeresis
			index = charSets[font].indexOf("E");
			pendingAccentIndex = charSets[font].indexOf(accentChars[1][c - 200]);
			accentOffset = -(accentBaseSize >> 1) + 6;
		} else if (c >= 204 && c <= 207) { // Uppercase I with grave, acute, circumflex, diaeresis
			index = charSets[font].indexOf("I");
			pendingAccentIndex = charSets[font].indexOf(accentChars[1][c - 204]);
			accentOffset = -((accentBaseSize >> 1) - (accentBaseSize >> 2));
		} else if (c >= 210 && c <= 214) { // Uppercase O with grave, acute, circumflex, tilde, diaeresis
			index = charSets[font].indexOf("O");
			pendingAccentIndex = charSets[font].indexOf(accentChars[0][c - 210]);
			accentOffset = -((accentBaseSize >> 1) - accentBaseSize << 1);
		} else if (c >= 217 && c <= 220) { // Uppercase U with grave, acute, circumflex, diaeresis
			index = charSets[font].indexOf("U");
			pendingAccentIndex = charSets[font].indexOf(accentChars[1][c - 217]);
			accentOffset = -((accentBaseSize >> 1) - (accentBaseSize >> 2));
		} else if (c >= 224 && c <= 228) { // Lowercase a with grave, acute, circumflex, tilde, diaeresis
			index = charSets[font].indexOf("a");
			pendingAccentIndex = charSets[font].indexOf(accentChars[0][c - 224]);
			accentOffset = -(accentBaseSize >> 1) + 1;
		} else if (c >= 232 && c <= 235) { // Lowercase e with grave, acute, circumflex, diaeresis
			index = charSets[font].indexOf("e");
			pendingAccentIndex = charSets[font].indexOf(accentChars[1][c - 232]);
			accentOffset = -(accentBaseSize >> 1) + 1;
		} else if (c >= 236 && c <= 239) { // Lowercase i (drawn on dotless i) with grave, acute, circumflex, diaeresis
			index = charSets[font].indexOf(305);
			pendingAccentIndex = charSets[font].indexOf(accentChars[1][c - 236]);
			accentOffset = -((accentBaseSize >> 1) - accentBaseSize);
		} else if (c >= 242 && c <= 246) { // Lowercase o with grave, acute, circumflex, tilde, diaeresis
			index = charSets[font].indexOf("o");
			pendingAccentIndex = charSets[font].indexOf(accentChars[0][c - 242]);
			accentOffset = -(accentBaseSize >> 1) + 1;
		} else if (c >= 249 && c <= 252) { // Lowercase u with grave, acute, circumflex, diaeresis
			index = charSets[font].indexOf("u");
			pendingAccentIndex = charSets[font].indexOf(accentChars[1][c - 249]);
			accentOffset = -(accentBaseSize >> 1) + 1;
		}
		// Unknown characters fall back to the last charset glyph, so the charset's final entry
		// serves as the replacement glyph.
		if (index == -1) {
			index = charSets[font].length() - 1; // If character not found,
													// show last character
		}
		return index;
	}

	/**
	 * Bitmap languages get the tallest glyph row from glyphHeightCache; others get
	 * defaultLineHeight.
	 */
	public static int getLineHeight(int font) {
		if (GameState.language < 3) {
			return glyphHeightCache[font];
		} else {
			return defaultLineHeight;
		}
	}

	/**
	 * Languages 0 to 2 use bitmap glyphs. Language 5 uses the system font, and ArabicText.shape
	 * unless the probe found identical rendering. The rest use the system font on the unchanged
	 * string. A negative charLimit means the whole string.
	 */
	public static void drawText(Graphics g, int font, String s, int x, int y, int anchor, int charLimit) {

		if (!glyphsIdentical) {

			if (GameState.language == 5) {
				shapedText = ArabicText.shape(s);
			}
		}

		if (GameState.language < 3) {
			drawGlyphs(g, font, s, x, y, anchor, charLimit);
		} else {
			if (GameState.language != 5) {
				drawPlainText(g, font, s, x, y, anchor, charLimit);
			} else {
				if (glyphsIdentical) {
					// Language 5 is raised by an eighth of defaultLineHeight, e.g. 19 >> 3 = 2
					// pixels.
					drawPlainText(g, font, s, x, y - (defaultLineHeight >> 3), anchor, charLimit);
				} else {
					drawPlainText(g, font, shapedText, x, y - (defaultLineHeight >> 3), anchor, charLimit);
				}
			}
		}
	}

	/**
	 * Forces language 0 for the call, so textWidth (used for anchoring inside drawGlyphs) measures
	 * with the same bitmap table that drawGlyphs draws with; the previous language is restored
	 * afterwards.
	 */
	public static void drawTextNoAccents(Graphics g, int font, String s, int x, int y, int anchor, int charLimit) {
		byte previousState = GameState.language;
		GameState.language = 0;
		drawGlyphs(g, font, s, x, y, anchor, charLimit);
		GameState.language = previousState;
	}

	/**
	 * Draws each character by clipping to its glyph cell and drawing the whole strip image offset
	 * so that cell lands at x; accents are drawn the same way over the base letter.
	 */
	private static void drawGlyphs(Graphics g, int font, String s, int x, int y, int anchor, int charLimit) {
		int fontImage;
		// Bits 8 and up of anchor pick the glyphImages slot; the low bits are Graphics anchor
		// flags (1 HCENTER, 8 RIGHT, 2 VCENTER, 64 BOTTOM).
		fontImage = anchor >> 8;
		int i = 0; // 0-based position
		int glyph;
		// A negative charLimit means the whole string; larger values are capped at its length.
		charLimit = charLimit >= 0 ? Math.min(charLimit, s.length()) : s.length();

		if ((anchor & 1) != 0) {
			// Example: a text width of 50 at x = 100 starts drawing at 75. textWidth also clears
			// accent state before the loop starts.
			x -= textWidth(font, s) >> 1; // Horizontal center
		} else if ((anchor & 8) != 0) {
			x -= textWidth(font, s); // Right
		}
		if ((anchor & 64) != 0) {
			y -= bitmapLineHeights[font]; // Bottom
		} else if ((anchor & 2) != 0) {
			y -= bitmapLineHeights[font] >> 1; // Vertical center
		}

		// The caller's clip is saved because clipRect can only narrow it; it is restored after
		// each glyph.
		final int clipX = g.getClipX();
		final int clipY = g.getClipY();
		final int clipW = g.getClipWidth();
		final int clipH = g.getClipHeight();

		while (i < charLimit) {
			i++;
			glyph = glyphIndex(font, s.charAt(i - 1));

			// Narrows the clip to the glyph's cell: width [1] and row height [3] at y shifted by
			// the baseline offset [4], intersected with the current clip and never negative.
			g.clipRect((x > g.getClipX() ? Math.max(g.getClipX(), x) : x), (y + glyphTable[font][glyph & 255][4] > g.getClipY() ? Math
				.max(g.getClipY(), y + glyphTable[font][glyph & 255][4]) : y + glyphTable[font][glyph & 255][4]),
			// width
				Math.max(0, Math.min(glyphTable[font][glyph & 255][1], g.getClipX() + g.getClipWidth() - x)),
				// height
				Math.max(0, Math.min(glyphTable[font][glyph & 255][3], g.getClipY() + g.getClipHeight()
					- (y + glyphTable[font][glyph & 255][4]))));

			// Offsetting by the glyph's strip x [0] and row top [2] places that cell at (x, y +
			// shift).
			g.drawImage(glyphImages[font][fontImage], x - glyphTable[font][glyph & 255][0], y
				- glyphTable[font][glyph & 255][2] + glyphTable[font][glyph & 255][4], Graphics.LEFT | Graphics.TOP);

			// Draw accent
			if (pendingAccentIndex != 0) {
				// Centres the accent over the base glyph, e.g. base width 8 and accent width 4
				// give accentX = x + 2.
				int accentX = x + (glyphTable[font][glyph & 255][1] >> 1)
					- (glyphTable[font][pendingAccentIndex][1] >> 1);

				g.clipRect(
						(accentX > g.getClipX() ? Math.max(g.getClipX(), accentX) : accentX),
						(y + glyphTable[font][pendingAccentIndex][4] - accentOffset > g.getClipY() ? Math
								.max(g.getClipY(), y + glyphTable[font][pendingAccentIndex][4] - accentOffset)
							: y + glyphTable[font][pendingAccentIndex][4] - accentOffset),
						// width
						Math.max(0, Math.min(glyphTable[font][pendingAccentIndex][1], g.getClipX()
							+ g.getClipWidth() - accentX)),
						// height
						Math.max(0, Math.min(glyphTable[font][pendingAccentIndex][3], g.getClipY()
							+ g.getClipHeight() - y + glyphTable[font][pendingAccentIndex][4] - accentOffset)));

				// accentOffset is subtracted, so a positive value lifts the accent.
				g.drawImage(glyphImages[font][fontImage], accentX - glyphTable[font][pendingAccentIndex][0], y
					- glyphTable[font][pendingAccentIndex][2] + glyphTable[font][pendingAccentIndex][4]
					- accentOffset, Graphics.LEFT | Graphics.TOP);

				// Reset so the accent belongs to this glyph alone.
				pendingAccentIndex = 0;
				accentOffset = 0;
			}

			// Advances by glyph width plus letterSpacing, the same step textWidth sums.
			x += glyphTable[font][glyph & 255][1] + letterSpacing[font];
			g.setClip(clipX, clipY, clipW, clipH);
		}

		g.setClip(clipX, clipY, clipW, clipH);
	}

	/**
	 * System-font path: adjusts x and y by hand for the requested anchor, then draws the first
	 * charLimit characters with anchor 0, which MIDP treats as top-left.
	 */
	private static void drawPlainText(Graphics g, int font, String s, int x, int y, int anchor, int charLimit) {
		charLimit = charLimit >= 0 ? Math.min(charLimit, s.length()) : s.length();
		g.setFont(fonts[font]);

		if ((anchor & 1) != 0) {
			x -= fonts[font].stringWidth(s) >> 1; // Horizontal center
		} else if ((anchor & 8) != 0) {
			x -= fonts[font].stringWidth(s); // Right
		}
		// Vertical centre and bottom are tested independently, so both flags together subtract
		// both amounts.
		if ((anchor & 2) != 0) {
			y -= lineHeights[font] >> 1; // Vertical center
		}
		if ((anchor & 64) != 0) {
			y -= baselines[font]; // Bottom
		}

		if (outlineColors[font] != null) {
			g.setColor(outlineColors[font][0]);
		}
		// The shadow is four copies offset by one pixel left, right, down and up, drawn before the
		// main text so the main text stays on top.
		if (shadowColors[font] != null) {
			g.setColor(shadowColors[font][0]);
			g.drawString(s.substring(0, charLimit), x + 1, y, 0);
			g.drawString(s.substring(0, charLimit), x - 1, y, 0);
			g.drawString(s.substring(0, charLimit), x, y + 1, 0);
			g.drawString(s.substring(0, charLimit), x, y - 1, 0);
		}
		g.setColor(fontSettings[font][2]);
		g.drawString(s.substring(0, charLimit), x, y, 0);
	}

	public static void drawWrappedText(Graphics g, int font, String[] paragraph, int x, int y, int width, int height,
			int anchor, int align, int charsToDraw, boolean justifySpaces, boolean setNextLine) {
		charsDrawn = 0;

		// A negative charsToDraw is treated as 999 characters.
		if (charsToDraw < 0) {
			charsToDraw = 999;
		}

		baseY = y;

		if (justifySpaces) {

			int spaceX0 = 0, line0 = 0;
			int stringWidth0 = 0;
			String wholeText0;
			byte lines0 = 0;

			// The shared buffer is cleared first because drawing stops at the first null entry.
			for (int i = 0; i < wrappedLines.length; i++) {
				wrappedLines[i] = null;
			}

			for (int i0 = 0; i0 < paragraph.length; i0++) {
				wholeText0 = paragraph[i0];

				for (int i = 0; i < wholeText0.length(); i++) {
					// Separators are space and '/'. spaceX0 remembers the end of the last
					// separator reached while the line was still narrower than width, and that is
					// where the line will be cut.
					if (wholeText0.charAt(i) == ' ' || wholeText0.charAt(i) == '/' || i + 1 == wholeText0.length()) {
						if (stringWidth0 < width) {
							spaceX0 = i + 1; // +1: include space character
												// itself
						}
					}

					// Break at a separator once the line is full, and always at the last character
					if ((wholeText0.charAt(i) == ' ' || wholeText0.charAt(i) == '/') && stringWidth0 >= width
							|| i + 1 == wholeText0.length()) {
						// The cut line keeps its trailing separator; the characters between the
						// cut and the current position are re-measured as the start of the next
						// line's width.
						wrappedLines[lines0] = wholeText0.substring(line0, spaceX0);

						// Width of the characters carried over to the next line
						stringWidth0 = 0;
						for (int j0 = spaceX0; j0 < i; j0++) {
							stringWidth0 += textWidth(font, wholeText0.substring(j0, j0 + 1));
						}

						lines0++;
						line0 = spaceX0;
						spaceX0 = i + 1; // +1: include space character
											// itself
					}

					if (i < wholeText0.length()) {
						stringWidth0 += textWidth(font, wholeText0.substring(i, i + 1));
					}

					// Emits what is left of the paragraph after its last cut as a final line.
					if (i + 1 >= wholeText0.length() && line0 < i + 1) {
						wrappedLines[lines0] = wholeText0.substring(line0, i + 1);
						lines0++;
					}
				}

				// Each paragraph starts on a fresh line.
				line0 = 0;
				spaceX0 = 0;
				stringWidth0 = 0;
			}

			lineCount = lines0;
		}

		// Vertical alignment uses the 30-pixel row step: e.g. 4 lines with bottom align move the
		// block up 120, with centre align up 60.
		if ((align & 64) != 0) { // Bottom
			baseY -= 30 * lineCount;
		} else if ((align & 2) != 0) { // Vertical center
			baseY -= (30 * lineCount) >> 1;
		}

		if (wrappedLines == null || charsToDraw == 0) {
			// Nothing to draw
			return;
		}

		int lines = 0;
		int rowY = baseY;

		while (lines < wrappedLines.length && wrappedLines[lines] != null) {
			// Each line counts its length minus one, leaving out the trailing separator. Example:
			// with charsToDraw 7 and lines "Hello " and "world ", the first adds 5 and is drawn in
			// full; the second brings the total to 10, so it is drawn with limit 6 - 1 - 3 = 2,
			// showing "wo".
			charsDrawn += wrappedLines[lines].length() - 1;
			// Don't draw more lines when limit of characters is reached
			if (charsToDraw < charsDrawn) {
				// Draw remaining characters on current line
				drawText(
					g,
					font,
					wrappedLines[lines],
					x,
					rowY,
					anchor,
					wrappedLines[lines].length() - 1 - (charsDrawn - charsToDraw));
				break;
			}

			// Language 5 ignores x and anchor, drawing each line at x = 180 with anchor 17
			// (HCENTER | TOP).
			if (GameState.language != 5) {
				drawText(g, font, wrappedLines[lines], x, rowY, anchor, -1);
			} else {
				// Arabic lines are centred horizontally at a fixed position
				drawText(g, font, wrappedLines[lines], 180, rowY, 17, -1);
			}
			rowY += 30;
			lines++;
		}
	}

	/**
	 * Applies the same wrapping rule as drawWrappedText without storing lines, measures with font
	 * 0 whatever font will draw, and returns the line count.
	 */
	public static byte countWrappedLines(String[] paragraph, int width, int horizontalGap) {
		int spaceX0 = 0, line0 = 0;
		int stringWidth0 = 0;
		String wholeText0;
		byte lines0 = 0;

		for (int i0 = 0; i0 < paragraph.length; i0++) {
			wholeText0 = paragraph[i0];

			for (int i = 0; i < wholeText0.length(); i++) {
				if (wholeText0.charAt(i) == ' ' || wholeText0.charAt(i) == '/' || i + 1 == wholeText0.length()) {
					if (stringWidth0 < width) {
						spaceX0 = i + 1; // +1: include space character itself
					}
				}

				// Break at a separator once the line is full, and always at the last character
				if ((wholeText0.charAt(i) == ' ' || wholeText0.charAt(i) == '/') && stringWidth0 >= width
						|| i + 1 == wholeText0.length()) {

					// Width of the characters carried over to the next line
					stringWidth0 = 0;
					for (int j0 = spaceX0; j0 < i; j0++) {
						stringWidth0 += textWidth(0, wholeText0.substring(j0, j0 + 1));
					}

					lines0++;
					line0 = spaceX0;
					spaceX0 = i + 1; // +1: include space character itself
				}

				if (i < wholeText0.length()) {
					stringWidth0 += textWidth(0, wholeText0.substring(i, i + 1));
				}

				if (i + 1 >= wholeText0.length() && line0 < i + 1) {

					lines0++;
				}
			}

			line0 = 0;
			spaceX0 = 0;
			stringWidth0 = 0;
		}

		return lines0;
	}
}
