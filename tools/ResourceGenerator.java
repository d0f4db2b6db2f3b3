// ResourceGenerator: writes every binary resource that Rio Super Soccer loads into src/main/resources:
// placeholder PNGs (plain colours), the indexed /bodies.png and /closet.png with the 24 team palettes
// in /pal, the bitmap fonts /fnt_yellow and /numbers (.png + .dat, glyphs drawn from system fonts),
// the sprite data .anu files and silent .mid/.wav sounds. Plain Java SE, JDK only.
// Run from the repository root:  java tools/ResourceGenerator.java
// Re-run it whenever src/main/resources/*.txt change: the yellow font covers the characters they use.
// Glyphs come from DejaVu Sans Bold and Noto Sans (Bengali, Arabic) files: on Debian
// `apt-get install -y fonts-dejavu-core fonts-noto-core`; characters no font draws are reported.
import java.awt.*;
import java.awt.font.*;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.List;
import java.util.regex.*;
import java.util.zip.*;
import javax.imageio.ImageIO;

/**
 * Generates every resource file into OUT through five writers that main runs in turn: flat or
 * shape-drawn ARGB PNGs, hand-built indexed PNGs with a palette table, binary sprite descriptions,
 * bitmap font sheets with their metrics files, and silent MIDI and WAV clips. None of the writers
 * reads another's output. Shared constants tie the files together: BODY_W, BODY_H and POSES size
 * both bodies.png and the player sprite modules, and TEAM feeds closet.png, bodies.png and /pal.
 * The goalie and explosion strip widths drawn in images() reappear as literal image sizes (392x56,
 * 192x48) in sprites(), so changing one side needs the matching change on the other. Only the font
 * writer reads input: the language texts in OUT and the ArabicText source.
 */
public class ResourceGenerator {
    /**
     * Relative path, so it is resolved against the JVM's working directory; every writer puts its
     * file here and fonts() also reads the language texts from it.
     */
    static final File OUT = new File("src/main/resources");
    /**
     * Base names of the .txt files that fonts() scans for characters; a language missing from this
     * list contributes no glyphs to the yellow font.
     */
    static final String[] TEXTS = {"english", "spanish", "brazilian", "russian", "bengale", "arabic"};

    public static void main(String[] args) throws Exception {
        // Set before any image or font is created, so Graphics2D and Font work without a display.
        System.setProperty("java.awt.headless", "true");
        // Creates the directory tree if it is absent; the boolean result is ignored, so an
        // unwritable path only shows up later as an IOException from the first writer.
        OUT.mkdirs();
        images();
        palettes();
        sprites();
        fonts();
        sounds();
    }

    // ---------------------------------------------------------------- plain images
    // A shape is {kind, x, y, w, h, argb}: kind 0 filled rect, 1 filled oval, 2 oval ring (3 px).
    static BufferedImage draw(int w, int h, int bg, int[]... shapes) {
        // ARGB, so a background colour with alpha 0 leaves the PNG transparent around the shapes.
        BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = im.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Src stores the background colour, alpha included, exactly as given instead of blending
        // it into the zeroed image.
        g.setComposite(AlphaComposite.Src);
        g.setColor(new Color(bg, true));
        g.fillRect(0, 0, w, h);
        // Shapes blend over the background, so translucent ones such as the shadows and pad
        // circles keep their alpha.
        g.setComposite(AlphaComposite.SrcOver);
        for (int[] s : shapes) {
            g.setColor(new Color(s[5], true));
            // Kind 0 and 1 fill; any other kind draws the ring, inset by 1 px and shrunk by 3 so
            // the 3 px stroke, which straddles its path, stays roughly inside the w x h box.
            if (s[0] == 0) g.fillRect(s[1], s[2], s[3], s[4]);
            else if (s[0] == 1) g.fillOval(s[1], s[2], s[3], s[4]);
            else { g.setStroke(new BasicStroke(3)); g.drawOval(s[1] + 1, s[2] + 1, s[3] - 3, s[4] - 3); }
        }
        g.dispose();
        return im;
    }

    /**
     * r always forces full alpha, so callers pass a 24-bit colour; o takes the argb unchanged, so
     * callers must include alpha, e.g. 0x80000000 gives a half-transparent black shadow.
     */
    static int[] r(int x, int y, int w, int h, int rgb) { return new int[]{0, x, y, w, h, 0xFF000000 | rgb}; }
    static int[] o(int x, int y, int w, int h, int argb) { return new int[]{1, x, y, w, h, argb}; }

    static void png(String name, BufferedImage im) throws IOException { ImageIO.write(im, "png", new File(OUT, name)); }
    /**
     * One opaque colour over the whole image, since the alpha byte is forced to 0xFF.
     */
    static void plain(String name, int w, int h, int rgb) throws IOException { png(name, draw(w, h, 0xFF000000 | rgb)); }
    static void shape(String name, int w, int h, int bg, int[]... s) throws IOException { png(name, draw(w, h, bg, s)); }

    // Horizontal strip of n frames fw x fh, frame i painted with frames[i] shifted by i*fw.
    static void strip(String name, int fw, int fh, int[][]... frames) throws IOException {
        List<int[]> all = new ArrayList<>();
        // Each shape is cloned before its x is shifted; goalie() passes the same top shapes in six
        // frames, and shifting them in place would add every frame's offset to them.
        for (int i = 0; i < frames.length; i++)
            for (int[] s : frames[i]) { int[] c = s.clone(); c[1] += i * fw; all.add(c); }
        // Background 0 keeps the strip transparent; e.g. four 48 px frames give a 192x48 sheet
        // with frame 2 shifted 96 px right.
        png(name, draw(fw * frames.length, fh, 0, all.toArray(new int[0][])));
    }

    static void images() throws IOException {
        // screens (360x640)
        plain("bg_generic.png", 360, 640, 0x1F4E8C);
        plain("bg_mainmenu.png", 360, 640, 0x283593);
        plain("bg_splash.png", 360, 640, 0x4FC3F7);
        plain("bg_select_team.png", 360, 640, 0x37474F);
        plain("renrolia.png", 240, 120, 0xE53935);
        plain("header.png", 360, 72, 0x102040);
        plain("sk_left.png", 90, 60, 0x43A047);
        plain("sk_right.png", 90, 60, 0xE53935);
        plain("present.png", 300, 120, 0xFB8C00);
        plain("btn_play.png", 88, 88, 0x43A047);
        plain("btn_options.png", 88, 88, 0x29B6F6);
        plain("btn_howtoplay.png", 88, 88, 0xFFA000);
        plain("titulo.png", 300, 200, 0xD32F2F);
        // Four 48x48 frames built from fireball(), whose 24x40 oval at (4,4) fits inside each
        // frame.
        strip("ball_fire.png", 48, 48, fireball(0xFF6F00), fireball(0xFF9800), fireball(0xFFC107), fireball(0xFF9800));
        shape("clouds.png", 120, 48, 0, o(0, 8, 120, 40, 0xFFFFFFFF));
        plain("speaker.png", 80, 64, 0x9E9E9E);
        plain("banco.png", 200, 90, 0x8D6E63);
        plain("locked.png", 64, 80, 0xB71C1C);
        // The same skin index feeds player<i>.png and head_<i+1>.png, so the two file series are
        // numbered one apart.
        int[] skins = {0xF5D0B0, 0xE0B080, 0xF0C890, 0xB07840, 0x6B4423};
        for (int i = 0; i < 5; i++) {
            plain("player" + i + ".png", 80, 180, skins[i]);
            shape("head_" + (i + 1) + ".png", 20, 20, 0, o(0, 0, 20, 20, 0xFF000000 | skins[i]));
        }
        plain("grass.png", 360, 160, 0x4CAF50);
        plain("sand.png", 360, 160, 0xF4D58D);
        plain("soil.png", 360, 160, 0xA0522D);
        plain("ice.png", 360, 160, 0xD6F0FF);
        plain("asphalt.png", 360, 160, 0x555555);
        // pitch tiles: one 192x192 tile (ScreenGeometry cells are 192 px)
        plain("tiles_grass.png", 192, 192, 0x3C8D2F);
        // Each surface tile is a single 192x192 colour.
        plain("tiles_beach.png", 192, 192, 0xE6CF8B);
        plain("tiles_arena.png", 192, 192, 0xB5651D);
        plain("tiles_ice.png", 192, 192, 0xCFEFFF);
        plain("tiles_asphalt.png", 192, 192, 0x5A5A5A);
        // flags 72x48 (team order of GameImages.loadFlagImage)
        flag("spain", 0xF1BF00, r(0, 0, 72, 12, 0xAA151B), r(0, 36, 72, 12, 0xAA151B));
        // flag() prefixes the background with full alpha and names the file <name>_small.png; r
        // shapes are opaque.
        flag("england", 0xFFFFFF, r(30, 0, 12, 48, 0xCE1124), r(0, 18, 72, 12, 0xCE1124));
        flag("argentina", 0xFFFFFF, r(0, 0, 72, 16, 0x74ACDF), r(0, 32, 72, 16, 0x74ACDF));
        flag("france", 0xFFFFFF, r(0, 0, 24, 48, 0x0055A4), r(48, 0, 24, 48, 0xEF4135));
        flag("mexico", 0xFFFFFF, r(0, 0, 24, 48, 0x006847), r(48, 0, 24, 48, 0xCE1126));
        // o is used here, so the disc colour carries its own alpha byte.
        flag("japan", 0xFFFFFF, o(22, 10, 28, 28, 0xFFBC002D));
        flag("italy", 0xFFFFFF, r(0, 0, 24, 48, 0x009246), r(48, 0, 24, 48, 0xCE2B37));
        flag("cameroon", 0xCE1126, r(0, 0, 24, 48, 0x007A5E), r(48, 0, 24, 48, 0xFCD116));
        flag("indonesia", 0xFFFFFF, r(0, 0, 72, 24, 0xFF0000));
        flag("germany", 0xDD0000, r(0, 0, 72, 16, 0x000000), r(0, 32, 72, 16, 0xFFCE00));
        flag("brazil", 0x009C3B, r(14, 8, 44, 32, 0xFFDF00), o(24, 12, 24, 24, 0xFF002776));
        flag("portugal", 0xFF0000, r(0, 0, 28, 48, 0x006600));
        // match
        shape("cercle.png", 160, 160, 0, new int[]{2, 0, 0, 160, 160, 0xFFFFFFFF});
        plain("pausa.png", 48, 48, 0x90A4AE);
        shape("ball_big.png", 20, 20, 0, o(0, 0, 20, 20, 0xFF000000), o(2, 2, 16, 16, 0xFFFFFFFF));
        shape("ball_medium.png", 16, 16, 0, o(0, 0, 16, 16, 0xFF000000), o(2, 2, 12, 12, 0xFFFFFFFF));
        shape("ball_small.png", 12, 12, 0, o(0, 0, 12, 12, 0xFF000000), o(1, 1, 10, 10, 0xFFFFFFFF));
        shape("shadow_ball.png", 16, 8, 0, o(0, 0, 16, 8, 0x80000000));
        shape("shadow_player.png", 32, 12, 0, o(0, 0, 32, 12, 0x60000000));
        // White frame with a grey inset: the north goal leaves 4 px at the top, the south goal
        // none, so the open side differs.
        shape("goal_n.png", 160, 40, 0xFFFFFFFF, r(4, 4, 152, 36, 0xCFD8DC));
        shape("goal_s.png", 160, 40, 0xFFFFFFFF, r(4, 0, 152, 36, 0xCFD8DC));
        shape("dospuntos.png", 12, 32, 0, r(2, 6, 8, 8, 0xFFFFFF), r(2, 20, 8, 8, 0xFFFFFF));
        strip("fire.png", 32, 48, fireball(0xFF5722), fireball(0xFF7043), fireball(0xFF8A65));
        strip("explosive.png", 48, 48, new int[][]{o(8, 8, 32, 32, 0xFFFFEB3B)},
                new int[][]{o(4, 4, 40, 40, 0xFFFFC107)}, new int[][]{o(0, 0, 48, 48, 0xFFFF9800)});
        strip("explosion.png", 48, 48, new int[][]{o(16, 16, 16, 16, 0xFFFFEB3B)}, new int[][]{o(8, 8, 32, 32, 0xFFFF9800)},
                new int[][]{o(2, 2, 44, 44, 0xFFF4511E)}, new int[][]{o(6, 6, 36, 36, 0xC0757575)});
        shape("padcircle.png", 128, 128, 0, o(0, 0, 128, 128, 0x60FFFFFF));
        shape("padball.png", 56, 56, 0, o(0, 0, 56, 56, 0xC0B0BEC5));
        shape("botonnaranja.png", 80, 80, 0, o(0, 0, 80, 80, 0xFFFF9800));
        shape("botonverde.png", 80, 80, 0, o(0, 0, 80, 80, 0xFF4CAF50));
        plain("pausatrans.png", 48, 48, 0x78909C);
        // Drawn last with its own helper; its 7 poses are referenced by frame index in sprites().
        goalie();
    }

    /**
     * One opaque 24x40 oval at (4,4); it fits both the 32x48 fire frames and the 48x48 ball_fire
     * frames.
     */
    static int[][] fireball(int rgb) { return new int[][]{o(4, 4, 24, 40, 0xFF000000 | rgb)}; }

    static void flag(String n, int bg, int[]... s) throws IOException { shape(n + "_small.png", 72, 48, 0xFF000000 | bg, s); }

    // goalie.png: 7 poses of 56x56 (feet at the bottom centre): stand, step A, step B, dive (head left),
    // hold the ball, throw, hit.
    static final int JERSEY = 0xFF6D00, SKIN = 0xE0B080, DARK = 0x212121;
    static void goalie() throws IOException {
        // Head, torso and shorts shared by every pose except the dive; cat() copies only the outer
        // array, so these int[] are shared.
        int[][] top = {o(22, 0, 12, 12, 0xFF000000 | SKIN), r(16, 12, 24, 22, JERSEY), r(18, 34, 20, 8, DARK)};
        // Seven 56 px frames make the sheet 392x56, the size written for portero.anu in sprites().
        strip("goalie.png", 56, 56,
                cat(top, r(10, 14, 6, 16, JERSEY), r(40, 14, 6, 16, JERSEY), r(20, 42, 6, 10, SKIN), r(30, 42, 6, 10, SKIN), r(19, 52, 8, 4, DARK), r(29, 52, 8, 4, DARK)),
                cat(top, r(10, 14, 6, 16, JERSEY), r(40, 14, 6, 16, JERSEY), r(15, 42, 6, 10, SKIN), r(35, 42, 6, 10, SKIN), r(14, 52, 8, 4, DARK), r(34, 52, 8, 4, DARK)),
                cat(top, r(10, 14, 6, 16, JERSEY), r(40, 14, 6, 16, JERSEY), r(23, 42, 5, 10, SKIN), r(29, 42, 5, 10, SKIN), r(22, 52, 13, 4, DARK)),
                new int[][]{o(4, 34, 12, 12, 0xFF000000 | SKIN), r(16, 34, 22, 14, JERSEY), r(0, 30, 16, 5, JERSEY), r(38, 35, 8, 12, DARK), r(46, 36, 10, 4, SKIN), r(46, 42, 10, 4, SKIN)},
                cat(top, r(10, 14, 6, 16, JERSEY), r(40, 14, 6, 16, JERSEY), o(21, 20, 14, 14, 0xFFFFFFFF), r(20, 42, 6, 10, SKIN), r(30, 42, 6, 10, SKIN), r(19, 52, 8, 4, DARK), r(29, 52, 8, 4, DARK)),
                cat(top, r(12, 0, 6, 16, JERSEY), r(38, 0, 6, 16, JERSEY), r(20, 42, 6, 10, SKIN), r(30, 42, 6, 10, SKIN), r(19, 52, 8, 4, DARK), r(29, 52, 8, 4, DARK)),
                cat(top, r(2, 16, 14, 6, JERSEY), r(40, 16, 14, 6, JERSEY), r(14, 42, 8, 8, SKIN), r(34, 42, 8, 8, SKIN), r(12, 50, 10, 4, DARK), r(34, 50, 10, 4, DARK)));
    }

    /**
     * Shallow join: c holds a's and b's shape arrays themselves, which is why strip() clones
     * before shifting.
     */
    static int[][] cat(int[][] a, int[]... b) {
        int[][] c = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }

    // ---------------------------------------------------------------- indexed images and /pal
    // Palette index 1 = main team colour, 2 = secondary (GameImages.teamColor), 0 transparent (tRNS).
    static final int[][] TEAM = {{0xFF0000, 0x5A7DFF}, {0xFFFFFF, 0xFFFFFF}, {0xFFFFFF, 0x8EA6FF}, {0x0036FF, 0xFFFFFF},
            {0x00C90E, 0xFFFFFF}, {0x0024FF, 0xFFFFFF}, {0x0022F1, 0x0022F1}, {0x18DA18, 0xFF0000}, {0xFF0000, 0xFFFFFF},
            {0xFFFFFF, 0x000000}, {0xFFF600, 0x08D80D}, {0xC90000, 0x1ABB00}};
    /**
     * One pose cell is 32x40; bodies.png is 6 cells wide (192x40), and sprites() derives its
     * modules from the same values.
     */
    static final int BODY_W = 32, BODY_H = 40, POSES = 6;

    /**
     * Five entries, so pixel indices must stay in 0..4; entry 0 is the tRNS-transparent one, and
     * only entries 3 and 4 differ between closet and body.
     */
    static int[] closetPalette(int t) { return new int[]{0xFF00FF, TEAM[t][0], TEAM[t][1], 0x263238, 0x8B5A2B}; }
    static int[] bodyPalette(int t) { return new int[]{0xFF00FF, TEAM[t][0], TEAM[t][1], 0x202020, 0xD9A066}; }

    static void palettes() throws IOException {
        // closet.png 140x200: wooden locker with the team shirt and shorts
        byte[] closet = new byte[140 * 200];
        // Later fills overwrite earlier ones: the whole frame is index 4, then the inner panel 3,
        // then the garment parts 1 and 2 on top.
        fill(closet, 140, 0, 0, 140, 200, 4); fill(closet, 140, 8, 8, 124, 184, 3);
        fill(closet, 140, 35, 30, 70, 85, 1); fill(closet, 140, 15, 30, 20, 35, 2); fill(closet, 140, 105, 30, 20, 35, 2);
        fill(closet, 140, 60, 30, 20, 8, 2); fill(closet, 140, 40, 125, 60, 40, 2);
        // Written with team 0's colours; other teams come from swapping in a /pal entry.
        indexedPng("closet.png", 140, 200, closet, closetPalette(0));
        // bodies.png: POSES frames of 32x40 side by side: stand, run A, run B, kick, slide, hit.
        // 1 shirt, 2 shorts, 3 boots, 4 skin
        int[][][] poses = {
                {{4, 0, 24, 20, 1}, {0, 2, 4, 14, 4}, {28, 2, 4, 14, 4}, {6, 20, 20, 8, 2}, {8, 28, 6, 8, 4}, {18, 28, 6, 8, 4}, {7, 36, 8, 4, 3}, {17, 36, 8, 4, 3}},
                {{4, 0, 24, 20, 1}, {0, 4, 4, 14, 4}, {28, 0, 4, 14, 4}, {6, 20, 20, 8, 2}, {4, 28, 6, 8, 4}, {22, 28, 6, 8, 4}, {3, 36, 8, 4, 3}, {21, 36, 8, 4, 3}},
                {{4, 0, 24, 20, 1}, {0, 0, 4, 14, 4}, {28, 4, 4, 14, 4}, {6, 20, 20, 8, 2}, {9, 28, 6, 5, 4}, {18, 28, 6, 8, 4}, {8, 33, 8, 3, 3}, {17, 36, 8, 4, 3}},
                {{4, 0, 24, 20, 1}, {0, 2, 4, 14, 4}, {28, 2, 4, 14, 4}, {6, 20, 20, 8, 2}, {8, 28, 6, 8, 4}, {20, 24, 8, 5, 4}, {7, 36, 8, 4, 3}, {27, 22, 5, 8, 3}},
                {{2, 10, 24, 16, 1}, {0, 4, 4, 12, 4}, {6, 26, 18, 6, 2}, {14, 32, 14, 5, 4}, {27, 31, 5, 7, 3}},
                {{4, 4, 24, 18, 1}, {0, 0, 4, 12, 4}, {28, 0, 4, 12, 4}, {6, 22, 20, 8, 2}, {4, 30, 6, 6, 4}, {22, 30, 6, 6, 4}, {2, 36, 8, 4, 3}, {22, 36, 8, 4, 3}}};
        // All poses side by side: 32 * 6 = 192 pixels per row.
        int w = BODY_W * POSES;
        byte[] bodies = new byte[w * BODY_H];
        // Pose p's rectangles {x, y, w, h, index} are offset by p * 32 into its own cell.
        for (int p = 0; p < POSES; p++)
            for (int[] q : poses[p]) fill(bodies, w, p * BODY_W + q[0], q[1], q[2], q[3], q[4]);
        indexedPng("bodies.png", w, BODY_H, bodies, bodyPalette(0));
        // /pal: byte count, (count+1) big-endian offsets, then per palette the PLTE data + its CRC.
        // GameImages.loadBodyImage: palettes 0-11 for closet.png, 12-23 for bodies.png (team = index % 12).
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // One more offset than palettes, so palette i always spans offsets[i] to offsets[i+1].
        int[] offsets = new int[25];
        // Header size: one count byte plus 25 four-byte offsets = 101.
        int header = 1 + 25 * 4;
        // Each entry is 5 colours * 3 bytes + 4 CRC bytes = 19, so offsets run 101, 120, 139 and
        // so on; entries 0-11 use closetPalette, 12-23 bodyPalette for team i - 12.
        for (int i = 0; i < 24; i++) {
            offsets[i] = header + body.size();
            body.write(plteWithCrc(i < 12 ? closetPalette(i) : bodyPalette(i - 12)));
        }
        // End marker: 101 + 24 * 19 = 557, which is also the file length.
        offsets[24] = header + body.size();
        DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(OUT, "pal")));
        // writeByte keeps only the low 8 bits, so the count byte holds 24 directly.
        out.writeByte(24);
        for (int off : offsets) out.writeInt(off);
        body.writeTo(out);
        out.close();
    }

    /**
     * No bounds check: x + w must not exceed stride, or the run spills into the next row, and rows
     * past the array end throw ArrayIndexOutOfBoundsException.
     */
    static void fill(byte[] px, int stride, int x, int y, int w, int h, int idx) {
        for (int j = y; j < y + h; j++) for (int i = x; i < x + w; i++) px[j * stride + i] = (byte) idx;
    }

    /**
     * Three bytes per entry in R, G, B order; the byte casts keep the low 8 bits of each shift and
     * drop any alpha byte.
     */
    static byte[] plteData(int[] pal) {
        byte[] b = new byte[pal.length * 3];
        for (int i = 0; i < pal.length; i++) { b[3 * i] = (byte) (pal[i] >> 16); b[3 * i + 1] = (byte) (pal[i] >> 8); b[3 * i + 2] = (byte) pal[i]; }
        return b;
    }

    /**
     * Same bytes as the data and CRC tail of a PLTE chunk written by chunk(), since both take
     * crc("PLTE", data); a /pal entry can therefore replace that tail of an indexed PNG byte for
     * byte.
     */
    static byte[] plteWithCrc(int[] pal) {
        byte[] d = plteData(pal);
        byte[] out = Arrays.copyOf(d, d.length + 4);
        int crc = crc("PLTE", d);
        // Most significant byte first, the same order as writeInt in chunk().
        for (int i = 0; i < 4; i++) out[d.length + i] = (byte) (crc >>> (24 - 8 * i));
        return out;
    }

    /**
     * PNG chunk CRC covers the type name and the data but not the length; the int cast keeps all
     * 32 bits.
     */
    static int crc(String type, byte[] data) {
        CRC32 c = new CRC32();
        c.update(type.getBytes(StandardCharsets.US_ASCII));
        c.update(data);
        return (int) c.getValue();
    }

    // 8-bit indexed PNG: signature, IHDR, PLTE (so PLTE data starts at byte 41), tRNS, IDAT, IEND.
    static void indexedPng(String name, int w, int h, byte[] px, int[] pal) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        // Each scanline is prefixed with filter type 0, so the pixel bytes are stored unfiltered.
        for (int y = 0; y < h; y++) { raw.write(0); raw.write(px, y * w, w); }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        // DeflaterOutputStream writes a zlib stream, the format IDAT requires.
        DeflaterOutputStream dz = new DeflaterOutputStream(z);
        raw.writeTo(dz);
        // Closing finishes the deflate stream; without it z would hold a truncated stream.
        dz.close();
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(ihdr);
        // IHDR: width, height, bit depth 8, colour type 3 (palette), then compression, filter and
        // interlace methods all 0.
        d.writeInt(w); d.writeInt(h); d.writeByte(8); d.writeByte(3); d.writeByte(0); d.writeByte(0); d.writeByte(0);
        DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(OUT, name)));
        // PNG signature; with IHDR taking 4 + 4 + 13 + 4 = 25 bytes, the PLTE chunk starts at 33
        // and its data at 41.
        out.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "PLTE", plteData(pal));
        // A one-byte tRNS makes only index 0 transparent; the PNG rules leave every later index
        // opaque.
        chunk(out, "tRNS", new byte[]{0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        out.close();
    }

    /**
     * Chunk layout: big-endian length of the data alone, the four-letter type, the data, then the
     * CRC.
     */
    static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        out.writeInt(data.length);
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(data);
        out.writeInt(crc(type, data));
    }

    // ---------------------------------------------------------------- sprite data (.anu, ActorPool.load)
    // modules {x, y (a byte), w, h}; frames: entries {module, x, y, type} (type: image << 3 | transform << 1,
    // transform 1 = mirror); animations: {frame, delay in 50 ms steps} pairs.
    static void anu(String file, int[][] imageSizes, int[][] modules, int[][][] frames, int[][] anims) throws IOException {
        DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(OUT, file)));
        // A short 1, then the file name minus .anu as a length-prefixed modified-UTF-8 string,
        // e.g. "portero".
        out.writeShort(1);
        out.writeUTF(file.replace(".anu", ""));
        // One byte, so at most 255 images; each is written as a width and height short.
        out.writeByte(imageSizes.length);
        for (int[] s : imageSizes) { out.writeShort(s[0]); out.writeShort(s[1]); }
        out.writeShort(modules.length);
        // The module y is written with writeByte, so only values in -128..127 survive; every
        // module here has y = 0.
        for (int[] m : modules) { out.writeShort(m[0]); out.writeByte(m[1]); out.writeShort(m[2]); out.writeShort(m[3]); }
        int entries = 0;
        for (int[][] f : frames) entries += f.length;
        // Written before the frames as the entry total times four; each entry itself takes 3
        // shorts and 1 byte.
        out.writeShort(entries * 4);
        out.writeShort(frames.length);
        for (int[][] f : frames) {
            out.writeShort(f.length);
            for (int[] e : f) { out.writeShort(e[0]); out.writeShort(e[1]); out.writeShort(e[2]); out.writeByte(e[3]); }
        }
        int total = 0;
        // Total frame/delay pairs across all animations, written ahead of the per-animation lists.
        for (int[] a : anims) total += a.length / 2;
        out.writeShort(total);
        // The animation count is one byte, which limits a file to 255 animations (34 are used
        // here).
        out.writeByte(anims.length);
        for (int[] a : anims) {
            out.writeShort(a.length / 2);
            // Each pair is written as frame and delay followed by two zero shorts.
            for (int i = 0; i < a.length; i += 2) { out.writeShort(a[i]); out.writeShort(a[i + 1]); out.writeShort(0); out.writeShort(0); }
        }
        for (int i = 0; i < 5; i++) out.writeShort(0); // arcs, lines, rects, round rects, trailing pairs: none
        out.close();
    }

    static void sprites() throws IOException {
        // players: image 0 /bodies.png (POSES frames 32x40), image 1 the head (20x20); the sprite position is
        // the feet, so the body is drawn at (-16,-40) and the head above it. Frame 2p+m = pose p, mirrored if m.
        int[][] modules = new int[POSES + 1][];
        // Module p cuts pose p out of image 0 at x = p * 32.
        for (int p = 0; p < POSES; p++) modules[p] = new int[]{p * BODY_W, 0, BODY_W, BODY_H};
        // Module 6 (index POSES) is the whole 20x20 head image, image 1.
        modules[POSES] = new int[]{0, 0, 20, 20};
        int[][][] frames = new int[POSES * 2][][];
        for (int p = 0; p < POSES; p++)
            for (int m = 0; m < 2; m++) {
                // t is 0 or 2 (mirror flag shifted left once); the head sits at -58 so its 20 px
                // end 2 px into the body top at -40, and the slide pose lowers it to -48 and moves
                // it left (-14) or right (-6) depending on the mirror.
                int t = m << 1, headY = p == 4 ? -48 : -58, headX = p == 4 ? (m == 0 ? -14 : -6) : -10;
                // Frame 2p+m draws body module p, then the head module with image bit 8, both with
                // the same mirror flag.
                frames[2 * p + m] = new int[][]{{p, -16, -40, t}, {POSES, headX, headY, 8 | t}};
            }
        // SoccerPlayer.updateFrame: 0-7 stand, 8-15 run, 16-23 kick, 24-31 slide (8 directions each, in the order
        // 90, 270, 180, 0, 135, 45, 225, 315 degrees), 32-33 hit by a fire shot. West-facing ones are mirrored.
        int[] west = {0, 0, 1, 0, 1, 0, 1, 0};
        // 34 animations: four blocks of 8 directions plus the two hit animations.
        int[][] anims = new int[34][];
        for (int d = 0; d < 8; d++) {
            // Directions at positions 2, 4 and 6 (180, 135, 225 degrees) use the odd, mirrored
            // frames.
            int m = west[d];
            // Standing holds pose 0 for delay 5.
            anims[d] = new int[]{m, 5};
            // Running alternates poses 1, 0, 2, 0, two steps each; e.g. for a mirrored direction
            // this is frames 3, 1, 5, 1.
            anims[8 + d] = new int[]{2 + m, 2, m, 2, 4 + m, 2, m, 2};
            // Kick holds pose 3 for two steps, then returns to standing for one.
            anims[16 + d] = new int[]{6 + m, 2, 6 + m, 2, m, 1};
            // Slide repeats pose 4 four times.
            anims[24 + d] = new int[]{8 + m, 2, 8 + m, 2, 8 + m, 2, 8 + m, 2};
        }
        // Hit uses pose 5, unmirrored in animation 32 and mirrored (frame 11) in 33.
        anims[32] = new int[]{10, 2, 10, 2, 10, 2, 10, 2, 10, 2};
        anims[33] = new int[]{11, 2, 11, 2, 11, 2, 11, 2, 11, 2};
        // Image sizes must match bodies.png (192x40) and the 20x20 head files.
        int[][] sizes = {{BODY_W * POSES, BODY_H}, {20, 20}};
        // All five player files carry identical data; only the name written inside them differs.
        for (String n : new String[]{"mediterraneo", "nordico", "japon", "negro", "mulato"})
            anu("player_" + n + ".anu", sizes, modules, frames, anims);

        // goalkeeper: /goalie.png, 7 poses of 56x56; frames 0 stand, 1-2 steps, 3 dive left, 4 dive right
        // (mirrored), 5 hold, 6 throw, 7 hit. ShotAiPlayer.updateFrame plays animations 0-15.
        int[][] gm = new int[7][];
        // One 56x56 module per goalie pose, at x = p * 56 in the 392 px strip.
        for (int p = 0; p < 7; p++) gm[p] = new int[]{p * 56, 0, 56, 56};
        // Offsets (-28, -56) put the sprite position at the bottom centre; frame 4 reuses pose 3
        // with type 2, the mirrored dive.
        int[][][] gf = {{{0, -28, -56, 0}}, {{1, -28, -56, 0}}, {{2, -28, -56, 0}}, {{3, -28, -56, 0}}, {{3, -28, -56, 2}},
                {{4, -28, -56, 0}}, {{5, -28, -56, 0}}, {{6, -28, -56, 0}}};
        // Each array is frame/delay pairs; the dives and the throw end on frame 0 for one step.
        int[] stand = {0, 5}, step = {1, 2, 2, 2}, hold = {5, 5}, diveL = {3, 2, 3, 2, 3, 2, 0, 1},
                diveR = {4, 2, 4, 2, 4, 2, 0, 1}, thr = {6, 2, 6, 2, 0, 1}, hit = {7, 2, 7, 2, 7, 2, 7, 2};
        // The 16 animations reuse the same few arrays, so ids 0, 1, 3 and 5 are identical standing
        // loops.
        anu("portero.anu", new int[][]{{392, 56}}, gm, gf,
                new int[][]{stand, stand, step, stand, step, stand, hold, hold, diveL, diveR, diveL, diveR, thr, thr, hit, hit});

        // explosion: /explosion.png, 4 frames of 48x48 centred on the position, one animation
        int[][] em = new int[4][];
        int[][][] ef = new int[4][][];
        // Each frame centres its 48x48 module with a (-24, -24) offset.
        for (int i = 0; i < 4; i++) { em[i] = new int[]{i * 48, 0, 48, 48}; ef[i] = new int[][]{{i, -24, -24, 0}}; }
        // One animation plays frames 0-3, two steps each; the 192x48 size matches the four-frame
        // explosion.png strip.
        anu("explosion.anu", new int[][]{{192, 48}}, em, ef, new int[][]{{0, 2, 1, 2, 2, 2, 3, 2}});
    }

    // ---------------------------------------------------------------- bitmap fonts (BitmapFontRenderer.loadFonts)
    static final String[] FONT_FILES = {"/usr/share/fonts/truetype/dejavu/DejaVuSans-Bold.ttf",
            "/usr/share/fonts/truetype/noto/NotoSans-Bold.ttf", "/usr/share/fonts/truetype/noto/NotoSansBengali-Bold.ttf",
            "/usr/share/fonts/truetype/noto/NotoSansArabic-Bold.ttf", "/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf",
            "/usr/share/fonts/truetype/noto/NotoNaskhArabic-Bold.ttf", "/usr/share/fonts/truetype/droid/DroidSansFallbackFull.ttf"};
    static final char FALLBACK = '\u25A1'; // last glyph: drawn for characters not in the font

    // glyphIndex draws these from the base letter plus an accent glyph, so they need no cell of their own
    static boolean composed(char c) {
        // Latin-1 accented vowels; 199 and 209 fall in the gaps and so need cells of their own,
        // added below.
        return c >= 192 && c <= 196 || c >= 200 && c <= 207 || c >= 210 && c <= 214 || c >= 217 && c <= 220
                || c >= 224 && c <= 228 || c >= 232 && c <= 239 || c >= 242 && c <= 246 || c >= 249 && c <= 252;
    }

    static void fonts() throws Exception {
        List<Font> fonts = new ArrayList<>();
        // Font files are tried in listed order and any that are absent are skipped.
        for (String f : FONT_FILES) if (new File(f).exists()) fonts.add(Font.createFont(Font.TRUETYPE_FONT, new File(f)));
        // Logical sans-serif bold as the last resort; bitmapFont derives its real size from this
        // size-1 font.
        fonts.add(new Font(Font.SANS_SERIF, Font.BOLD, 1));
        // Insertion order decides glyph order: ASCII first, then the extra letters, then each
        // text's characters at first appearance; duplicates are dropped.
        LinkedHashSet<Character> set = new LinkedHashSet<>();
        // The 95 printable ASCII characters, space through '~'.
        for (char c = 32; c < 127; c++) set.add(c);
        // the accents and dotless i that glyphIndex composes accented vowels from, and the Spanish and Portuguese
        // letters it does not compose
        for (char c : "\u00B4\u02C6\u02DC\u00A8\u0131\u00C7\u00D1\u00E7\u00F1\u00A1\u00BF\u00BA\u00AA".toCharArray()) set.add(c);
        for (String t : TEXTS) {
            Path p = Paths.get(OUT.getPath(), t + ".txt");
            // A missing text only warns, so the font may lack characters that text will need.
            if (!Files.exists(p)) { System.out.println("WARNING: " + p + " missing: re-run the generator once it exists"); continue; }
            // Skips control characters, the byte-order mark, DEL and the composed vowels.
            for (char c : Files.readString(p, StandardCharsets.UTF_8).toCharArray())
                if (c >= 32 && c != 0xFEFF && c != 0x7F && !composed(c)) set.add(c);
        }
        // presentation forms that ArabicText.shape produces (drawn with the system Font, see the report)
        Path arabic = Paths.get("src/main/java/com/renrolia/riosupersoccer/ArabicText.java");
        if (Files.exists(arabic)) {
            Matcher m = Pattern.compile("\\\\u(F[B-E][0-9A-Fa-f]{2})").matcher(Files.readString(arabic));
            while (m.find()) set.add((char) Integer.parseInt(m.group(1), 16));
        }
        // Removed so bitmapFont can append it exactly once as the final glyph.
        set.remove(FALLBACK);
        // Size 18 in the passed colour, spacing -1 and accent base 2, both written to the .dat as
        // given.
        bitmapFont("fnt_yellow", set, fonts, 18, 0xFFE000, -1, 2);
        LinkedHashSet<Character> digits = new LinkedHashSet<>();
        for (char c : " 0123456789:-".toCharArray()) digits.add(c);
        // A small set: space, the digits, colon and minus at size 24 in white.
        bitmapFont("numbers", digits, fonts, 24, 0xFFFFFF, -1, 2);
    }

    // glyphTable holds 255 glyphs: at most 254 characters plus the fallback glyph.
    static void bitmapFont(String name, Collection<Character> chars, List<Font> fonts, int size, int rgb,
                           int spacing, int accentBase) throws IOException {
        // A 1x1 image only supplies an antialiased FontRenderContext for measuring.
        BufferedImage scratch = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        Graphics2D sg = scratch.createGraphics();
        sg.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        FontRenderContext frc = sg.getFontRenderContext();
        Font primary = fonts.get(0).deriveFont((float) size);
        LineMetrics lm = primary.getLineMetrics("Ag", frc);
        // Row geometry comes from the first font only; each row gets 1 px above and below for the
        // outline, so base = ascent + 1.
        int asc = (int) Math.ceil(lm.getAscent()), desc = (int) Math.ceil(lm.getDescent());
        int rowH = asc + desc + 2, base = asc + 1;
        List<Character> list = new ArrayList<>();
        List<Font> use = new ArrayList<>();
        StringBuilder missing = new StringBuilder(), dropped = new StringBuilder();
        List<Character> all = new ArrayList<>(chars);
        all.add(FALLBACK);
        for (char c : all) {
            Font f = null;
            // The first font in the list that can draw the character is used.
            for (Font ff : fonts) if (ff.canDisplay(c)) { f = ff; break; }
            if (f == null) { missing.append(c); continue; }
            // Once 254 characters are accepted the rest are dropped, except the fallback, so at
            // most 255 glyphs reach the sheet.
            if (list.size() >= 254 && c != FALLBACK) { dropped.append(c); continue; }
            Font sized = f.deriveFont((float) size);
            LineMetrics fm = sized.getLineMetrics(String.valueOf(c), frc);
            // Fonts with taller lines are shrunk but never enlarged; e.g. 22 px against 27.5 px
            // gives k = 0.8, so size 18 is drawn at 14.4.
            float k = Math.min(1f, (asc + desc) / (fm.getAscent() + fm.getDescent()));
            list.add(c);
            use.add(sized.deriveFont(size * k));
        }
        int n = list.size();
        int[] x = new int[n], w = new int[n], row = new int[n], dx = new int[n];
        List<List<Integer>> rows = new ArrayList<>();
        int cx = 0, maxW = 512, sheetW = 0;
        for (int i = 0; i < n; i++) {
            String s = String.valueOf(list.get(i));
            Font f = use.get(i);
            int adv = (int) Math.ceil(f.getStringBounds(s, frc).getWidth());
            Rectangle2D vb = f.createGlyphVector(frc, s).getVisualBounds();
            int left = (int) Math.floor(Math.min(0, vb.getMinX()));
            // The cell covers the larger of the advance and the ink width from left, at least 2,
            // plus 2 px margin; e.g. advance 10, ink from -1 to 11 gives 12 + 2 = 14.
            int gw = Math.max(Math.max(adv, (int) Math.ceil(vb.getMaxX()) - left), 2) + 2;
            // A new row starts when the glyph would pass 512 px; a single glyph wider than that
            // still gets a row and widens the sheet.
            if (rows.isEmpty() || cx + gw > maxW) { rows.add(new ArrayList<>()); cx = 0; }
            rows.get(rows.size() - 1).add(i);
            // dx moves ink that starts left of the origin to 1 px inside the cell: in the example
            // above dx = 2.
            x[i] = cx; w[i] = gw; row[i] = rows.size() - 1; dx[i] = 1 - left;
            cx += gw;
            sheetW = Math.max(sheetW, cx);
        }
        // Height is rowH per row; the ARGB image starts fully transparent.
        BufferedImage im = new BufferedImage(sheetW, rowH * rows.size(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = im.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        for (int i = 0; i < n; i++) {
            String s = String.valueOf(list.get(i));
            int y0 = row[i] * rowH;
            // The clip keeps each glyph's outline from drawing into the neighbouring cells.
            g.setClip(x[i], y0, w[i], rowH);
            g.setFont(use.get(i));
            int gx = x[i] + dx[i], gy = y0 + base;
            g.setColor(new Color(0x101010));
            // Eight copies at one-pixel offsets in near-black form a 1 px outline, and the
            // coloured glyph is drawn over them.
            for (int oy = -1; oy <= 1; oy++) for (int ox = -1; ox <= 1; ox++) if (ox != 0 || oy != 0) g.drawString(s, gx + ox, gy + oy);
            g.setColor(new Color(rgb));
            g.drawString(s, gx, gy);
        }
        g.dispose();
        png(name + ".png", im);
        DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(OUT, name + ".dat")));
        out.writeByte(0); // no "unique" characters
        out.writeShort(n);
        // Each character as one UTF-16 unit, in the same order as the cells.
        for (char c : list) out.writeChar(c);
        out.writeShort(rows.size()); // per row: the x of each glyph and the end of the last one
        for (List<Integer> rr : rows) {
            // Per row, one x per glyph plus the end of the last glyph.
            out.writeShort(rr.size() + 1);
            for (int i : rr) out.writeShort(x[i]);
            int last = rr.get(rr.size() - 1);
            out.writeShort(x[last] + w[last]);
        }
        out.writeShort(rows.size()); // per row: height and baseline
        // Every row gets the same height and baseline; the 2 gives the number of bytes that
        // follow.
        for (int i = 0; i < rows.size(); i++) { out.writeShort(2); out.writeByte(rowH); out.writeByte(base); }
        // writeByte keeps the low 8 bits, so -1 is stored as 0xFF.
        out.writeByte(spacing);
        out.writeByte(accentBase);
        // rowH must fit in one unsigned byte for this field.
        out.writeByte(rowH);
        out.writeShort(360);   // screen width: system font size LARGE
        out.writeByte(1);      // style: bold
        out.writeInt(rgb);     // colour of the system-font text (languages 3-5)
        out.writeByte(1); out.writeByte(0); out.writeByte(0); // black shadow, no outline
        out.writeInt(0x000000);
        out.writeInt(0x000000);
        out.close();
        System.out.println(name + ": " + n + " glyphs in " + rows.size() + " rows of " + rowH + " px, sheet " + sheetW + "x" + rowH * rows.size());
        if (missing.length() > 0) System.out.println(name + ": no system font draws " + codes(missing));
        if (dropped.length() > 0) System.out.println(name + ": past the 255-glyph limit, left out " + dropped.length() + " characters: " + codes(dropped));
    }

    /**
     * Lists characters as space-separated U+XXXX codes for the console report.
     */
    static String codes(CharSequence s) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.length(); i++) b.append(String.format("U+%04X ", (int) s.charAt(i)));
        return b.toString().trim();
    }

    // ---------------------------------------------------------------- silent sounds
    static void sounds() throws IOException {
        // Paired by index with seconds: mainmenu lasts 8 s, gol 3 s and so on.
        String[] midi = {"mainmenu", "playing", "prim", "pitido", "gol", "win", "lose"};
        int[] seconds = {8, 8, 2, 1, 3, 4, 4};
        for (int i = 0; i < midi.length; i++) midi(midi[i] + ".mid", seconds[i]);
        for (String s : new String[]{"explosion", "superchute", "grito"}) wav(s + ".wav");
    }

    // Standard MIDI file, format 0, 96 ticks per quarter at 120 bpm (192 ticks a second): tempo,
    // channel volume 0, then the end of track after the given time. No notes.
    static void midi(String name, int seconds) throws IOException {
        ByteArrayOutputStream t = new ByteArrayOutputStream();
        // Both events carry delta time 0, so they take effect at tick 0.
        t.write(new byte[]{0, (byte) 0xFF, 0x51, 3, 0x07, (byte) 0xA1, 0x20, 0, (byte) 0xB0, 7, 0});
        // At 192 ticks a second, 8 s gives 1536 ticks.
        int ticks = seconds * 192;
        // Two-byte variable-length quantity: 1536 becomes 0x8C, 0x00 and 192 becomes 0x81, 0x40.
        t.write(0x80 | (ticks >> 7)); t.write(ticks & 0x7F); // variable-length delta (ticks < 16384)
        // End-of-track meta event, reached after the delta above.
        t.write(new byte[]{(byte) 0xFF, 0x2F, 0});
        DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(OUT, name)));
        // Header: 6-byte body, format 0, one track, 96 ticks per quarter note.
        out.writeBytes("MThd"); out.writeInt(6); out.writeShort(0); out.writeShort(1); out.writeShort(96);
        // The track length is counted from the buffered events, so it is always exact.
        out.writeBytes("MTrk"); out.writeInt(t.size()); t.writeTo(out);
        out.close();
    }

    // PCM WAV, 8 kHz, 8-bit unsigned, mono, 0.2 s of silence (0x80)
    static void wav(String name) throws IOException {
        // 1600 samples at 8000 per second give 0.2 s.
        int n = 1600;
        // The 44-byte RIFF/WAVE header precedes the samples, all little-endian.
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + n).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        // RIFF size 36 + n is the file length minus 8; the fmt fields are PCM, mono, 8000 Hz, 8000
        // bytes per second, 1-byte blocks, 8 bits.
        b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(n);
        while (b.hasRemaining()) b.put((byte) 0x80);
        // Files.write creates or truncates the file.
        Files.write(new File(OUT, name).toPath(), b.array());
    }
}
